/*
 * Gives the SingleFragmentActivity base a new PhotoFilterFragment each time createFragment runs.
 */
package com.taldelia.ads;

import android.support.v4.app.Fragment;

public class PhotoFilterFragmentActivity extends SingleFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return new PhotoFilterFragment();
	}

}
