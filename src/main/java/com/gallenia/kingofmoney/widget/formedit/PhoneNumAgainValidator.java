/*
 * Confirms a repeated phone-number entry: the field must exactly match a string stored at
 * construction.
 */
package com.gallenia.kingofmoney.widget.formedit;

import android.widget.EditText;

public class PhoneNumAgainValidator extends Validator
{
	private String editInfo;
	
	public String getEditInfo()
	{
		return editInfo;
	}
	public void setEditInfo(String editInfo)
	{
		this.editInfo = editInfo;
	}

	public PhoneNumAgainValidator(String customErrorMessage,String info)
	{
		super(customErrorMessage);
		this.setEditInfo(info);
	}

	@Override
	public boolean isValid(EditText et) 
	{
		// Both conditions must hold, so a 10-character entry fails even if it equals the stored
		// value, and the comparison is case- and whitespace-sensitive.
		return (et.getText().toString().length() == 11 && (this.getEditInfo().equals(et.getText().toString())));
	}

}
