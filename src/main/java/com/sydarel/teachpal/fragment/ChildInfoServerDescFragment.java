/*
 * Fills the description tab of a service: title, price, finish time, language, category, service
 * modes, an optional custom key and value, the introduction text and any introduction images. The
 * Services object comes from arguments under argsHomeContent and is bound once in onViewCreated;
 * nothing is bound when it is null. Category names are looked up in the shared
 * TeachPal.categoryMap, and images are fetched through the shared Volley image loader. Tapping the
 * warning icon next to the mode opens a message dialog whose dismiss listener receives this
 * fragment.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.widget.dialog.SimpleMessageDialog;

import java.text.DecimalFormat;

public class ChildInfoServerDescFragment extends Fragment implements OnClickListener {
	
	private TextView titleView;
	private TextView priceView;
	private TextView finishTimeView;
	private TextView typeView;
	private TextView langView;
	private TextView descView;
	private TextView modeView;
	private TextView customKeyView;
	private TextView customValueView;
	
	private ImageView modeWarnIcon;
	
	private LinearLayout imageContainer;
	
	private Services services;

	public static ChildInfoServerDescFragment newInstance(Services services) {
		ChildInfoServerDescFragment f = new ChildInfoServerDescFragment();
		Bundle args = new Bundle();
		args.putSerializable("argsHomeContent", services);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
		modeView = (TextView) view.findViewById(R.id.frag_info_server_tv_mode);
		customKeyView = (TextView) view.findViewById(R.id.frag_info_server_tv_key);
		customValueView = (TextView) view.findViewById(R.id.frag_info_server_tv_value);
		modeWarnIcon = (ImageView) view.findViewById(R.id.frag_info_server_iv_mode_warn);
		imageContainer = (LinearLayout) view.findViewById(R.id.frag_info_server_ll_desc_container_desc);
		modeWarnIcon.setOnClickListener(this);
		bindServices(services);
	}

	private void bindServices(Services services) {
		if(null != services){
			
			String title = services.getName();
			double price = services.getPrice();
	    	int finishTime = services.getFinishTime();
			String targetLanguage = services.getLanguageName();
			String mode = services.getServiceMode();
	    	
	    	titleView.setText(title);
	    	// Concatenating with an empty string turns the int into its decimal text; setText with
	    	// a bare int would be read as a resource id.
	    	finishTimeView.setText(finishTime+"");
	    	// Always two decimals: 3.5 shows as $3.50, and 12 as $12.00.
	    	DecimalFormat df = new DecimalFormat("#0.00");
	    	priceView.setText("$"+df.format(price));
	    	
			int cateId = services.getCategoriesId();
			if(!TextUtils.isEmpty(targetLanguage))
				langView.setText(targetLanguage);

			// service modes are ";"-separated codes, one line per mode
			if(!TextUtils.isEmpty(mode)){
				// Known codes are 1 and 2, so "1;2" gives two lines. Other codes add no text, but
				// a line break is still inserted before every entry after the first.
				String[] modes = mode.split(";");
				StringBuilder builder = null;
				
				if(modes != null) {
					for (String single : modes) {
						if(builder == null){
							builder = new StringBuilder();
						}
						else {
							builder.append("\n");
						}
						if("1".equals(single)){
							builder.append(getResources().getString(R.string.server_mode_1_show));
						}
						else if("2".equals(single)){
							builder.append(getResources().getString(R.string.server_mode_2_show));
						}
					}
				}
				// The builder stays null only when split yields no entries, as with ";", and then
				// the first mode text is used as the default.
				if(builder == null){
					builder = new StringBuilder();
					builder.append(getResources().getString(R.string.server_mode_1_show));
				}
				modeView.setText(builder.toString());
			}
			else{
				// An empty or null mode also defaults to the first mode text.
				modeView.setText(getResources().getString(R.string.server_mode_1_show));
			}
			
			// A negative id skips the lookup; an id missing from the map leaves the type text as
			// laid out.
			if (cateId >= 0) {
				Category cateCate = TeachPal.categoryMap.get(cateId);
				if(null != cateCate)
					typeView.setText(cateCate.getCategoryName());
			}
			
			String customKey = services.getCustomKey();
			String customVlaue = services.getCustomValue();
			if(!TextUtils.isEmpty(customKey) && !TextUtils.isEmpty(customVlaue)){
				// The key gets a full-width colon appended before its value.
				customKeyView.setText(customKey+"\uff1a");
				customValueView.setText(customVlaue);
			}
			
			String introduction = services.getIntroduction();
	    	String descImgUrl = services.getIntrImgUrl();
	    	
	    	descView.setText(introduction);
	    	
	    	if(!TextUtils.isEmpty(descImgUrl)){
	    		// Screen width is read once and handed to every image listener.
	    		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
	    		// Each ImageView is added before its load starts, so images keep the order of the
	    		// string whatever order the responses arrive in.
	    		for(String s : descImgUrl.split(";")) {
	    			ImageView image = new ImageView(getActivity());
	    			LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    			image.setLayoutParams(lp);
	    			imageContainer.addView(image);
	    			ImageLoader imageLoader = VolleyRequestManager.getInstance(getActivity()).getImageLoader();
	    			imageLoader.get("http://api.tutor-app.example/"+s, new ChildInfoDescImageListener(this, width, image));
	    		}
	    	}
		}
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.frag_info_server_iv_mode_warn:
			showModeWarning();
			break;
		}
		
	}
	
	/**
	 * A new dialog is built on each tap, and its listener holds this fragment.
	 */
	private void showModeWarning(){
		SimpleMessageDialog dialog = new SimpleMessageDialog(getActivity(), 
				R.string.dialog_message_title_1, R.string.server_warning_show, 
				false);
		dialog.setListener(new ChildInfoDialogDismissListener(this));
		dialog.show();
	}
}
