/*
 * Shows three kinds of dialog from a Context. Each helper builds its dialog, attaches the caller's
 * listener before calling show(), and returns at once without waiting for the user. The title and
 * message ints are passed through unchanged.
 */
package com.sydarel.teachpal;

import android.content.Context;

import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;
import com.sydarel.teachpal.widget.dialog.SimpleMessageDialog;
import com.sydarel.teachpal.widget.dialog.SimpleMessageListener;
import com.sydarel.teachpal.widget.dialog.TenderDialog;
import com.sydarel.teachpal.widget.dialog.TenderListener;

public class DialogUtils {
	
	public static void showConfirmDialog(Context context, int title, int message, MessageDialogListener listener) {
		MessageDialog d = new MessageDialog(context, title, message, false);
		d.setListener(listener);
		d.show();
	}
	
	public static void showItemDialog(Context context, int title, int message, SimpleMessageListener listener) {
		// Unlike showConfirmDialog, this passes true as the fourth constructor argument.
		SimpleMessageDialog d = new SimpleMessageDialog(context, title, message, true);
		d.setListener(listener);
		d.show();
	}
	
	public static void showChoiceDialog(Context context, TenderListener listener) {
		TenderDialog d = new TenderDialog(context);
		d.setListener(listener);
		d.show();
	}
	
}
