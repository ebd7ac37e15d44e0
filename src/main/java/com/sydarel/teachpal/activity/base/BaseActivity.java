/*
 * Base for plain activities. onCreate runs the superclass setup, opens the app's private shared
 * preferences named after the package, and then calls the subclass's initViews to build the UI.
 * The static startActivity helpers build an explicit intent with the given action, launch it and
 * play a slide-in-from-right transition. The back key goes through
 * ActivityUtils.finishWithTransition before normal key handling.
 */
package com.sydarel.teachpal.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sydarel.teachpal.ActivityUtils;
import com.sydarel.teachpal.R;

public abstract class BaseActivity extends Activity {
    private SharedPreferences prefs;

    /**
     * Copies every extra in bundle onto the intent, so callers pass their arguments here rather
     * than building the intent themselves.
     */
    public static void startActivity(final Activity activity,
                                     final String action, final Bundle bundle,
                                     final Class<? extends Activity> activityClass) {
        final Intent intent = new Intent(activity, activityClass);
        intent.setAction(action);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Must follow startActivity directly, so that this enter/exit pair replaces the default
        // animation for this launch.
        activity.overridePendingTransition(R.anim.translate_right_in,
                R.anim.translate_left_out);
    }

    public static void startActivity(final Activity activity,
                                     final String action,
                                     final Class<? extends Activity> activityClass) {
        final Intent intent = new Intent(activity, activityClass);
        intent.setAction(action);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.translate_right_in,
                R.anim.translate_left_out);
    }

    protected abstract void initViews();

    /**
     * Sets all four fragment animations. The first two serve the forward change; the last two are
     * the pop-enter and pop-exit used when the back stack is popped.
     */
    protected void animOut(final FragmentTransaction tx) {
        tx.setCustomAnimations(R.anim.translate_right_in,
                R.anim.translate_left_out, R.anim.translate_left_in,
                R.anim.translate_right_out);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = this.getSharedPreferences(getApplication().getPackageName(),
                Context.MODE_PRIVATE);
        // Called last, so the superclass state is in place before subclasses look up and bind
        // views.
        this.initViews();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Starts the animated finish, then still passes the key on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityUtils.finishWithTransition(this);
        }
        return super.onKeyDown(keyCode, event);
    }
}
