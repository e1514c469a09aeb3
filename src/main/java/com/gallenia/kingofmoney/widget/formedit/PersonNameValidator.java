/*
 * Accepts single names made of letters from any script and hyphens, with no spaces.
 */
package com.gallenia.kingofmoney.widget.formedit;

public class PersonNameValidator extends RegexpValidator {

	public PersonNameValidator(String message) {
		super(message, "[\\p{L}-]+");
	}

}
