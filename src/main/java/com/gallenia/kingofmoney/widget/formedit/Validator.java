/*
 * Base type for field validators: each subclass decides whether an EditText is valid in isValid
 * and carries an optional error message.
 */
package com.gallenia.kingofmoney.widget.formedit;

import android.widget.EditText;

public abstract class Validator {
	
	protected String errorMessage;

	public Validator(String _customErrorMessage) {
		this.errorMessage = _customErrorMessage;
	}
	
	public boolean hasErrorMessage() {
		// False when constructed with null, as DummyValidator does.
		return errorMessage != null;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
	
	public abstract boolean isValid(EditText editText);
}
