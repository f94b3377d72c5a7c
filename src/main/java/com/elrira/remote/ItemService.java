package com.elrira.remote;

import android.graphics.Bitmap;
import android.util.Log;

import com.elrira.commons.enums.ItemStatusEnum;
import com.elrira.commons.utils.Denounce;
import com.elrira.commons.utils.ItemCriteria;
import com.elrira.exceptions.StorageException;
import com.elrira.model.GeoItem;
import com.elrira.model.Item;

import org.springframework.http.HttpMethod;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Items: read, create, update, images, search and status. (ElriraApplication.itemService)
 */
public class ItemService extends BaseClient {

    /** Null when the server has no such item, as for a link to a removed one. */
    public Item getItem(String id) {
        // Any failure, not only a 404, also gives null.
        return find("/items/{id}", Item.class, id);
    }

    /** The server sets id, dates, status ENABLED and firstTime. */
    public Item createItem(Item item) {
        // Unlike getItem, a failure here is thrown to the caller.
        return post("/items", item, Item.class);
    }

    /** Title, description, price, currency, category and location. */
    public Item updateItem(Item item) {
        return put("/items/{id}", item, Item.class, item.getId());
    }

    /**
     * Sends the JPEGs, which become the item's resources and thumbnails; null (logged) when the
     * upload fails, since the calling task ignores the answer.
     */
    public Item uploadImages(Item item, List<Bitmap> images, List<Bitmap> thumbnails) {
        // The linked map keeps insertion order. Parts go out as all images, then all thumbnails,
        // each followed by its Ratio part.
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
        addImages(form, "image", images);
        addImages(form, "thumbnail", thumbnails);
        // Null image or thumbnail lists just add no parts, so the form may be sent empty.
        try {
            return putForm("/items/{id}/images", form, Item.class, item.getId());
        } catch (RestClientException e) {
            Log.w(TAG, "image upload failed", e);
            return null;
        }
    }

    /** Replaces the item's images, as uploadImages. */
    public Item updateImages(Item item, List<Bitmap> images, List<Bitmap> thumbnails) {
        return uploadImages(item, images, thumbnails);
    }

    /** Items near criteria.location ([latitude, longitude]) matching the criteria, one page. */
    public List<GeoItem> searchItems(ItemCriteria criteria) {
        // A null answer gives an empty list. Failures throw, unlike uploadImages.
        return list(post("/items/search", criteria, GeoItem[].class));
    }

    public List<GeoItem> fetchItems(ItemCriteria criteria) {
        return searchItems(criteria);
    }

    public Item markSold(Item item) {
        return changeStatus(item, ItemStatusEnum.SOLD);
    }

    public Item disable(Item item) {
        return changeStatus(item, ItemStatusEnum.DISABLED);
    }

    public Item enable(Item item) {
        return changeStatus(item, ItemStatusEnum.ENABLED);
    }

    public Item reserve(Item item) {
        return changeStatus(item, ItemStatusEnum.RESERVED);
    }

    /** Any failure is a StorageException, which UpdateStatusTask reports. */
    private Item changeStatus(Item item, ItemStatusEnum status) {
        // Sent as a one-key JSON object, e.g. {"status": "SOLD"}, using the enum's toString.
        Map<String, String> body = new HashMap<String, String>();
        body.put("status", status.toString());
        try {
            Item result = put("/items/{id}/status", body, Item.class, item.getId());
            // A success with an empty body also counts as failure, so callers never receive null.
            if (result == null) {
                throw new StorageException();
            }
            return result;
        } catch (RestClientException e) {
            Log.w(TAG, "status change failed", e);
            throw new StorageException();
        }
    }

    public void denounceItem(Item item, Denounce denounce) {
        // Fire-and-forget: a failure is logged, not thrown.
        call(HttpMethod.POST, "/items/{id}/denounces", denounce, item.getId());
    }

}
