/*
 * Accepts full names made of letters from any script, hyphens and spaces.
 */
package com.gallenia.kingofmoney.widget.formedit;

public class PersonFullNameValidator extends RegexpValidator {

	public PersonFullNameValidator(String message) {
		super(message, "[\\p{L}- ]+");
	}

}
