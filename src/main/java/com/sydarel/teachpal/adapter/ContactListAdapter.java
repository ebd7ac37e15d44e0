/*
 * List adapter that shows each SmackUser as a contact row with a name and an avatar loaded through
 * Volley. A row's view is reused when the list offers one, with a ContactViewHolder cached in its
 * tag, and the unread badge is hidden on every row.
 */
package com.sydarel.teachpal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.adapter.base.BaseListAdapter;
import com.sydarel.teachpal.http.AvatarImageListener;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.smack.domain.SmackUser;

import java.util.List;

public class ContactListAdapter extends BaseListAdapter<SmackUser> {

    public ContactListAdapter(Context context, List<SmackUser> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SmackUser user = list.get(position);

        View view = convertView;
        if (view == null) {
            view = View.inflate(context, R.layout.list_item_chat_item, null);
        }

        // The holder is built whenever the tag is empty, which includes a freshly inflated view. A
        // reused view already carries its holder.
        ContactViewHolder vh = (ContactViewHolder) view.getTag();
        if (vh == null) {
            vh = new ContactViewHolder(this);
            vh.iconView = (ImageView) view.findViewById(R.id.view_btn_item_chat_icon);
            vh.nameView = (TextView) view.findViewById(R.id.view_btn_item_chat_name);
            vh.unreadView = (TextView) view.findViewById(R.id.view_btn_item_order_unread);
            view.setTag(vh);
        }

        if (user != null) {
            vh.nameView.setText(user.getName());
            vh.unreadView.setVisibility(View.GONE);

            String imageUrl = user.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                VolleyRequestManager mgr = VolleyRequestManager.getInstance(context);
                ImageLoader loader = mgr.getImageLoader();
                AvatarImageListener listener = new AvatarImageListener(
                        "http://api.app.example/" + imageUrl, vh.iconView);
                loader.get("http://api.app.example/" + imageUrl, listener);
            }
        }

        return view;
    }

}
