/*
 * Accepts a QQ number whose text has at least five characters; the characters themselves are not
 * checked.
 */
package com.gallenia.kingofmoney.widget.formedit;

import android.widget.EditText;

public class QQNumValidator extends Validator 
{

	public QQNumValidator(String customErrorMessage)
	{
		super(customErrorMessage);
	}

	@Override
	public boolean isValid(EditText et) 
	{
		return (et.getText().toString().length() >= 5);
	}

}
