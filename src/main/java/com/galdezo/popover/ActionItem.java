package com.galdezo.popover;

/** One entry of a QuickAction */
public class ActionItem {

	private String mTitle;

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}
}
