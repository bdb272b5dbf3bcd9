/*
 * Opens the platform date dialog set to today and hands the chosen date to the caller's listener.
 */
package com.galdezo.controls;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/** Lets the user choose a date, starting from today */
public class DateTimePicker
{

	private Context mContext;

	public DateTimePicker(Context context)
	{
		mContext = context;
	}

	public void chooseDate(DatePickerDialog.OnDateSetListener listener)
	{
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, as DatePickerDialog expects, so it goes in unchanged.
		new DatePickerDialog(mContext, listener, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
