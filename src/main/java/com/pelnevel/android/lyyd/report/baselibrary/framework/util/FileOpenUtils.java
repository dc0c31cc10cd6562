/*
 * Builds a view Intent that lets another app open a local file. It returns null unless the path
 * names an existing regular file whose lowercased extension maps to a MIME type.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.pelnevel.android.lyyd.report.baselibrary.framework.BaselibarayApplication;

import java.io.File;
import java.util.Locale;

/**
 * 按扩展名生成打开文件的Intent，识别不了的类型返回null
 */
public class FileOpenUtils {

    public static Intent getOpenIntent(String path) {
        File file = new File(path);
        int dot = file.getName().lastIndexOf('.');
        // A directory, a missing file or a name without a dot stops here; for "report.PDF" the
        // last dot gives the extension "pdf".
        if (!file.isFile() || dot < 0) {
            return null;
        }
        String extension = file.getName().substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // 文件通过应用的FileProvider交给其他应用（file://地址不能跨应用传递）
        Context context = BaselibarayApplication.getApplication();
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority, so callers must pass files under those roots.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        intent.setDataAndType(uri, type);
        return intent;
    }
}
