/*
 * Makes Robolectric run the framework's own TabHost and TabSpec code instead of its simplified
 * shadow logic. Each shadow keeps the real object that Robolectric injects and forwards every
 * overridden call through a reflector interface. In that interface, @Direct methods invoke the
 * original framework method body and skip the shadow. As a result, tab indicators, the current tab
 * and the change listener all live in the real TabHost state. Every override needs a matching
 * Direct method, because the reflector finds the target by method name and parameter types.
 */
package com.sydarel.teachpal;

import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

/**
 * Robolectric's own TabHost shadow keeps the tab indicators out of the TabWidget (so Home's tab
 * listeners are never set); these let TabHost and its TabSpec run as on a device. Installed for
 * the package by robolectric.properties.
 */
public final class ShellTabShadows {
	/**
	 * Extends ShadowTabHost so that code which casts shadowOf(tabHost) still gets the expected
	 * type, while the overrides below take precedence over the parent's implementations.
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowTabHost {
		@RealObject
		TabHost real;

		/**
		 * Builds a fresh reflector on every call; it holds no state of its own, so nothing goes
		 * stale between calls.
		 */
		private Direct d() {
			return Reflector.reflector(Direct.class, real);
		}

		@Override @Implementation
		protected TabHost.TabSpec newTabSpec(String tag) {
			// The spec returned is a real framework TabSpec, so its own methods are then served by
			// RealTabSpec below.
			return d().newTabSpec(tag);
		}

		@Override @Implementation
		protected void addTab(TabHost.TabSpec spec) {
			// TabHost's own addTab builds the indicator view from the spec and adds it to the
			// TabWidget, which is the step the javadoc above says the stock shadow leaves out.
			d().addTab(spec);
		}

		@Override @Implementation
		protected void setCurrentTab(int index) {
			// The framework switches content and notifies the listener stored by
			// setOnTabChangedListener, because both live in the same real TabHost.
			d().setCurrentTab(index);
		}

		@Override @Implementation
		protected void setCurrentTabByTag(String tag) {
			d().setCurrentTabByTag(tag);
		}

		@Override @Implementation
		protected int getCurrentTab() {
			return d().getCurrentTab();
		}

		@Override @Implementation
		protected String getCurrentTabTag() {
			return d().getCurrentTabTag();
		}

		@Override @Implementation
		protected void setOnTabChangedListener(TabHost.OnTabChangeListener l) {
			// Stores the listener in the real TabHost, so the framework's own tab switching calls
			// it.
			d().setOnTabChangedListener(l);
		}

		@Override @Implementation
		protected View getCurrentView() {
			return d().getCurrentView();
		}

		@Override @Implementation
		protected TabWidget getTabWidget() {
			return d().getTabWidget();
		}

		@ForType(TabHost.class)
		interface Direct {
			@org.robolectric.util.reflector.Direct TabHost.TabSpec newTabSpec(String tag);
			@org.robolectric.util.reflector.Direct void addTab(TabHost.TabSpec spec);
			@org.robolectric.util.reflector.Direct void setCurrentTab(int index);
			@org.robolectric.util.reflector.Direct void setCurrentTabByTag(String tag);
			@org.robolectric.util.reflector.Direct int getCurrentTab();
			@org.robolectric.util.reflector.Direct String getCurrentTabTag();
			@org.robolectric.util.reflector.Direct void setOnTabChangedListener(TabHost.OnTabChangeListener l);
			@org.robolectric.util.reflector.Direct View getCurrentView();
			@org.robolectric.util.reflector.Direct TabWidget getTabWidget();
		}
	}

	/**
	 * Same forwarding for TabSpec, so a spec built by RealTabHost keeps its tag, indicator view
	 * and content factory in framework fields that addTab then reads.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec extends ShadowTabHost.ShadowTabSpec {
		@RealObject
		TabHost.TabSpec real;

		private Direct d() {
			return Reflector.reflector(Direct.class, real);
		}

		@Override @Implementation
		protected String getTag() {
			return d().getTag();
		}

		@Override @Implementation
		protected TabHost.TabSpec setIndicator(View view) {
			// Returns the real spec, so chained calls like setIndicator(...).setContent(...) keep
			// working.
			return d().setIndicator(view);
		}

		@Override @Implementation
		protected TabHost.TabSpec setContent(TabHost.TabContentFactory factory) {
			return d().setContent(factory);
		}

		/**
		 * Each method mirrors one override above; adding an override without its entry here breaks
		 * that call.
		 */
		@ForType(TabHost.TabSpec.class)
		interface Direct {
			@org.robolectric.util.reflector.Direct String getTag();
			@org.robolectric.util.reflector.Direct TabHost.TabSpec setIndicator(View view);
			@org.robolectric.util.reflector.Direct TabHost.TabSpec setContent(TabHost.TabContentFactory factory);
		}
	}
}
