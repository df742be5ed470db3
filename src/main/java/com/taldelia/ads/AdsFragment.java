package com.taldelia.ads;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A simple {@link Fragment} subclass.
 * 
 * 
 */
public class AdsFragment extends Fragment {

	/**
	 * Constructor des ads fragment
	 */
	public AdsFragment() {
		// Required empty public constructor
	}

	/**
	 * Only delegates to the superclass; this fragment adds no setup of its own.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
