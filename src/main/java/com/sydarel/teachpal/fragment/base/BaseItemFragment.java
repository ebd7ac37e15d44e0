/*
 * Base for the four home tabs hosted in HomeActivity: createFragment maps a tab index to its
 * fragment, onCreate captures the host and loads the tab names, and onViewCreated titles the top
 * bar with the name at the index given by the argsNum argument.
 */
package com.sydarel.teachpal.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.activity.HomeActivity;
import com.sydarel.teachpal.fragment.ItemHomeChatFragment;
import com.sydarel.teachpal.fragment.ItemHomeContractFragment;
import com.sydarel.teachpal.fragment.ItemHomeFindFragment;
import com.sydarel.teachpal.fragment.ItemHomeUserFragment;

public class BaseItemFragment extends Fragment {

    protected String[] tabNames;

    private TextView titleView;

    public HomeActivity activity;

    public static Fragment createFragment(int num) {
        Fragment fragment = null;

        // Only indexes 0 to 3 give a fragment; any other returns null. No arguments are set here,
        // so the caller must add argsNum.
        if (num == 0) {
            fragment = new ItemHomeFindFragment();
        } else if (num == 1) {
            fragment = new ItemHomeChatFragment();
        } else if (num == 2) {
            fragment = new ItemHomeContractFragment();
        } else if (num == 3) {
            fragment = new ItemHomeUserFragment();
        }

        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity instanceof HomeActivity) {
            this.activity = (HomeActivity)activity;
        }

        // Loaded in onCreate so the names are ready when onViewCreated indexes them.
        tabNames = getResources().getStringArray(R.array.tabhost_item_name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Fragment's default returns null, so a subclass must inflate its own layout, one that
        // contains the title view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing argsNum reads as 0, the first name; the value must be a valid index into
        // tabNames, so 2 titles the screen with the third name.
        int showNum = getArguments().getInt("argsNum");

        titleView = (TextView) view.findViewById(R.id.view_topbar_tv_title);

        setTitle(tabNames[showNum]);
    }

    protected void setTitle(CharSequence title) {
        // No null check, so call this only after onViewCreated.
        titleView.setText(title);
    }

}
