/*
 * The README's start command (host side, not a test): starts the stand-in servers, then the app from
 * its manifest under Robolectric (its Application, then its MAIN/LAUNCHER activity), follows it to
 * Home as a user would, prints each screen it reaches and saves a picture of Home in target/home.png.
 * Run: mvn -B test -Dtest=StartApp
 */
package com.sydarel.teachpal.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.StandIns;
import com.sydarel.teachpal.activity.GuideActivity;
import com.sydarel.teachpal.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Builds each activity named by the launcher intent and by later started intents, drives the guide
 * to its last page and clicks finish, idling the main looper 500 ms per step, until HomeActivity
 * or 600 steps. It then prints Home's tab texts, found by walking the indicator's view tree, and
 * draws the decor view to a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void run() throws Exception {
		StandIns.start();
		System.out.println("app: " + RuntimeEnvironment.getApplication().getClass().getName());
		Intent next = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = null;
		for (int step = 0; step < 600 && !(screen instanceof HomeActivity); step++) {
			if (next != null) {
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
						next).setup().get();
				System.out.println("screen: " + screen.getClass().getSimpleName()
						+ (next.getAction() != null ? " (" + next.getAction() + ")" : ""));
			} else if (screen instanceof GuideActivity) { // the first run: to the guide's last page, then on
				ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				shadowOf(Looper.getMainLooper()).idle();
				screen.findViewById(R.id.guide_finish).performClick();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(50); // the stand-ins answer on their own threads
			next = shadowOf(screen).getNextStartedActivity();
		}
		if (!(screen instanceof HomeActivity))
			throw new AssertionError("Home not reached; last screen " + screen);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		StringBuilder tabs = new StringBuilder();
		texts(screen.findViewById(R.id.indicator), tabs);
		System.out.println("Home tabs:" + tabs);
		View root = screen.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File out = new File(System.getProperty("basedir", "."), "target/home.png");
		out.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("Home screenshot: " + out);
	}

	static void texts(View v, StringBuilder out) {
		if (v instanceof TextView)
			out.append(" [").append(((TextView) v).getText()).append("]");
		if (v instanceof ViewGroup)
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++)
				texts(((ViewGroup) v).getChildAt(k), out);
	}
}
