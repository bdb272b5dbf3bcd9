/*
 * Runnable that toggles a sliding menu. It reads the info view's measured width, shows the view,
 * and smooth-scrolls to that width or to 0 depending on menuOut. It then flips menuOut, so
 * successive runs go in opposite directions.
 */
package com.galdezo.wuclean;

import android.view.View;

class MerchantProductDetailActivityClickListenerForScrollingClosure implements Runnable
{
	  final MerchantProductDetailActivity.ClickListenerForScrolling clickListener;

	  MerchantProductDetailActivityClickListenerForScrollingClosure(MerchantProductDetailActivity.ClickListenerForScrolling ref) 
	  { 
	    clickListener = ref; 
	  } 

	  public void run() 
	  {
	    int menuWidth = clickListener.infoView.getMeasuredWidth();

	    clickListener.infoView.setVisibility(View.VISIBLE);

	    // Scroll to 0 while the menu is in, otherwise to the menu width
	    int left = 0;
	    if (clickListener.menuOut) 
	    {
	      left = menuWidth;
	    }
	    clickListener.scrollView.smoothScrollTo(left, 0);
	    // The flag is flipped only after the scroll starts, so the branch above always acts on the
	    // state from before this run.
	    clickListener.menuOut = !clickListener.menuOut;
	  }
	}
