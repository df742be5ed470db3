/*
 * Checks that the package's launcher intent starts AdsFragmentActivity hosting an AdsFragment,
 * that every OtherLibs font loads, and that the photo screen's title is drawn in the regular
 * condensed one. Fonts are compared by the width they give the same text, not by object identity.
 */
package com.taldelia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.taldelia.ads.others.OtherLibs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app starts as the launcher does, and its fonts load
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherIntentStartsAdsFragmentActivityWithItsFragment() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.taldelia.ads");
		// asSubclass throws ClassCastException unless the launcher activity extends
		// SingleFragmentActivity, which fails the test before any activity is built.
		Class<? extends SingleFragmentActivity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(SingleFragmentActivity.class);
		// setup takes the activity through create, start and resume, by which point the fragment
		// added in onCreate is in place under the content view.
		SingleFragmentActivity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		Fragment fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
		System.out.println("Started " + activity.getClass().getSimpleName() + " hosting "
				+ fragment.getClass().getSimpleName());

		assertEquals(AdsFragmentActivity.class, activity.getClass());
		assertEquals(AdsFragment.class, fragment.getClass());
	}

	@Test
	public void everyFontLoadsAndTheTitleHasTheRegularCondensed() {
		for (OtherLibs.FontType fontType : OtherLibs.FontType.values()) {
			assertNotNull(fontType.name(), OtherLibs.TypeFace(fontType, RuntimeEnvironment.getApplication()));
		}

		PhotoFragmentActivity activity = Robolectric.setupActivity(PhotoFragmentActivity.class);
		TextView title = (TextView) activity.findViewById(R.id.txt_title);
		// Copies of the title's paint keep its text size and style, so only the typeface differs
		// between the measurements.
		Paint condensed = new Paint(title.getPaint());
		condensed.setTypeface(OtherLibs.TypeFace(OtherLibs.FontType.IS_REGULAR_CONDENSED, activity));
		Paint plain = new Paint(title.getPaint());
		plain.setTypeface(Typeface.DEFAULT);

		String text = "The title in its condensed font";
		// An equal width within 0.01 with the condensed font, yet a different width with the
		// default one, shows the title uses the condensed typeface.
		assertEquals(condensed.measureText(text), title.getPaint().measureText(text), 0.01f);
		assertNotEquals(plain.measureText(text), title.getPaint().measureText(text), 0.01f);
	}
}
