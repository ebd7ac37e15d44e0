package com.sydarel.teachpal.adapter;

import com.sydarel.teachpal.domain.TenderMessage;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

/**
 * Dialog listener for refusing a tender. On confirm it asks the adapter to set the captured
 * tender's status to 2, passing the TenderRowHolder stored as the dialog's data so that row can be
 * updated, then closes the dialog.
 */
class RefuseTenderCallback implements MessageDialogListener {
	final TenderAdapter adapter;
	private final TenderMessage tender;

	RefuseTenderCallback(final TenderAdapter adapter, final TenderMessage tender) {
		this.adapter = adapter;
		this.tender = tender;
	}

	@Override
	public void onSubmit(final MessageDialog dialog) {
		adapter.updateTenderStatus(tender.getTenderId(), 2,
				(TenderRowHolder) dialog.getData());
		dialog.dismiss();
	}
}
