/*
 * Validates domain names by passing the platform's domain-name pattern to the superclass, or a
 * match-anything pattern before Froyo.
 */
package com.gallenia.kingofmoney.widget.formedit;

import android.os.Build;
import android.util.Patterns;

import java.util.regex.Pattern;

public class DomainValidator extends PatternValidator {

    // should use android pattern
	public DomainValidator(String _customErrorMessage) {
		super(_customErrorMessage, Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? Patterns.DOMAIN_NAME : Pattern.compile(".*"));
	}

}
