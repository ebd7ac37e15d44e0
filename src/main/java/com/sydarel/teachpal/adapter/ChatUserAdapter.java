/*
 * Shows one row per ChatUser with avatar, name, a preview of the newest message and an unread
 * badge. The preview starts as the raw body of getNewMessage. When JsonUtils.parseMessage
 * recognises that body, image and voice types become fixed placeholder labels and other types show
 * their data field. Child views are looked up on every bind, with no holder.
 */
package com.sydarel.teachpal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydarel.teachpal.JsonUtils;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.adapter.base.BaseListAdapter;
import com.sydarel.teachpal.db.domain.ChatMessage;
import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.http.AvatarImageListener;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.http.bean.MessageJson;

import java.util.List;

/**
 * Recent conversations: avatar, name, last message and unread count.
 */
public class ChatUserAdapter extends BaseListAdapter<ChatUser> {

	public ChatUserAdapter(Context context, List<ChatUser> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatUser user = list.get(position);
		View view = convertView;
		if (view == null) {
			view = View.inflate(context, R.layout.list_item_chat_item, null);
		}
		ImageView iconView = (ImageView) view.findViewById(R.id.view_btn_item_chat_icon);
		TextView nameView = (TextView) view.findViewById(R.id.view_btn_item_chat_name);
		TextView messageView = (TextView) view.findViewById(R.id.view_btn_item_chat_message);
		TextView unreadView = (TextView) view.findViewById(R.id.view_btn_item_order_unread);

		nameView.setText(user.getName());
		unreadView.setText(String.valueOf(user.getUnRead()));
		// The badge shows only for a count above zero; zero and negative counts hide it.
		unreadView.setVisibility(user.getUnRead() > 0 ? View.VISIBLE : View.GONE);
		ChatMessage message = user.getNewMessage();
		// With no newest message, parseMessage receives a null body; if it returns nothing, the
		// preview is set to null and shows empty.
		String text = message == null ? null : message.getBody();
		MessageJson m = JsonUtils.parseMessage(text);
		if (m != null) {
			text = "image".equals(m.getType()) ? "[图片]" : "voice".equals(m.getType()) ? "[语音]" : m.getData();
		}
		messageView.setText(text);
		// Rows without an icon issue no image request.
		if (!TextUtils.isEmpty(user.getIcon())) {
			String url = "http://api.app.example/" + user.getIcon();
			VolleyRequestManager.getInstance(context).getImageLoader().get(url, new AvatarImageListener(url, iconView));
		}
		return view;
	}
}
