package com.elrira.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson maps "_links" and "_embebbed" here by key.
 */
public abstract class Container<T> {

    @SerializedName("_links")
    List<Container<T>.Link> links;

    @SerializedName("_embebbed")
    List<Container<T>.Link> embebbed;

    /**
     * An entry under "_links" or "_embebbed"; no member of it is read.
     */
    class Link {
    }

}
