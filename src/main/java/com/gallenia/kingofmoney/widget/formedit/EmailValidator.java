/*
 * Checks that the whole text is an email address, using Android's built-in pattern.
 */
package com.gallenia.kingofmoney.widget.formedit;

import android.util.Patterns;

public class EmailValidator extends PatternValidator {

	public EmailValidator(String _customErrorMessage) {
		super(_customErrorMessage, Patterns.EMAIL_ADDRESS);
	}

}
