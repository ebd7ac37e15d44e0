/*
 * Fills the description tab from one Services object taken from the fragment arguments. It sets
 * the title, price and finish-time texts, and looks up category and language names in
 * TeachPal.categoryMap and TeachPal.videoChannelMap by the service's ids. It then adds one
 * ImageView per image path and loads each through the shared Volley ImageLoader, passing a
 * ScaledImageListener. All binding happens once, in onViewCreated, after the views are found.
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
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.domain.Category;
import com.sydarel.teachpal.domain.Services;
import com.sydarel.teachpal.domain.VideoChannel;
import com.sydarel.teachpal.http.VolleyRequestManager;

/**
 * Description tab: title, price, duration, category, language, text and images. It reads the
 * service from "argsHomeContent" and has no factory, so the caller must put that argument.
 */
public class ChildInfoServerLabelledDescFragment extends Fragment {
	
	private TextView titleView;
	private TextView priceView;
	private TextView finishTimeView;
	private TextView typeView;
	private TextView langView;
	private TextView descView;
	
	private LinearLayout imageContainer;
	
	private Services services;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_info_server_child_desc, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Bundle args = getArguments();
		services = (Services) args.getSerializable("argsHomeContent");
		titleView = (TextView) view.findViewById(R.id.frag_info_server_tv_title);
		priceView = (TextView) view.findViewById(R.id.frag_info_server_tv_price);
		finishTimeView = (TextView) view.findViewById(R.id.frag_info_server_tv_finish);
		typeView = (TextView) view.findViewById(R.id.frag_info_server_tv_type);
		langView = (TextView) view.findViewById(R.id.frag_info_server_tv_lang);
		descView = (TextView) view.findViewById(R.id.frag_info_server_tv_desc);
		imageContainer = (LinearLayout) view.findViewById(R.id.frag_info_server_ll_desc_container);
		// Views must be found before binding, because bindServices writes into them.
		bindServices(services);
		
	}
	
	/**
	 * A null service binds nothing, and every view keeps its inflated content.
	 */
	private void bindServices(Services services) {
		if(null != services) {
			String title = services.getName();
			double price = services.getPrice();
	    	int finishTime = services.getFinishTime();
	    	String introduction = services.getIntroduction();
	    	String descImgUrl = services.getIntrImgUrl();
	    	
	    	titleView.setText(title);
	    	// Reads as the finish-time label, the number and the day unit, e.g. label + 7 + unit.
	    	finishTimeView.setText(getString(R.string.n18_finish_time) + finishTime+getString(R.string.n18_day));
	    	// Plain double-to-string, so 5.0 shows as "$5.0" and 5.25 as "$5.25".
	    	priceView.setText("$"+price);
	    	descView.setText(introduction);
	    	
			// Both ids come straight from the service; they serve as lookup keys and as the range
			// checks below.
			int cateId = services.getCategoriesId();
			int taregLangId = services.getVideoChannelId();
			// Ids outside 0..size-1 leave the type text as inflated, and so does a missing entry.
			if (cateId >= 0 && cateId < TeachPal.categoryMap.size()) {
				Category cateCate = TeachPal.categoryMap.get(cateId);
				if(null != cateCate)
					typeView.setText(getString(R.string.n18_cate_type)+cateCate.getCategoryName());
			}
			// The same range rule applies to videoChannelMap.
			if (taregLangId >= 0 && taregLangId < TeachPal.videoChannelMap.size()) {
				VideoChannel videoChannel = TeachPal.videoChannelMap.get(taregLangId);
				if(null != videoChannel)
				langView.setText(getString(R.string.n18_taget_lang)+videoChannel.getName());
			}
	    	if(!TextUtils.isEmpty(descImgUrl)){
	    		// The screen width goes to each image listener together with its view.
	    		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
	    		// One ImageView per ";"-separated path. Each is added before its load starts, so
	    		// images keep the path order whatever order they arrive in.
	    		for(String s : descImgUrl.split(";")) {
	    			ImageView image = new ImageView(getActivity());
	    			LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    			image.setLayoutParams(lp);
	    			// The container is not cleared first, so these views follow any children the
	    			// layout already holds.
	    			imageContainer.addView(image);
	    			ImageLoader imageLoader = VolleyRequestManager.getInstance(getActivity()).getImageLoader();
	    			// Each stored path is relative and gets the host prefix here. The listener
	    			// receives this fragment, the width and its own view.
	    			imageLoader.get("http://api.tutor-app.example/"+s, new ScaledImageListener(this, width, image));
	    		}
	    	}
		}
	}
}
