package com.taldelia.ads;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Activity hosting the single fragment that its subclass creates
 */
public abstract class SingleFragmentActivity extends FragmentActivity {

	/**
	 * Supplies the fragment this activity hosts.
	 */
	protected abstract Fragment createFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A re-created activity has its fragment back already
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager.findFragmentById(android.R.id.content) == null) {
			fragmentManager.beginTransaction().add(android.R.id.content, createFragment()).commit();
		}
	}
}
