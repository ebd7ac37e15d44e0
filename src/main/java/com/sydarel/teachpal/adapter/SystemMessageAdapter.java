/*
 * Adapts stored ChatMessage records into rows of time and text. getItem wraps each record in a new
 * Message and getView reads from that wrapper. The backing list keeps its ChatMessage type while
 * getItem callers see Message.
 */
package com.sydarel.teachpal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.db.domain.ChatMessage;
import com.sydarel.teachpal.domain.Message;

import java.util.List;

/**
 * System messages (user 148): each row is a Message with the time and text of a stored chat
 * message.
 */
public class SystemMessageAdapter extends BaseAdapter {
	private Context context;
	private List<ChatMessage> list;

	public SystemMessageAdapter(Context context, List<ChatMessage> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Message getItem(int position) {
		ChatMessage message = list.get(position);
		// A new Message is built on every call and none is kept, so changes to it never reach the
		// backing list.
		return new Message(message.getTime(), message.getBody());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = View.inflate(context, R.layout.list_item_msg, null);
		}
		Message message = getItem(position);
		((TextView) view.findViewById(R.id.list_item_msg_time)).setText(message.getTime());
		((TextView) view.findViewById(R.id.list_item_msg_content)).setText(message.getContent());
		return view;
	}
}
