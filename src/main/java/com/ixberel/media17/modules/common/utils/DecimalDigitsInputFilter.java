/*
 * An InputFilter that rejects any edit leaving the text outside a decimal pattern with limited
 * digits before and after the point.
 */
package com.ixberel.media17.modules.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalDigitsInputFilter implements InputFilter {
    private Pattern mPattern;

    public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero){
        // Every part of the pattern is optional, so the field can be cleared. For example, (3, 2)
        // accepts "123.45", "12." and ".", but rejects "1234" and "1.234".
        mPattern = Pattern.compile("[0-9]{0," + digitsBeforeZero + "}+((\\.[0-9]{0," + digitsAfterZero + "})?)||(\\.)?");
    }

    /**
     * Returning "" drops the incoming characters and null keeps them. The text after the edit
     * is matched.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        Matcher matcher = mPattern.matcher(result);
        if (!matcher.matches()) {
            return "";
        }
        return null;
    }
}
