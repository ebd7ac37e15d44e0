/*
 * Base for fragments hosted in MainActivity: onCreate keeps a typed reference to the host when it
 * is a MainActivity, and subclasses get a map from EditText views to strings and must supply their
 * own view.
 */
package com.sydarel.teachpal.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sydarel.teachpal.activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseMainFragment extends Fragment implements
        View.OnClickListener {

    protected MainActivity activity;
    protected Map<EditText, String> textMap = new HashMap<EditText, String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returns null because no layout is inflated here, so a subclass must override this to
        // show anything.
        super.onCreateView(inflater, container, savedInstanceState);
        String action = getArguments().getString("action");
        View view = null;

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            this.activity = (MainActivity) activity;
        }
    }

    public static BaseMainFragment newInstance(String action, Bundle args) {
        BaseMainFragment fragment = null;

        // A null args is replaced with a new Bundle before the action is stored under the action
        // key.
        if (args == null) {
            args = new Bundle();
        }
        args.putString("action", action);
        fragment.setArguments(args);

        return fragment;
    }

}
