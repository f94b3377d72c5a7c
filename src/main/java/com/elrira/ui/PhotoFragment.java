/*
 * Shows one remote item photo whose path comes from the "url" argument. Picasso loads it into a
 * clickable ImageView whose click opens the photo viewer through PhotoClickListener. onCreate
 * reads the url and item from the arguments before onCreateView builds the view.
 */
package com.elrira.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elrira.R;
import com.elrira.model.Item;
import com.squareup.picasso.Picasso;

public final class PhotoFragment extends Fragment
{

    private String imageUrl;
    private android.view.View.OnClickListener clickListener;
    Item item;

    public PhotoFragment()
    {
        // Created once per fragment and attached to each view the fragment builds.
        clickListener = new PhotoClickListener(this);
    }

    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        imageUrl = getArguments().getString("url");
        item = (Item)getArguments().getSerializable("item");
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ImageView imageView = (ImageView)inflater.inflate(R.layout.item_image, null);
        // The "url" argument holds only the part appended to the fixed host prefix.
        String finalUrl = "http://images.example" + imageUrl;
        Picasso.with(inflater.getContext()).load(finalUrl).into(imageView);
        imageView.setClickable(true);
        imageView.setOnClickListener(clickListener);
        return imageView;
    }
}
