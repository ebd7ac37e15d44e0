/*
 * Holds a typed reference to the host BackActivity, left null under any other host, and builds its
 * view from the section_number argument, which must be set before the view is created.
 */
package com.sydarel.teachpal.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.activity.BackActivity;

/**
 * Base fragment that inflates the list layout for sections 1 to 4.
 *
 */
public class SectionsFragment extends Fragment {
	
	protected BackActivity activity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FragmentActivity fragmentActivity = getActivity();
		if(fragmentActivity instanceof BackActivity)
		{
			activity = (BackActivity) fragmentActivity;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = null;
		
		// A missing key reads as 0, which falls to the default branch and returns no view.
		int sectionNumber = getArguments().getInt("section_number");
		
		switch(sectionNumber)
		{
		  case 1:
		  case 2:
		  case 3:
		  case 4:
			  rootView = inflater.inflate(R.layout.view_list_bigline, container, false);
			  break;
			  
		 default:
			 break;
		}
		
		return rootView;
	}
}
