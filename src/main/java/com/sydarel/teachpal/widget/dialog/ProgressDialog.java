package com.sydarel.teachpal.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;

/**
 * One shared progress dialog held in a static field, so at most one instance exists at a time.
 */
public class ProgressDialog extends Dialog {

	private static ProgressDialog instance;
	private int messageResId;
	private ProgressDialog(Activity context) {
		super(context);
		setOwnerActivity(context);
	}
	/**
	 * Clearing the field makes the next showProgress build a new dialog for whichever Activity it
	 * is given.
	 */
	public static void dismissProgress() {
		if(instance!=null) {
			instance.dismiss();
			instance = null;
		}
	}
	/**
	 * An existing instance is reused, and it stays bound to the Activity it was first built with,
	 * until that Activity is finishing; then a new one is built for the given Activity.
	 * onCreate runs once per dialog, so a new message id set here does not change an
	 * already-created dialog.
	 */
	public static synchronized void showProgress(Activity context, int res) {
		if(context==null) {
			TeachPal.log("showDialog error :"+context);
		}
		if(instance==null || instance.getOwnerActivity().isFinishing())
			instance = new ProgressDialog(context);
		instance.setMessageResId(res);
		// BadTokenException is raised when the Activity's window is gone. It is caught so a
		// progress request never crashes the caller.
		try {
			if (!instance.isShowing()) {
				instance.show();
			}
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}

	}
	
	public void setMessageResId(int messageResId) {
		this.messageResId = messageResId;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_dialog_progress);
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		findViewById(R.id.dialog_progress).setLayoutParams(new FrameLayout.LayoutParams((int)(width*0.8),ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView messageView = (TextView) findViewById(R.id.dialog_progress_title);
		// A message id of 0 or less keeps the layout's own text.
		if(messageView!=null&&messageResId>0){
			messageView.setText(messageResId);
		}
	}
}
