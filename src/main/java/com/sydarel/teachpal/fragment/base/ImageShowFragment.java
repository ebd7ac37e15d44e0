/*
 * Shows one image of a paged set with an "n/total" label. newInstance packs the position, the
 * total and the URL into the arguments. onViewCreated reads them back, adds the API host in front
 * of a URL that lacks it, and loads the image through the shared Volley ImageLoader.
 */
package com.sydarel.teachpal.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.http.VolleyRequestManager;

public class ImageShowFragment extends Fragment{

	private int sectionNumber;
	private int sectionTotal;
	private String sectionUrl;
	
	/**
	 * Returns a new instance of this fragment for the given section number.
	 */
	public static ImageShowFragment newInstance(int sectionNumber, int sectionTotal, String url) {
		ImageShowFragment fragment = new ImageShowFragment();
		Bundle args = new Bundle();
		args.putInt("section_number", sectionNumber);
		args.putInt("section_total", sectionTotal);
		args.putString("section_url", url);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The framework recreates fragments through this empty constructor, so every input must travel
	 * in the arguments bundle.
	 */
	public ImageShowFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.image_pager, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		sectionNumber = getArguments().getInt("section_number");		
		sectionTotal = getArguments().getInt("section_total");
		sectionUrl = getArguments().getString("section_url");
		
		// For example, "img/1.jpg" becomes the host followed by "img/1.jpg", while a URL that
		// already starts with the host is kept as is.
		if(!sectionUrl.startsWith("http://api.lessonhub.example/"))
		{
			sectionUrl = "http://api.lessonhub.example/" + sectionUrl;
		}
		
		TextView positionView = (TextView) view.findViewById(R.id.image_pager_text);
		positionView.setText(sectionNumber + "/" + sectionTotal);
		
		ImageView imageView = (ImageView) view.findViewById(R.id.image_pager_image);
		ImageLoader loader = VolleyRequestManager.getInstance(getActivity()).getImageLoader();
		// Resource ids of 0 mean no placeholder is shown while loading and no image is set on
		// error.
		loader.get(sectionUrl, ImageLoader.getImageListener(imageView, 0, 0));
	}

}
