/*
 * One page of a three-page guide: newInstance stores the page number in the arguments,
 * onCreateView inflates the matching layout, and onViewCreated wires the finish button on the last
 * page only.
 */
package com.sydarel.teachpal.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydarel.teachpal.R;

public class GuideFragment extends Fragment {
    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Set in onCreateView and read in onViewCreated, which the framework calls afterwards.
     */
    private int section;
    private View finishButton;

    public static GuideFragment newInstance(int sectionNumber) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android re-creates fragments through a public no-argument constructor, so the page number
     * travels in the arguments instead.
     */
    public GuideFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        section = getArguments().getInt(ARG_SECTION_NUMBER);
        View view = null;
        // A number other than 1, 2 or 3 yields a null view, and onViewCreated is then not called.
        switch (section) {
            case 1:
                view = inflater.inflate(R.layout.guide_1, container, false);
                break;
            case 2:
                view = inflater.inflate(R.layout.guide_2, container, false);
                break;
            case 3:
                view = inflater.inflate(R.layout.guide_3, container, false);
                break;
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only the third layout needs the guide_finish view.
        if (section == 3) {
            finishButton = view.findViewById(R.id.guide_finish);
            finishButton.setOnClickListener(new GuideFinishClickListener(this));
        }
    }

}
