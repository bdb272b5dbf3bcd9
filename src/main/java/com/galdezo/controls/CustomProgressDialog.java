package com.galdezo.controls;

import android.app.ProgressDialog;
import android.content.Context;

/** The "Loading..." spinner shown during web calls */
public class CustomProgressDialog extends ProgressDialog
{

	public CustomProgressDialog(Context context)
	{
		super(context);
		setMessage("Loading...");
		setIndeterminate(true);
		setCancelable(false);
	}
}
