package com.torterex.kewuyou.fast.mobile.module.custom;

import android.text.Editable;
import android.text.TextWatcher;

import com.torterex.kewuyou.fast.mobile.app.utils.DecimalUtil;

/**
 * Hands each new text on as a number, rounded to two places; empty or non-numeric text is 0.
 */
public abstract class FloatValueTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onTextChanged(DecimalUtil.trim(s.toString()));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public abstract void onTextChanged(float value);
}
