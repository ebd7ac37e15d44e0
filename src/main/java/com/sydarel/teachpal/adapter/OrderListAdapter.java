/*
 * List adapter that shows one row for each group of order messages. Groups are kept in a
 * SparseArray keyed by int, and groupKeys gives the key for each position. Each row shows the
 * first message of its group and a count of the unread messages across the whole group. It also
 * loads the first message's user image as the avatar.
 */
package com.sydarel.teachpal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.domain.OrderMessage;
import com.sydarel.teachpal.http.AvatarImageListener;
import com.sydarel.teachpal.http.VolleyRequestManager;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    private Context context;
    /**
     * This must hold an entry for every key in groupKeys. getCount uses its size, so the two must
     * be the same length.
     */
    private SparseArray<ArrayList<OrderMessage>> groupedMessages;
    private ArrayList<Integer> groupKeys;

    public OrderListAdapter(
            Context context, ArrayList<Integer> groupKeys, SparseArray<ArrayList<OrderMessage>> data
    ) {
        this.context = context;
        this.groupedMessages = data;
        this.groupKeys = groupKeys;
    }

    @Override
    public int getCount() {
        return groupedMessages.size();
    }

    @Override
    public Object getItem(int position) {
        // Row order follows groupKeys, not the SparseArray's own key order.
        int key = groupKeys.get(position);
        return groupedMessages.get(key);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int key = groupKeys.get(position);
        List<OrderMessage> messages = groupedMessages.get(key);
        // Every group must be non-empty, because its first message supplies the title, time, text
        // and avatar.
        OrderMessage message = messages.get(0);

        View view = convertView;
        if (view == null) {
            view = View.inflate(context, R.layout.list_item_order_item, null);
        }

        OrderViewHolder vh = (OrderViewHolder) view.getTag();
        if (vh == null) {
            vh = new OrderViewHolder(this);
            vh.iconView = (ImageView) view.findViewById(R.id.view_btn_item_order_icon);
            vh.titleView = (TextView) view.findViewById(R.id.view_btn_item_order_name);
            vh.messageView = (TextView) view.findViewById(R.id.view_btn_item_order_title);
            vh.timeView = (TextView) view.findViewById(R.id.view_btn_item_order_time);
            vh.unreadView = (TextView) view.findViewById(R.id.view_btn_item_order_unread);
            view.setTag(vh);
        }

        if (message != null) {
            vh.titleView.setText(message.getTitle());
            vh.timeView.setText(Utils.getTimeAgoText(message.getSendTime()));
            vh.messageView.setText(message.getMessage());

            int count = 0;
            // A message is unread when isRead is 0. For example, three messages with isRead 0, 1
            // and 0 show a badge of 2.
            for (OrderMessage item : messages) {
                if (item.getIsRead() == 0) {
                    count++;
                }
            }
            if (count > 0) {
                vh.unreadView.setVisibility(View.VISIBLE);
                vh.unreadView.setText(count + "");
            } else {
                // INVISIBLE keeps the badge's space, so the row layout does not shift.
                vh.unreadView.setVisibility(View.INVISIBLE);
            }

            String userImg = message.getUserImg();
            // No avatar request is made when the path is empty.
            if (!TextUtils.isEmpty(userImg)) {
                VolleyRequestManager mgr = VolleyRequestManager.getInstance(context);
                AvatarImageListener listener = new AvatarImageListener(
                        "http://api.app.example/" + userImg, vh.iconView);
                mgr.getImageLoader().get("http://api.app.example/" + userImg, listener);
            }
        }

        return view;
    }

}
