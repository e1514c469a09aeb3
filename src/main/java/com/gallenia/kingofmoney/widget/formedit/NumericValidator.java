/*
 * Accepts fields whose text consists solely of digits.
 */
package com.gallenia.kingofmoney.widget.formedit;

import android.text.TextUtils;
import android.widget.EditText;

public class NumericValidator extends Validator {

	public NumericValidator(String _customErrorMessage) {
		super(_customErrorMessage);
	}

	@Override
	public boolean isValid(EditText et) {
        // An empty field passes this check, since it contains no non-digit characters.
        return TextUtils.isDigitsOnly(et.getText());
    }
}
