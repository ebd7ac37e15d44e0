/*
 * Dialog listener for agreeing to a tender. On confirm it asks the adapter to set the captured
 * tender's status to 1, passing the TenderRowHolder stored as the dialog's data so that row can be
 * updated, then closes the dialog.
 */
package com.sydarel.teachpal.adapter;

import com.sydarel.teachpal.domain.TenderMessage;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

class AgreeTenderCallback implements MessageDialogListener {
	final TenderAdapter adapter;
	private final TenderMessage tender;

	AgreeTenderCallback(final TenderAdapter adapter, final TenderMessage tender) {
		this.adapter = adapter;
		this.tender = tender;
	}

	@Override
	public void onSubmit(final MessageDialog dialog) {
		adapter.updateTenderStatus(tender.getTenderId(), 1,
				(TenderRowHolder) dialog.getData());
		dialog.dismiss();
	}
}
