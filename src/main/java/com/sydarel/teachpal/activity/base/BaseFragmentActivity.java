/*
 * Base for activities that swap screens inside R.id.fragment_container. Subclasses supply
 * createFragment, which builds a fragment from a tag and an optional bundle, and
 * prepareTransaction, which may adjust each transaction before commit. showFragment replaces the
 * container's content, addFragment stacks a fragment on top, and both record the tag in
 * currentFragmentTag. Each change uses either the push animation (slide in from the right) or
 * animOut (slide in from the left), and commits with state loss allowed. The launch helpers and
 * back-key handling mirror the plain activity base.
 */
package com.sydarel.teachpal.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sydarel.teachpal.ActivityUtils;
import com.sydarel.teachpal.R;

public abstract class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Tag of the fragment most recently shown or added. It is set after the commit call, and
	 * removeFragment leaves it unchanged.
	 */
	protected String currentFragmentTag;
	private SharedPreferences prefs;

	public static void startActivity(final Activity activity,
			final String action, final Bundle bundle,
			final Class<? extends BaseFragmentActivity> activityClass) {
		final Intent intent = new Intent(activity, activityClass);
		intent.setAction(action);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.translate_right_in,
				R.anim.translate_left_out);
	}

	/**
	 * Attaches an empty bundle, so the intent carries an extras bundle even when the caller has no
	 * arguments.
	 */
	public static void startActivity(final Activity activity,
			final String action,
			final Class<? extends BaseFragmentActivity> activityClass) {
		final Intent intent = new Intent(activity, activityClass);
		intent.setAction(action);
		intent.putExtras(new Bundle());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.translate_right_in,
				R.anim.translate_left_out);
	}

	protected abstract Fragment createFragment(final String tag,
			final Bundle bundle);

	/**
	 * Removes the fragment with the reverse (left-in/right-out) animation. commitAllowingStateLoss
	 * lets this run even after the activity state is saved, though the change is then not kept if
	 * the activity is restored.
	 */
	public void removeFragment(final Fragment fragment) {
		final FragmentTransaction tx = getSupportFragmentManager()
				.beginTransaction();
		animOut(tx);
		tx.remove(fragment);
		tx.commitAllowingStateLoss();
	}

	/**
	 * Forward animation: the new fragment slides in from the right while the old one leaves to the
	 * left.
	 */
	protected void setPushAnimation(final FragmentTransaction tx) {
		tx.setCustomAnimations(R.anim.translate_right_in,
				R.anim.translate_left_out);
	}

	/**
	 * Order matters: the fragment is built, the subclass edits the transaction, and then the
	 * animation is set. setCustomAnimations only applies to operations added after it, so it must
	 * come before replace.
	 */
	public void showFragment(final String tag, final Bundle bundle,
			final boolean pushAnimation) {
		final FragmentTransaction tx = getSupportFragmentManager()
				.beginTransaction();
		final Fragment f = createFragment(tag, bundle);
		prepareTransaction(tag, tx);
		if (pushAnimation) {
			setPushAnimation(tx);
		} else {
			animOut(tx);
		}
		tx.replace(R.id.fragment_container, f).commitAllowingStateLoss();
		currentFragmentTag = tag;
	}

	protected abstract void prepareTransaction(final String tag,
			final FragmentTransaction tx);

	/**
	 * Same as the bundle overload but passes null to createFragment, so subclasses must accept a
	 * missing bundle.
	 */
	public void showFragment(final String tag, final boolean pushAnimation) {
		final FragmentTransaction tx = getSupportFragmentManager()
				.beginTransaction();
		final Fragment f = createFragment(tag, null);
		prepareTransaction(tag, tx);
		if (pushAnimation) {
			setPushAnimation(tx);
		} else {
			animOut(tx);
		}
		tx.replace(R.id.fragment_container, f).commitAllowingStateLoss();
		currentFragmentTag = tag;
	}

	/**
	 * Backward animation, the mirror of setPushAnimation; subclasses may override it.
	 */
	protected void animOut(final FragmentTransaction tx) {
		tx.setCustomAnimations(R.anim.translate_left_in,
				R.anim.translate_right_out);
	}

	/**
	 * Adds over whatever the container already holds, so earlier fragments stay attached
	 * underneath. No back-stack entry is made here unless prepareTransaction adds one.
	 */
	public void addFragment(final String tag, final Bundle bundle,
			final boolean pushAnimation) {
		final FragmentTransaction tx = getSupportFragmentManager()
				.beginTransaction();
		final Fragment f = createFragment(tag, bundle);
		prepareTransaction(tag, tx);
		if (pushAnimation) {
			setPushAnimation(tx);
		} else {
			animOut(tx);
		}
		tx.add(R.id.fragment_container, f);
		tx.commitAllowingStateLoss();
		currentFragmentTag = tag;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = this.getSharedPreferences(getApplication().getPackageName(),
				Context.MODE_PRIVATE);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityUtils.finishWithTransition(this);
		}
		return super.onKeyDown(keyCode, event);
	}
}
