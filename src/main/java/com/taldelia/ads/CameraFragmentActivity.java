package com.taldelia.ads;

import android.support.v4.app.Fragment;

/**
 * This class will create the initial class for the camera activity
 */
public class CameraFragmentActivity extends SingleFragmentActivity {

	/**
	 * Supplies the single fragment this activity hosts: a new CameraFragment.
	 */
	@Override
	protected Fragment createFragment() {
		return new CameraFragment();
	}
}
