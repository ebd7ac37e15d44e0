/*
 * Click handler for a tender's refuse button. It asks for confirmation in a MessageDialog that
 * names the bidder's nickname and passes the button's tag to the dialog as its data. The supplied
 * listener decides what happens on submit, so this class sends no request itself.
 */
package com.sydarel.teachpal.adapter;

import android.view.View;

import com.sydarel.teachpal.domain.TenderMessage;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

class RefuseTenderClickListener implements View.OnClickListener {

    private final TenderMessage message;
    private final MessageDialogListener listener;
    final TenderAdapter adapter;

    RefuseTenderClickListener(
            TenderAdapter adapter, TenderMessage message, MessageDialogListener listener
    ) {
        this.adapter = adapter;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        String nickname = message.getNickname();
        String content = "您确定拒绝" + nickname + "的抢单请求吗？";
        MessageDialog dialog = new MessageDialog(adapter.context, 0, 0, false);
        dialog.setMessage(content);
        dialog.setListener(listener);
        dialog.setData(v.getTag());
        dialog.show();
    }

}
