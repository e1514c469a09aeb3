/*
 * Combines several validators into one, so a field passes if any one of them accepts it.
 */
package com.gallenia.kingofmoney.widget.formedit;

import android.widget.EditText;

/**
 * Passes when at least one of its validators passes; its own message is the one shown.
 */
public class OrValidator extends Validator {

	/**
	 * The inner validators' own messages are never shown.
	 */
	private Validator[] validators;

	public OrValidator(String message, Validator... validators) {
		super(message);
		this.validators = validators;
	}

	@Override
	public boolean isValid(EditText et) {
		// Stops at the first validator that passes; an empty array always fails.
		for (Validator validator : validators) {
			if (validator.isValid(et)) {
				return true;
			}
		}
		return false;
	}
}
