package com.taldelia.ads;

import android.support.v4.app.Fragment;

/**
 * Classe initial to trigger the first fragment of Ads
 */
public class AdsFragmentActivity extends SingleFragmentActivity {

	/**
	 * Supplies the single fragment this activity hosts: a new AdsFragment.
	 */
	@Override
	protected Fragment createFragment() {
		return new AdsFragment();
	}

}
