/*
 * Plain TextView with only the layout-inflation constructor, so it can be declared in XML but not
 * created from a lone Context.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示含表情文字的TextView（表情以系统字体的Unicode字符显示）
 */
public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
