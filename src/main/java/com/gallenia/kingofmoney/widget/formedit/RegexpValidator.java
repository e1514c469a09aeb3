/*
 * Compiles a regular-expression string into a Pattern and hands it to the pattern-based
 * superclass.
 */
package com.gallenia.kingofmoney.widget.formedit;

import java.util.regex.Pattern;

public class RegexpValidator extends PatternValidator {

	public RegexpValidator(String message, String _regexp) {
		// A malformed expression throws PatternSyntaxException here, at construction rather than
		// during validation.
		super(message, Pattern.compile(_regexp));
	}

}
