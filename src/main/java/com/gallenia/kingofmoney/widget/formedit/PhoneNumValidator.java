/*
 * Treats a field as a valid phone number when its text is exactly 11 characters long.
 */
package com.gallenia.kingofmoney.widget.formedit;

import android.widget.EditText;

public class PhoneNumValidator extends Validator 
{

	public PhoneNumValidator(String customErrorMessage)
	{
		super(customErrorMessage);
	}

	@Override
	public boolean isValid(EditText et) 
	{
		// Only length is checked, so letters of the right length also pass.
		return (et.getText().toString().length() == 11);
	}

}
