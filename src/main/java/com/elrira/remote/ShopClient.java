/*
 * Fetches the shops from the server's /shops path as a list, through the inherited get and list
 * helpers.
 */
package com.elrira.remote;

import com.elrira.model.Shop;

import java.util.List;

/**
 * The shops with lockers. (ElriraApplication.shopClient)
 */
public class ShopClient extends BaseClient {

    public List<Shop> getShops() {
        return list(get("/shops", Shop[].class));
    }

}
