/*
 * Holds the blur back on a paused executor to check the photo filter screen while it waits, then
 * runs the blur and touches the view to check that the erased original lets the blur show.
 */
package com.taldelia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.taldelia.ads.util.AdsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The photo filter screen
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoFilterFragmentActivityTest {

	@Test
	public void blursWithTheDialogUpThenTouchesShowTheBlur() {
		PausedExecutorService background = new PausedExecutorService();
		// Background AsyncTask work now runs only when runAll is called, so the dialog stays up
		// and the view stays invisible.
		ShadowPausedAsyncTask.overrideExecutor(background);
		byte[] jpeg = Pictures.stripes(80, 60);
		AdsUtil.setImageValue(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));

		PhotoFilterFragmentActivity activity = Robolectric.setupActivity(PhotoFilterFragmentActivity.class);
		SingleTouchEventView view = (SingleTouchEventView) Pictures.view(activity.getSupportFragmentManager()
				.findFragmentById(android.R.id.content));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(PhotoFilterFragment.isBlurr);
		assertTrue(dialog.isShowing());
		assertEquals(View.INVISIBLE, view.getVisibility());

		background.runAll();
		// onPostExecute is posted to the main looper, so it runs only once that looper idles.
		Pictures.idle();
		assertFalse(PhotoFilterFragment.isBlurr);
		assertFalse(dialog.isShowing());
		assertEquals(View.VISIBLE, view.getVisibility());

		Pictures.touch(view);
		Bitmap temp = AdsUtil.getTempImageValue();
		assertEquals(view.getWidth(), temp.getWidth());
		assertEquals(view.getHeight(), temp.getHeight());
		// Grey blur at the touch, sharp stripes of the original away from it
		assertTrue(Pictures.contrast(temp, view.getWidth() / 2 - 32, view.getHeight() / 2) < 60);
		assertTrue(Pictures.contrast(temp, 0, 10) > 150);
	}
}
