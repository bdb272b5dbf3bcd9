package com.galdezo.interfaces;

import android.view.View;

public interface IActionManager {
	
	 int getScreenWidth();
	 void ActionItemClick(int mBarId, int MenuId);
	 View findViewById(int id); 
}
