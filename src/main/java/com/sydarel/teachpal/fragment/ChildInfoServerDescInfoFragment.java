/*
 * Shows a service's introduction text followed by its introduction images, one full-width
 * ImageView per ";"-separated path. The Services is read in onViewCreated from arguments under
 * argsInfoId, so whoever creates this fragment must supply that key; a null value leaves the views
 * as laid out. Images load through the shared Volley image loader with a listener that gets this
 * fragment, the screen width and the target view.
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
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.domain.Services;
import com.sydarel.teachpal.http.VolleyRequestManager;

public class ChildInfoServerDescInfoFragment extends Fragment {
	
	private TextView descView;
	
	private LinearLayout imageContainer;
	
	private Services services;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_info_server_child_guide, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// getArguments must be non-null here, since this class sets no arguments itself.
		services = (Services) getArguments().getSerializable("argsInfoId");
		descView = (TextView) view.findViewById(R.id.frag_info_server_tv_desc);
		imageContainer = (LinearLayout) view.findViewById(R.id.frag_info_server_ll_desc_container);
		bindServices(services);
	}

	private void bindServices(Services services) {

		if(null != services){
			String introduction = services.getIntroduction();
	    	String descImgUrl = services.getIntrImgUrl();
	    	
	    	descView.setText(introduction);
	    	
	    	if(!TextUtils.isEmpty(descImgUrl)){
	    		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
	    		for(String s : descImgUrl.split(";")) {
	    			ImageView image = new ImageView(getActivity());
	    			LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    			image.setLayoutParams(lp);
	    			// Added before loading starts, so the on-screen order follows the path order.
	    			imageContainer.addView(image);
	    			ImageLoader imageLoader = VolleyRequestManager.getInstance(getActivity()).getImageLoader();
	    			imageLoader.get("http://api.tutor-app.example/"+s, new ChildInfoDescInfoImageListener(this, width, image));
	    		}
	    	}
		}
	}
}
