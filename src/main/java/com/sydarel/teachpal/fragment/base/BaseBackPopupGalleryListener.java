/*
 * Click handler for a popup option: asks the owning fragment to pick an image from the gallery,
 * dismisses the popup, then calls startFade(1.0f).
 */
package com.sydarel.teachpal.fragment.base;

import android.view.View;
import android.widget.PopupWindow;

class BaseBackPopupGalleryListener implements View.OnClickListener {
	 final BaseBackFragment fragment;
	    private final PopupWindow popupWindow;

	    BaseBackPopupGalleryListener(BaseBackFragment fragment, PopupWindow window) {
	        this.fragment = fragment;
	        popupWindow = window;
	    }

	    @Override
	    public void onClick(View v) {
	    	fragment.pickImageFromGallery();
	        popupWindow.dismiss();
	        fragment.startFade(1.0f);
	    }	
}
