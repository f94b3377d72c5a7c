/*
 * Sends the given rating for the fragment's user in the background, then shows a feedback toast
 * and closes the rating screen.
 */
package com.elrira.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.elrira.R;
import com.elrira.commons.utils.Rating;

final class SubmitRatingTask extends AsyncTask {

    private RateUserFragment fragment;

    SubmitRatingTask(RateUserFragment fragment) {


        this.fragment = fragment;


    }


    @Override
    protected final Object doInBackground(Object... variables) {


        // Expects a Rating array with the rating at index 0, as onClickRate passes it.
        Rating rating = ((Rating[]) variables)[0];


        fragment.app.userClient.submitRating(fragment.user, rating);


        // The result is unused.
        return "";


    }


    @Override
    protected final void onPostExecute(Object result) {


        Toast.makeText(this.fragment.getActivity(), R.string.rating_feedback, Toast.LENGTH_SHORT).show();


        fragment.getActivity().finish();


    }


}
