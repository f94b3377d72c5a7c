/*
 * Fetches in the background the rating between the profile user, passed as the first execute
 * argument, and the session user, then shows it on the fragment's rating bar, with no rating shown
 * as zero stars.
 */
package com.elrira.ui;

import android.os.AsyncTask;

import com.elrira.model.User;

final class LoadUserRatingTask extends AsyncTask {

    private RateUserFragment fragment;

    @Override
    protected final Object doInBackground(Object... variables) {


        User user = ((User[]) variables)[0];


        return fragment.app.userClient.getUserRating(user, fragment.session.getUser());


    }


    LoadUserRatingTask(RateUserFragment fragment) {


        this.fragment = fragment;


    }


    @Override
    protected final void onPostExecute(Object ratingObj) {


        Float rating = (Float) ratingObj;


        if (null == rating) {


            fragment.ratingBar.setRating(0);


        } else {


            fragment.ratingBar.setRating(rating);


        }


    }


}
