/*
 * Confirms a repeated QQ-number entry by requiring at least five characters and an exact match
 * with the stored string.
 */
package com.gallenia.kingofmoney.widget.formedit;

import android.widget.EditText;

public class QQNumAgainValidator extends Validator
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

	public QQNumAgainValidator(String customErrorMessage,String info)
	{
		super(customErrorMessage);
		this.setEditInfo(info);
	}

	@Override
	public boolean isValid(EditText et) 
	{
		// For example, a stored "1234" can never validate, because four characters fail the length
		// test before equality is checked.
		return (et.getText().toString().length() >= 5 && (this.getEditInfo().equals(et.getText().toString())));
	}

}
