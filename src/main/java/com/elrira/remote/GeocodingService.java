package com.elrira.remote;

import com.elrira.model.Location;

/**
 * Address search. (ElriraApplication.geocodingService)
 */
public class GeocodingService extends BaseClient {

    /** The place the address names, tagged with its name; null when none is known. */
    public Location findLocation(String address) {
        // A 404 and a failed request both give null, so null can't tell "unknown" from
        // "unreachable".
        return find("/geocode?address={address}", Location.class, address);
    }

}
