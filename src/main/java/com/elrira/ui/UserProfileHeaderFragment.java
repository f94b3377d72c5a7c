/*
 * Builds the profile header on its own from the activity's "user" extra: photo, blurred
 * background, rating, name and rating text, showing the favourites tab on the session user's own
 * profile. Unlike UserProfileFragment, it has no fallback when the extra is missing, leaves the
 * tab bar as inflated and loads no items.
 */
package com.elrira.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrira.R;
import com.elrira.custom.CustomFragment;
import com.elrira.model.User;
import com.elrira.utils.AppUtils;
import com.elrira.utils.BlurTransformation;
import com.elrira.utils.CircleTransform;
import com.elrira.utils.SessionManager;
import com.squareup.picasso.Picasso;

public final class UserProfileHeaderFragment extends CustomFragment {

    /**
     * Holds the inflated header, which is also the view returned.
     */
    private View header;

    private User user;
    private SessionManager session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // get the session
        this.session = SessionManager.getInstance(getActivity());

        // get the user from the intent
        this.user = (User) getActivity().getIntent().getParcelableExtra("user");

        // the fragment layout
        header = inflater.inflate(R.layout.user_profile_header, null);

        // scale the default image (the result is not used)
        Bitmap defaultImage = BitmapFactory.decodeResource(getResources(), R.drawable.perfil);
        AppUtils.blur(defaultImage, 50);

        ImageView ivImage = (ImageView) header.findViewById(R.id.iv_image);
        ImageView ivBlurredImage = (ImageView) header.findViewById(R.id.iv_blurred_image);

        // With no photo only the avatar is loaded, leaving the blurred background as inflated;
        // with a photo the same image is loaded twice, blurred and circle-cropped, both showing
        // the app icon while loading.
        if (user.getPhoto() == null) {
            Picasso.with(getActivity())
                    .load(R.drawable.perfil)
                    .resizeDimen(R.dimen.user_profile_photo, R.dimen.user_profile_photo)
                    .transform(new CircleTransform())
                    .into(ivImage);
        } else {
            // A fixed prefix followed by the photo's name.
            String url = "http://cdn.example" + user.getPhoto().getName();
            Picasso.with(getActivity())
                    .load(url)
                    .placeholder(R.drawable.icon)
                    .transform(new BlurTransformation())
                    .into(ivBlurredImage);
            Picasso.with(getActivity())
                    .load(url)
                    .placeholder(R.drawable.icon)
                    .resizeDimen(R.dimen.user_profile_photo, R.dimen.user_profile_photo)
                    .transform(new CircleTransform())
                    .into(ivImage);
        }

        // set the ratingbar
        RatingBar rbRating = (RatingBar) header.findViewById(R.id.rating_bar);
        // Assumes a LayerDrawable with at least three layers; layer 2 gets the tint.
        LayerDrawable stars = (LayerDrawable) rbRating.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.elrira_yellow), PorterDuff.Mode.SRC_ATOP);
        rbRating.setRating(user.getRating());

        // set the name and the rating text
        TextView tvName = (TextView) header.findViewById(R.id.tv_name);
        tvName.setText(user.getFullname());
        TextView tvRatingText = (TextView) header.findViewById(R.id.tv_profile_rating);
        tvRatingText.setText(user.getRatingText());

        // show tab 3 if the user is the logged user
        if (user.getId().equals(session.getUser().getId())) {
            RelativeLayout ll_tab3 = (RelativeLayout) header.findViewById(R.id.ll_tab3);
            ll_tab3.setVisibility(View.VISIBLE);
        }

        return header;
    }


}
