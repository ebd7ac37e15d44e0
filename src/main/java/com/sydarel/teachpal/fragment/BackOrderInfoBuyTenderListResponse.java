/*
 * Fills the buy screen's list with the tenders on one task. The tender page is parsed, tenders
 * with a different task id are dropped, and the rest go into a new TenderListAdapter. The progress
 * dialog closes before parsing, so a missing page or empty content returns with the list
 * unchanged.
 */
package com.sydarel.teachpal.fragment;

import com.android.volley.Response;
import com.sydarel.teachpal.adapter.TenderListAdapter;
import com.sydarel.teachpal.domain.TenderMessage;
import com.sydarel.teachpal.http.ResponseParser;
import com.sydarel.teachpal.http.bean.TenderMessagePage;
import com.sydarel.teachpal.widget.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

class BackOrderInfoBuyTenderListResponse implements Response.Listener<String> {

    private final BackOrderInfoBuyFragment fragment;
    /**
     * Only tenders whose getTaskId equals this value are shown.
     */
    private final int taskId;

    BackOrderInfoBuyTenderListResponse(BackOrderInfoBuyFragment fragment, int taskId) {
        this.fragment = fragment;
        this.taskId = taskId;
    }

    @Override
    public void onResponse(String response) {
        ProgressDialog.dismissProgress();
        TenderMessagePage messagePage = ResponseParser.parseUserTenderPage(response);
        if (messagePage == null)
            return;

        List<TenderMessage> tenderList = messagePage.getContent();
        if (tenderList == null || tenderList.size() <= 0)
            return;

        List<TenderMessage> inOrderTenderList = new ArrayList<TenderMessage>();
        for (TenderMessage message : tenderList) {
            if (taskId == message.getTaskId()) {
                inOrderTenderList.add(message);
            }
        }
        // The price comes from the first tender on this task.
        if (inOrderTenderList.size() > 0)
            fragment.priceView.setText("$" + inOrderTenderList.get(0).getPrice());
        // The adapter is replaced even when no tender matched. The list then shows empty, while
        // the price label keeps its previous text.
        fragment.messageAdapter = new TenderListAdapter(fragment.getActivity(), inOrderTenderList);
        fragment.orderList.setAdapter(fragment.messageAdapter);
    }

}
