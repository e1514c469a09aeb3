/*
 * Tests a field's text against a regular expression and reports the message given when it fails.
 */
package com.gallenia.kingofmoney.widget.formedit;

import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Empty text passes only when the pattern matches the empty string.
 */
public class PatternValidator extends Validator {

	private Pattern pattern;

	public PatternValidator(String _customErrorMessage, Pattern _pattern) {
		super(_customErrorMessage);
		this.pattern = _pattern;
	}

	@Override
	public boolean isValid(EditText et) {
		// The whole text must match, not just a part of it.
		return pattern.matcher(et.getText()).matches();
	}
}
