/*
 * Volley success callback for agreeing to a tender: it parses the server's JSON reply and then
 * shows a MessageDialog from the adapter's context, which DismissDialogCallback closes on submit.
 * The message names the tender's nickname only when the reply's flag is true.
 */
package com.sydarel.teachpal.adapter;

import com.sydarel.teachpal.widget.dialog.MessageDialog;

import org.json.JSONException;
import org.json.JSONObject;

class AgreeTenderResponseListener implements com.android.volley.Response.Listener<String> {

    private final TenderRowHolder holder;
    final TenderAdapter adapter;

    AgreeTenderResponseListener(TenderAdapter adapter, TenderRowHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void handleResponse(String result) {
        // desc stays null when the flag is false, or when the reply is not JSON or has no boolean
        // flag, and the dialog is still shown with that null message.
        String desc = null;
        try {
            JSONObject data = new JSONObject(result);
            boolean flag = data.getBoolean("flag");
            if (flag == true) {
                String name = holder.tender.getNickname();
                desc = "您已同意了" + name + "的抢单，订单已经创建，请及时处理";
            }
        } catch (JSONException e) {
        }

        DismissDialogCallback callback = new DismissDialogCallback(this);
        MessageDialog dialog = new MessageDialog(adapter.context, 0, 0, true);
        dialog.setMessage(desc);
        dialog.setListener(callback);
        dialog.show();
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

}
