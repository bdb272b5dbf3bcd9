/*
 * Builds and shows a QuickAction popup whose items are titled by the map's keys, anchored to a
 * hidden full-width button owned by the hosting context. When an item is tapped, the context,
 * which must implement IActionManager, receives this manager's type and the tapped item's
 * position.
 */
package com.galdezo.popover;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.android.R;
import com.galdezo.interfaces.IActionManager;

import java.util.ArrayList;
import java.util.Map;

public class ActionManager {

	public static final int ACTIONMANAGER_TYPE_MEDIA=1;
	public static final int ACTIONMANAGER_TYPE_SOCIAL=2;
	public static final int ACTIONMANAGER_TYPE_GALLERY=3;
	
	QuickAction quickAction;
	ArrayList<String> values;
	Button btn;
	Context mContext;
	int mActionManagerType;
	
	/**
	 * The map is iterated twice in the same order, so for an unchanged map values.get(pos) is the
	 * value whose key titles item pos.
	 */
	public ActionManager(Context context, int int_ActionManagerType, Map<String, String> map){
		mContext=context;
		mActionManagerType=int_ActionManagerType;
		values=new ArrayList<String>();
		for(Map.Entry<String, String> entry : map.entrySet()) {
			values.add(entry.getValue());
		}
		quickAction = new QuickAction(context);
		
		for(Map.Entry<String, String> entry : map.entrySet()) {
			ActionItem dashboard = new ActionItem();
			dashboard.setTitle(entry.getKey());
			quickAction.addActionItem(dashboard);
		}		
		
		btn = (Button) ((IActionManager) mContext).findViewById(R.id.btn3);     		
		// Zero height keeps the anchor from taking vertical space.
		btn.setLayoutParams(new LinearLayout.LayoutParams(((IActionManager) mContext).getScreenWidth(), 0));
		btn.setVisibility(View.INVISIBLE);
		btn.setGravity(Gravity.CENTER);
		
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {			
			@Override
			public void onItemClick(int pos) {								
					btn.setVisibility(View.INVISIBLE);	
					((IActionManager) mContext).ActionItemClick(mActionManagerType, pos);
			}
		});					
		
		// Posting defers show until the button's message queue runs, after the constructor has
		// returned.
		btn.post(new Runnable() {
			public void run() {
				quickAction.show(btn);				
				quickAction.setAnimStyle(4);
			}
		});				
		
	}
}
