/*
 * Shows a swipeable set of images whose addresses arrive as one semicolon-separated string in the
 * argsImageUrl extra, with an underline indicator following the current page. Without that extra,
 * or when it is empty, the activity finishes before setting any content.
 */
package com.sydarel.teachpal.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.sydarel.teachpal.R;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.UnderlinePageIndicator;

public class ImageShowActivity extends FragmentActivity {
	private ViewPager pager;
	private UnderlinePageIndicator indicator;
	private ImageShowPagerAdapter adapter;
	String[] images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		Bundle bundle = getIntent().getExtras();
		String url = null;
		if (bundle != null) {
			url = bundle.getString("argsImageUrl");
		}
		if (TextUtils.isEmpty(url)) {
			finish();
		} else {
			// For example "a.jpg;b.jpg;" gives two entries, since String.split drops trailing
			// empty strings.
			images = url.split(";");
			setContentView(R.layout.simple_underlines);
			adapter = new ImageShowPagerAdapter(this,
					getSupportFragmentManager());
			pager = (ViewPager) findViewById(R.id.pager);
			pager.setAdapter(adapter);
			indicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
			indicator.setViewPager(pager);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
