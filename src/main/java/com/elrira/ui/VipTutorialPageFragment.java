/*
 * One page of the VIP tutorial, inflating the layout resource passed to newInstance.
 */
package com.elrira.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class VipTutorialPageFragment extends Fragment {

    /**
     * Zero until onCreate reads it back from the arguments.
     */
    private int layoutRes;

    public static VipTutorialPageFragment newInstance(int layoutRes) {
        VipTutorialPageFragment f = new VipTutorialPageFragment();

        // Supply the layout as an argument.
        Bundle args = new Bundle();
        // Kept in the arguments, which the framework restores when re-creating the fragment.
        args.putInt("layout", layoutRes);
        f.setArguments(args);

        // Keeps this instance across configuration changes.
        f.setRetainInstance(true);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the arguments from newInstance; without them getArguments returns null.
        layoutRes = getArguments().getInt("layout");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the page layout.
        View rootView = inflater.inflate(layoutRes, null);

        return rootView;
    }
}
