/*
 * List adapter for tender messages. Each row shows how long ago the tender was updated, its
 * declaration and one of three status labels. A row reuses its inflated view and the
 * TenderViewHolder cached in its tag.
 */
package com.sydarel.teachpal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.adapter.base.BaseListAdapter;
import com.sydarel.teachpal.domain.TenderMessage;

import java.util.List;

public class TenderListAdapter extends
        BaseListAdapter<TenderMessage> {

    public TenderListAdapter(Context context, List<TenderMessage> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TenderMessage message = list.get(position);

        View view = convertView;
        if (view == null) {
            view = View.inflate(context, R.layout.list_item_order_message_task, null);
        }

        // The holder is built only when the view's tag is empty, so each inflated view calls
        // findViewById once.
        TenderViewHolder vh = (TenderViewHolder) view.getTag();
        if (vh == null) {
            vh = new TenderViewHolder(this);
            vh.timeView = (TextView) view.findViewById(R.id.list_item_order_message_task_time);
            vh.descView = (TextView) view.findViewById(R.id.list_item_order_message_task_desc);
            vh.nothingButton = (TextView) view.findViewById(
                    R.id.list_item_order_message_task_btn_nothing);
            vh.refusedButton = (TextView) view.findViewById(
                    R.id.list_item_order_message_task_btn_refused);
            vh.agreedButton = (TextView) view.findViewById(
                    R.id.list_item_order_message_task_btn_agreed);
            view.setTag(vh);
        }

        // The time is shown as relative text, using Utils.getTimeAgoText on the update time.
        vh.timeView.setText(Utils.getTimeAgoText(message.getUpdateTime()));
        vh.descView.setText(message.getDeclaration());

        int status = message.getStatus();
        // Status 0 shows the nothing label, 1 the agreed label and 2 the refused label. All three
        // labels are set each time, so a reused row keeps no label from before. Any other status
        // leaves the labels as the reused view had them.
        if (status == 0) {
            vh.nothingButton.setVisibility(View.VISIBLE);
            vh.refusedButton.setVisibility(View.GONE);
            vh.agreedButton.setVisibility(View.GONE);
        } else if (status == 1) {
            vh.nothingButton.setVisibility(View.GONE);
            vh.refusedButton.setVisibility(View.GONE);
            vh.agreedButton.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            vh.nothingButton.setVisibility(View.GONE);
            vh.refusedButton.setVisibility(View.VISIBLE);
            vh.agreedButton.setVisibility(View.GONE);
        }

        return view;
    }

}
