/*
 * Converts text to and from single-line Base64 of its UTF-8 bytes; "ab" encodes to "YWI=", and
 * decode throws IllegalArgumentException for text that is not valid Base64.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 保存账号密码时用的编码：UTF-8文字与Base64互转，decode遇到不是Base64的文字时抛出异常
 */
public class StringCodec {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), UTF_8);
    }
}
