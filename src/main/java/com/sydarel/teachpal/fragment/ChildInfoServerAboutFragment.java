/*
 * Lists the video rooms tied to a service in an expandable list and opens a player when a room is
 * tapped. The Services object comes in through arguments under argsHomeContent. onViewCreated
 * reads it, wires the child-click listener and, when it is non-null, queues a request keyed by its
 * user id. The response and error listeners get this fragment, and showEmptyView swaps the list
 * for the empty text. Tapping a child hands that item to the MediaPlayer activity unless it has no
 * recording, HLS or RTMP address.
 */
package com.sydarel.teachpal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.activity.MediaPlayer;
import com.sydarel.teachpal.adapter.TopicAboutExpandableAdapter;
import com.sydarel.teachpal.domain.Services;
import com.sydarel.teachpal.domain.TopicAboutItem;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.widget.CustomExpandableListView;

public class ChildInfoServerAboutFragment extends Fragment implements OnChildClickListener{
	
	/**
	 * Package-visible and not assigned in this class; onChildClick takes the tapped item from it.
	 */
	TopicAboutExpandableAdapter adapter;
	
	CustomExpandableListView expandableList;
	
	private TextView emptyView;

	private Services services;
	
	/**
	 * Arguments survive fragment re-creation, so the Services travels there rather than through a
	 * constructor.
	 */
	public static ChildInfoServerAboutFragment newInstance(Services services) {
		ChildInfoServerAboutFragment f = new ChildInfoServerAboutFragment();
		Bundle args = new Bundle();
		args.putSerializable("argsHomeContent", services);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_info_server_child_about,
				container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Bundle args = this.getArguments();
	    services = (Services) args.getSerializable("argsHomeContent");
		expandableList = (CustomExpandableListView) view.findViewById(R.id.list_expandable);
		emptyView = (TextView) view.findViewById(R.id.child_about_nothing);
		expandableList.setOnChildClickListener(this);
		loadRoomsIfValid(services);
	}
	
	final void showEmptyView() {
		emptyView.setVisibility(View.VISIBLE);
		// GONE, unlike INVISIBLE, also frees the list's layout space.
		expandableList.setVisibility(View.GONE);
	}
	
	private void loadRoomsIfValid(Services services) {
		if(services != null) {
			fetchRoomList(services);
		}
	}

	private void fetchRoomList(Services services) {
		final StringBuilder sb = new StringBuilder();
		sb.append("http://api.tutor-app.example/videoChatRoom/getVideoChatRoomListByTopicId");
		sb.append("?userId=");
		sb.append(services.getUserId());
		StringRequest stringRequest = new StringRequest(sb.toString(),
				new TopicAboutResponseListener(this), 
				new TopicAboutErrorListener(this));
		VolleyRequestManager.getInstance(getActivity()).addToRequestQueue(stringRequest);
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		TopicAboutItem topicAboutItem = (TopicAboutItem) adapter.getChild(groupPosition, childPosition);
		
		// Playback needs at least one of the three sources; with all three empty a toast is shown
		// and nothing starts.
		if(TextUtils.isEmpty(topicAboutItem.getRecordUrl())&&
				TextUtils.isEmpty(topicAboutItem.getM3u8AccessAddress())&&
				TextUtils.isEmpty(topicAboutItem.getRtmpAccessAddress())){
			Toast.makeText(getActivity(), R.string.toast_play_error, Toast.LENGTH_SHORT).show();
			return false;
		}
		
		Intent intent = new Intent(getActivity(), MediaPlayer.class);
		Bundle b = new Bundle();
		b.putSerializable("argsMediaItem",topicAboutItem);
		intent.putExtras(b);
		startActivity(intent);
		
		// Returning false in both paths reports the click as not handled.
		return false;
	}
	
}
