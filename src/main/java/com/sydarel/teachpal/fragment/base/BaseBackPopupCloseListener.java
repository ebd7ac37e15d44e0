/*
 * Click handler that dismisses its popup and then calls startFade(1.0f) on the owning fragment,
 * taking no other action.
 */
package com.sydarel.teachpal.fragment.base;

import android.view.View;
import android.widget.PopupWindow;

class BaseBackPopupCloseListener implements View.OnClickListener {
	 final BaseBackFragment fragment;
	    private final PopupWindow popupWindow;

	    BaseBackPopupCloseListener(BaseBackFragment fragment, PopupWindow window) {
	        this.fragment = fragment;
	        popupWindow = window;
	    }

	    @Override
	    public void onClick(View v) {
	        popupWindow.dismiss();
	        fragment.startFade(1.0f);
	    }	
}
