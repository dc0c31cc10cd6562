/*
 * A TextWatcher whose three callbacks do nothing, so a subclass overrides only the ones it needs,
 * such as afterTextChanged.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.common.interfaces;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 只需覆盖用到的方法的TextWatcher
 */
public class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
