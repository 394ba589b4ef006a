// Replacement of the maker's com.calvilia.common.utils.utils.EditTextUtils (no registry serves it): input filters and
// password visibility.
package com.calvilia.common.utils.utils;

import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

public class EditTextUtils {
    public static void setMaxLength(EditText editText, int maxLength) {
        addFilter(editText, new InputFilter.LengthFilter(maxLength), false);
    }

    /** Removes from every input whatever the regular expression matches (before any length limit counts it). */
    public static void setFilters(EditText editText, final String regex) {
        addFilter(editText, (source, start, end, dest, dstart, dend) -> {
            String in = source.subSequence(start, end).toString();
            String out = in.replaceAll(regex, "");
            return out.equals(in) ? null : out;
        }, true);
    }

    public static void showPassword(EditText editText) {
        editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        editText.setSelection(editText.length());
    }

    public static void hidePassword(EditText editText) {
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editText.setSelection(editText.length());
    }

    private static void addFilter(EditText editText, InputFilter filter, boolean first) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, first ? 1 : 0, old.length);
        filters[first ? 0 : old.length] = filter;
        editText.setFilters(filters);
    }
}
