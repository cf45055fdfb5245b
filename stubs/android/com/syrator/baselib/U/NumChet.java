/* Stand-in for the maker's baselib number watcher (not served): keeps a field's digits grouped by thousands ("12,500"). */
package com.syrator.baselib.U;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class NumChet implements TextWatcher {
    private final EditText field;

    public NumChet(EditText field) {
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** Keeps the digits only and puts a comma before each group of three from the right. */
    @Override
    public void afterTextChanged(Editable s) {
        String digits = s.toString().replaceAll("[^0-9]", "");
        StringBuilder grouped = new StringBuilder(digits);
        for (int i = digits.length() - 3; i > 0; i -= 3) {
            grouped.insert(i, ',');
        }
        if (!grouped.toString().equals(s.toString())) {
            field.removeTextChangedListener(this);
            field.setText(grouped);
            field.setSelection(grouped.length());
            field.addTextChangedListener(this);
        }
    }
}
