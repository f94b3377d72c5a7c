package com.elrira.model;

import java.io.Serializable;

/**
 * A category of items; Serializable only, like Collection.
 */
public class Category implements Serializable {

    private static final long serialVersionUID = 3527419680215384062L;

    private String id;

    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
