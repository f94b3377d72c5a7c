package com.elrira.model;

import java.io.Serializable;

/**
 * A shop with lockers; Serializable only, like Collection.
 */
public class Shop implements Serializable {

    private static final long serialVersionUID = -4410734528717306529L;

    private String id;

    private Address address;

    private String formattedAddress;

    private String phoneNumber;

    public String getId() {
        return id;
    }

    public Address getAddress() {
        return address;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * The shop's position.
     */
    public static class Address implements Serializable {

        private static final long serialVersionUID = 1630578915742270817L;

        private double latitude;

        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

    }

}
