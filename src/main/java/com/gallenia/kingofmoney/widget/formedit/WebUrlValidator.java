/*
 * Validates web URLs through the pattern-based superclass, using the platform's URL pattern, or a
 * match-anything pattern before Froyo.
 */
package com.gallenia.kingofmoney.widget.formedit;

import android.os.Build;
import android.util.Patterns;

import java.util.regex.Pattern;

public class WebUrlValidator extends PatternValidator {

    // should use android pattern
	public WebUrlValidator(String _customErrorMessage) {
		super(_customErrorMessage, Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? Patterns.WEB_URL : Pattern.compile(".*"));
	}

}
