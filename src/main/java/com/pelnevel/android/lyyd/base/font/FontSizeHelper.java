/*
 * Returns the text scale for the saved font grade; the default grade 2 gives 1.0.
 */
package com.pelnevel.android.lyyd.base.font;

import com.pelnevel.android.lyyd.base.util.FontUtils;

/**
 * 描 述：应用的字体缩放比例，来自用户保存的字体等级
 */
public class FontSizeHelper {

    public static float getFontSize() {
        return FontUtils.getFontScale(FontUtils.getFontGrade());
    }
}
