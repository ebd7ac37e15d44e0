/*
 * Binds ChatUser entries grouped by letter into contact rows, caching child views in a
 * ContactHolder kept as the row tag. getView shows a section header only where a section starts
 * and sets the name. It then loads the avatar through the shared Volley image loader. When the
 * contact has no icon, fetchUserInfo instead queries the user service. The adapter, the user and
 * that row's holder go to UserFetchListener, and UserFetchErrorListener gets the adapter.
 */
package com.sydarel.teachpal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.sydarel.alphabetlistview.adapter.AlphabetAdapter;
import com.sydarel.alphabetlistview.domain.Alphabet;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.db.domain.ChatUser;
import com.sydarel.teachpal.http.AvatarImageListener;
import com.sydarel.teachpal.http.VolleyRequestManager;

import java.util.List;

/**
 * Alphabet-sectioned contact list. Rows without a stored icon fetch the user from the server to
 * get one.
 */
public class AlphabetContactListAdapter extends AlphabetAdapter<ChatUser> {

	public AlphabetContactListAdapter(Context ctx, List<Alphabet<ChatUser>> alphabets) {
		super(ctx, alphabets);
	}

	/**
	 * Builds the lookup URL from the username and queues it on the shared Volley queue; the reply
	 * goes only to the listeners created here.
	 */
	private void fetchUserInfo(ChatUser chatUser, ContactHolder holder){
		// The chat username is sent as the userId parameter.
		String url = "http://api.lessons.example/user/getUserById?userId=" + chatUser.getUsername();
		StringRequest request = new StringRequest(url, 
				new UserFetchListener(this, chatUser, holder), 
				new UserFetchErrorListener(this));
		RequestQueue queue = VolleyRequestManager.getInstance(mCtx).getRequestQueue();
		queue.add(request);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);

		ContactHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mCtx, R.layout.list_item_contract_item, null);
		}
		// A recycled view already carries its holder; a freshly inflated one has no tag, so the
		// holder is built and stored once per view.
		holder = (ContactHolder) convertView.getTag();
		if (holder == null) {
			holder = new ContactHolder(this);
			holder.iconView = (ImageView) convertView.findViewById(R.id.view_btn_item_chat_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.view_btn_item_chat_name);
			holder.groupTitleView = (TextView) convertView.findViewById(R.id.group_title);
			convertView.setTag(holder);
		}
		
		// A section title shows only on the first row of its section, and never on row 0.
		if (position == 0 || getPositionForSection(section) != position) {
			holder.groupTitleView.setVisibility(View.GONE);
		} else {
			holder.groupTitleView.setVisibility(View.VISIBLE);
			holder.groupTitleView.setText(getSection(position));
		}
		
		Alphabet<ChatUser> alphabet = getItem(position);
		if (alphabet != null) {
			holder.nameView.setText(alphabet.getBody().getName());
			String icon = alphabet.getBody().getIcon();
			if(!TextUtils.isEmpty(icon)){
				// The base URL joined with the relative icon path is used both for the request and
				// as the URL given to AvatarImageListener with the target ImageView.
				VolleyRequestManager.getInstance(mCtx).getImageLoader().get("http://api.lessons.example/"+icon,
						new AvatarImageListener("http://api.lessons.example/"+icon, holder.iconView));
			}else{
				// A request is issued on every bind of a row whose contact has no icon.
				fetchUserInfo(alphabet.getBody(), holder);
			}
		}
		
		return convertView;
	}
	
}
