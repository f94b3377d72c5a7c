package com.elrira.model;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

/**
 * Serializable only; unlike the other models it has no parcel form.
 */
public class Collection implements Serializable {

    private static final long serialVersionUID = -1195809708614820231L;

    private String id;

    private String image;
    private String name;

    private Integer number;

    @SuppressWarnings("PMD.LongVariable")
    private Map<String, String> names;

    /**
     * @return the id
     */
    public String getId() {

        return id;

    }

    /**
     * @return the image
     */
    public String getImage() {

        return image;

    }

    /**
     * @return the name
     */
    public String getName() {

        // Looks up a localized name by the default locale's full tag, such as "es_ES", so a map
        // keyed by "es" alone gets no match.
        String name = null;

        if (names != null) {

            name = names.get(Locale.getDefault().toString());

        }

        // Falls back to the plain name when there is no map or no entry for the locale.
        return (name == null) ? this.name : name;

    }

    /**
     * @return the names
     */
    public Map<String, String> getNames() {

        return names;

    }

    /**
     * @return the number
     */
    public Integer getNumber() {

        return number;

    }

    /**
     * @param id the id to set
     */
    public void setId(final String id) {

        this.id = id;

    }

    /**
     * @param image the image to set
     */
    public void setImage(final String image) {

        this.image = image;

    }

    /**
     * @param name the name to set
     */
    public void setName(final String name) {

        this.name = name;

    }

    /**
     * @param names the names to set
     */
    public void setNames(final Map<String, String> names) {

        this.names = names;

    }

    /**
     * @param number the number to set
     */
    public void setNumber(final Integer number) {

        this.number = number;

    }

}
