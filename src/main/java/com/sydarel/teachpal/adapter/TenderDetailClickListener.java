/*
 * Click handler that shows a tender's details in a MessageDialog: nickname, title, price, finish
 * time in days and start time. It passes the clicked view's tag as the dialog's data and leaves
 * the submit action to the supplied listener.
 */
package com.sydarel.teachpal.adapter;

import android.view.View;

import com.sydarel.teachpal.domain.TenderMessage;
import com.sydarel.teachpal.widget.dialog.MessageDialog;
import com.sydarel.teachpal.widget.dialog.MessageDialogListener;

class TenderDetailClickListener implements View.OnClickListener {

    private final TenderMessage message;
    private final MessageDialogListener listener;
    final TenderAdapter adapter;

    TenderDetailClickListener(
            TenderAdapter adapter, TenderMessage message, MessageDialogListener listener
    ) {
        this.adapter = adapter;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Lines are separated with br tags. For example, a price of 50 and a finish time of 3
        // appear as 酬劳：$50 and 完成时间：3天.
        String content = "抢单人：" + message.getNickname() + "<br/>\r\n" +
                "名称：" + message.getTitle() + "<br/>" + "酬劳：$" +
                message.getPrice() + "<br/>" + "完成时间：" +
                message.getFinishTime() + "天<br/>" + "开始时间：" +
                message.getUpdateTime();
        MessageDialog dialog = new MessageDialog(adapter.context, 0, 0, true);
        dialog.setMessage(content);
        dialog.setListener(listener);
        dialog.setData(v.getTag());
        dialog.show();
    }

}
