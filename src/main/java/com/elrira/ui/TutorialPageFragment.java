/*
 * One tutorial page that inflates the layout resource given to newInstance.
 */
package com.elrira.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class TutorialPageFragment extends Fragment {
	/**
	 * I. Fields
	 */
	private int layoutRes;

	/**
	 * II. Constructor
	 */
	public TutorialPageFragment() {
	}

	/**
	 * III. Static methods
	 */
	public static TutorialPageFragment newInstance(int layoutRes) {
		TutorialPageFragment fragment = new TutorialPageFragment();
		Bundle args = new Bundle();
		// Stored in the arguments, which the framework restores on re-creation, rather than only
		// in the field.
		args.putInt("layout", layoutRes);
		fragment.setArguments(args);
		// Keeps this instance across configuration changes instead of re-creating it.
		fragment.setRetainInstance(true);
		return fragment;
	}

	/**
	 * IV. Methods
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the arguments set by newInstance; without them getArguments returns null.
		layoutRes = getArguments().getInt("layout");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(layoutRes, null);
	}
}
