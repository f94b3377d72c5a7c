/*
 * Click handler for a PhotoFragment's image that opens PhotoViewActivity with the fragment's item
 * in the "item" extra. It reads fragment.item at click time, so it sees the value set in onCreate.
 */
package com.elrira.ui;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.elrira.PhotoViewActivity;

final class PhotoClickListener
    implements android.view.View.OnClickListener
{


    PhotoClickListener(PhotoFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(View v)
    {
        Intent i = new Intent(fragment.getActivity(), PhotoViewActivity.class);
        i.putExtra("item", (Parcelable) fragment.item);
        fragment.startActivity(i);
    }

    private PhotoFragment fragment;
}
