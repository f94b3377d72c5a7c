/*
 * Lets the session user rate the user passed in the activity's "user" extra. On creation it shows
 * the current rating, loaded by LoadUserRatingTask when the network is up; rating submits the
 * bar's value through SubmitRatingTask, which closes the activity when done, and cancel closes it
 * at once. Both tasks read the package-visible fields set here, so the view must be created before
 * either button is used.
 */
package com.elrira.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.elrira.ElriraApplication;
import com.elrira.R;
import com.elrira.commons.utils.Rating;
import com.elrira.custom.CustomActivity;
import com.elrira.custom.CustomFragment;
import com.elrira.model.User;
import com.elrira.utils.NetworkUtils;
import com.elrira.utils.SessionManager;

public final class RateUserFragment extends CustomFragment {

    /**
     * Package-visible so the rating tasks can read and set it.
     */
    RatingBar ratingBar;
    User user;
    ElriraApplication app;
    SessionManager session;

    public void onClickCancel(View view) {
        getActivity().finish();
    }

    public void onClickRate(View view) {

        Rating rating = new Rating();
        rating.setRating(ratingBar.getRating());
        // The rating carries the rater's id; the rated user travels separately as the fragment's
        // user.
        rating.setUser(session.getUser().getId());
        // Without network nothing is sent and the screen stays open.
        if (((CustomActivity) getActivity()).checkNetworkAvailable()) {
            new SubmitRatingTask(this).execute(new Rating[]{rating});
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // get a reference to the app
        this.app = (ElriraApplication) getActivity().getApplication();

        // get the session
        this.session = SessionManager.getInstance(getActivity());

        // get the user from the intent
        this.user = (User) getActivity().getIntent().getParcelableExtra("user");

        // the fragment layout
        View v = inflater.inflate(R.layout.user_profile_rating, null);

        // ratingBar
        ratingBar = (RatingBar) v.findViewById(R.id.ratingbar);

        // load the rating
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // load the user rating from the network
            new LoadUserRatingTask(this).execute(new User[]{user});
        } else {
            de.keyboardsurfer.android.widget.crouton.Crouton.makeText(getActivity(), R.string.no_internet, de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
        }

        // set the menu
        setHasOptionsMenu(false);

        return v;
    }
}
