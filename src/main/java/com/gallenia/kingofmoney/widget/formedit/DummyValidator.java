/*
 * Validator that accepts every input and carries no error message.
 */
package com.gallenia.kingofmoney.widget.formedit;

import android.widget.EditText;

public class DummyValidator extends Validator {

	public DummyValidator() {
		super(null);
	}

	@Override
	public boolean isValid(EditText et) {
		return true;
	}
}
