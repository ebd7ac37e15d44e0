/*
 * Shows the comments left on a service as rows built by hand inside a LinearLayout. onViewCreated
 * reads the Services from arguments under argsInfoId and queues one request keyed by its id. The
 * response and error listeners receive this fragment, and addComments and showEmptyView update
 * what it shows. Each row gets the nickname, the date part of the creation time, the text, a
 * five-star rating and, when a picture path exists, an avatar loaded through the shared image
 * loader. Rows are appended, not replaced, so each call to addComments adds to what is already
 * shown.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.domain.Comment;
import com.sydarel.teachpal.domain.Services;
import com.sydarel.teachpal.http.AvatarImageListener;
import com.sydarel.teachpal.http.VolleyRequestManager;

import java.util.List;

public class ChildInfoServerCommentFragment extends Fragment {
	
	private LinearLayout listContainer;
	
	private TextView emptyView;
	
	private Services services;
	
	public static ChildInfoServerCommentFragment newInstance(Services services) {
		ChildInfoServerCommentFragment f = new ChildInfoServerCommentFragment();
		Bundle args = new Bundle();
		args.putSerializable("argsInfoId", services);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_info_server_child_comment, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Bundle args = this.getArguments();
		services = (Services) args.getSerializable("argsInfoId");
		listContainer = (LinearLayout) view.findViewById(R.id.frag_info_server_child_comment_list);
		emptyView = (TextView) view.findViewById(R.id.frag_info_server_child_comment_nothing);
		fetchComments();
	}
	
	private void fetchComments() {
		final StringBuilder sb = new StringBuilder();
		sb.append("http://api.tutor-app.example/servicesComment/getServicesCommentPageByTopicId");
		sb.append("?topicId=");
		sb.append(services.getId());
		StringRequest stringRequest = new StringRequest(sb.toString(),
				new TopicCommentResponseListener(this), 
				new TopicCommentErrorListener(this));
		// Queued only while attached, since the request manager is obtained from the activity.
		if (getActivity() != null) {
			VolleyRequestManager.getInstance(getActivity()).getRequestQueue().add(stringRequest);
		}
	}
	
	final void showEmptyView() {
		// Does nothing once detached, because the callback can arrive after the fragment has left
		// its activity.
		if (getActivity() != null) {
			emptyView.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);
		}
	}
	
	protected void addComments(List<Comment> comments) {
		for(Comment comment:comments) {
			// Checked on every pass, so a detach partway through stops the loop before the next
			// inflate needs the activity.
			if (getActivity() == null) {
				return;
			}
			View itemView = View.inflate(getActivity(), R.layout.list_item_server_comment, null);
			ImageView iconImage = (ImageView) itemView.findViewById(R.id.list_iv_icon);
			TextView nameText = (TextView) itemView.findViewById(R.id.list_tv_name);
			TextView timeText = (TextView) itemView.findViewById(R.id.list_tv_time);
			TextView contentText = (TextView) itemView.findViewById(R.id.list_tv_content);
			
			ImageView start1 = (ImageView) itemView.findViewById(R.id.list_comment_iv_start_1);
			ImageView start2 = (ImageView) itemView.findViewById(R.id.list_comment_iv_start_2);
			ImageView start3 = (ImageView) itemView.findViewById(R.id.list_comment_iv_start_3);
			ImageView start4 = (ImageView) itemView.findViewById(R.id.list_comment_iv_start_4);
			ImageView start5 = (ImageView) itemView.findViewById(R.id.list_comment_iv_start_5);
			
			// A null entry still adds its blank inflated row and a divider below it.
			if(comment!=null) {
				nameText.setText(comment.getNickname());
				// Keeps only the text before the first space, so a creation time of the form "date
				// time" shows just the date part.
				timeText.setText(comment.getCreateTime().split(" ")[0]);
				contentText.setText(comment.getContent());
				// Scores 1 to 4 fill that many stars purple and grey the rest; any other score,
				// including 0 or a negative one, fills all five. For example, 3 gives three purple
				// stars and two grey.
				switch (comment.getScore()) {
				case 1:
					start1.setImageResource(R.drawable.star_purple_b);
					start2.setImageResource(R.drawable.star_grey_b);
					start3.setImageResource(R.drawable.star_grey_b);
					start4.setImageResource(R.drawable.star_grey_b);
					start5.setImageResource(R.drawable.star_grey_b);
					break;
				case 2:
					start1.setImageResource(R.drawable.star_purple_b);
					start2.setImageResource(R.drawable.star_purple_b);
					start3.setImageResource(R.drawable.star_grey_b);
					start4.setImageResource(R.drawable.star_grey_b);
					start5.setImageResource(R.drawable.star_grey_b);
					break;
				case 3:
					start1.setImageResource(R.drawable.star_purple_b);
					start2.setImageResource(R.drawable.star_purple_b);
					start3.setImageResource(R.drawable.star_purple_b);
					start4.setImageResource(R.drawable.star_grey_b);
					start5.setImageResource(R.drawable.star_grey_b);
					break;
				case 4:
					start1.setImageResource(R.drawable.star_purple_b);
					start2.setImageResource(R.drawable.star_purple_b);
					start3.setImageResource(R.drawable.star_purple_b);
					start4.setImageResource(R.drawable.star_purple_b);
					start5.setImageResource(R.drawable.star_grey_b);
					break;
				default:
					start1.setImageResource(R.drawable.star_purple_b);
					start2.setImageResource(R.drawable.star_purple_b);
					start3.setImageResource(R.drawable.star_purple_b);
					start4.setImageResource(R.drawable.star_purple_b);
					start5.setImageResource(R.drawable.star_purple_b);
					break;
				}
				
				String iconUrl = comment.getUserImg();
				// Stored paths are relative, so the server base is prefixed; the listener gets the
				// same full URL and the target ImageView.
				if(!TextUtils.isEmpty(iconUrl)){
					ImageLoader imageLoader = VolleyRequestManager.getInstance(getActivity()).getImageLoader();
					AvatarImageListener listener = new AvatarImageListener("http://api.tutor-app.example/"+iconUrl, iconImage);
					imageLoader.get("http://api.tutor-app.example/"+iconUrl, listener);
				}
			}
			// Any added row hides the empty text, so the list shows even if showEmptyView ran
			// first.
			emptyView.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
			listContainer.addView(itemView);
			
			// one-pixel divider after each comment
			View v = new View(getActivity());
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
			v.setLayoutParams(lp);
			// The divider colour comes from resources, and a divider follows every row, the last
			// one included.
			v.setBackgroundColor(getResources().getColor(R.color.gray_2));
			listContainer.addView(v);
		}
	}

}
