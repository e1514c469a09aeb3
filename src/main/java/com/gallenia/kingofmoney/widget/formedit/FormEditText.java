/*
 * Runs the validators in the order they were added. testValidity stops at the first failure and
 * shows its message as the field's error.
 */
package com.gallenia.kingofmoney.widget.formedit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * An EditText that checks its text against the validators added to it.
 */
public class FormEditText extends EditText {

	/**
	 * The list starts empty, and with no validators testValidity always returns true.
	 */
	private List<Validator> validators = new ArrayList<Validator>();

	public FormEditText(Context context) {
		super(context);
	}

	public FormEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addValidator(Validator validator) {
		validators.add(validator);
	}

	public void clearValidators() {
		validators.clear();
	}

	/**
	 * True when every validator passes; otherwise the first failing validator's message becomes
	 * the field's error and false is returned.
	 */
	public boolean testValidity() {
		for (Validator validator : validators) {
			if (!validator.isValid(this)) {
				// A validator without a message still fails the field, but no error text is shown.
				if (validator.hasErrorMessage()) {
					setError(validator.getErrorMessage());
				}
				return false;
			}
		}
		return true;
	}
}
