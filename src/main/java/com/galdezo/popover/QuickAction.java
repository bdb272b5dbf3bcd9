package com.galdezo.popover;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A popup listing the titles of its action items */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(int pos);
	}

	private Context mContext;
	private PopupWindow mWindow;
	private LinearLayout mTrack;
	private OnActionItemClickListener mListener;

	public QuickAction(Context context) {
		mContext = context;
		mTrack = new LinearLayout(context);
		mTrack.setOrientation(LinearLayout.VERTICAL);
		mWindow = new PopupWindow(mTrack, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// a background lets a touch outside dismiss it
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
		mWindow.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem action) {
		final int pos = mTrack.getChildCount();
		TextView title = new TextView(mContext);
		title.setText(action.getTitle());
		title.setTextColor(Color.WHITE);
		title.setTextSize(18);
		title.setPadding(30, 20, 30, 20);
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onItemClick(pos);
				mWindow.dismiss();
			}
		});
		mTrack.addView(title);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mListener = listener;
	}

	/** Shows it centred in the anchor's window (the anchor may be invisible) */
	public void show(View anchor) {
		mWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	/** No animation resources here: the popup opens without one */
	public void setAnimStyle(int animStyle) {
	}
}
