package com.elrira.model;

import android.os.Parcel;

/**
 * Only its parcel form is used, through DataCreator.
 */
public class Data {

    Data(final Parcel in) {
    }

}
