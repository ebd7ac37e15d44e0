/*
 * Renders a service's custom fields as key and value rows, reading the Services from arguments
 * under argsInfoId in onViewCreated. Each pair becomes an ItemKeyValue added to the container,
 * with a one-pixel divider between rows.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.domain.Services;
import com.sydarel.teachpal.widget.ItemKeyValue;

public class ChildInfoServerGuideFragment extends Fragment {
	
	private LinearLayout container;
	
	private Services services;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_info_server_child_guide, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		container = (LinearLayout) view.findViewById(R.id.frag_info_server_ll_desc_container);
		// Arguments must be set by the creator with this key, since the class has no factory of
		// its own.
		services = (Services) getArguments().getSerializable("argsInfoId");
		bindServices(services);
	}

	private void bindServices(Services services) {
		if(null != services){
			String customTitle = services.getCustomKey();
			String customContent = services.getCustomValue();
			
			// keys and values are parallel ";"-separated lists
			if(!TextUtils.isEmpty(customTitle) && !TextUtils.isEmpty(customContent)) {
				String[] titles = customTitle.split(";");
				String[] contents = customContent.split(";");
				
				// Keys drive the count, and each value is taken at the same index: "Level;Length"
				// with "Beginner;30" gives Level/Beginner and Length/30.
				for(int count = 0; count < titles.length; count++){
					ItemKeyValue item = new ItemKeyValue(getActivity());
					item.setKey(titles[count]);
					item.setValue(contents[count]);
					
					container.addView(item);
					
					// No divider follows the last row, so two rows get one divider.
					if(count != titles.length - 1){
						View v = new View(getActivity());
						LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
						v.setLayoutParams(lp);
						v.setBackgroundColor(getResources().getColor(R.color.gray_2));
						container.addView(v);
					}
				}
			}
		}
	}
}
