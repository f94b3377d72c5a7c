package com.elrira.remote;

import com.elrira.model.Collection;

import java.util.List;

/**
 * Item collections, each with the number of items in it. (ElriraApplication.collectionService)
 */
public class CollectionService extends BaseClient {

    public List<Collection> getCollections() {
        // A null answer gives an empty list, and a failed request throws.
        return list(get("/collections", Collection[].class));
    }

}
