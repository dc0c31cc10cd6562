/*
 * An immutable state value with four shared constants coded 0 to 3. extra returns a new instance
 * with the same code plus a hint, leaving the constant untouched.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.controller.stateview;

/**
 * 状态页：内容、加载中、空、错误，可附带提示语
 */
public final class Page {

    public static final Page CONTENT = new Page(0, null);
    public static final Page LOADING = new Page(1, null);
    public static final Page EMPTY = new Page(2, null);
    public static final Page ERROR = new Page(3, null);

    private final int state;
    private final String extra;

    private Page(int state, String extra) {
        this.state = state;
        this.extra = extra;
    }

    /** 同一状态，带上提示语 */
    public Page extra(String text) {
        // The result is a different object from the constant, so == against CONTENT and the others
        // no longer matches, while getState still does.
        return new Page(state, text);
    }

    public int getState() {
        return state;
    }

    public String getExtra() {
        return extra;
    }
}
