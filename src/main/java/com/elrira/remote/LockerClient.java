package com.elrira.remote;

import android.util.Log;

import com.elrira.commons.utils.LockerRequest;
import com.elrira.model.Locker;

import org.springframework.web.client.RestClientException;

import java.math.BigDecimal;

/**
 * Shop lockers for a chat's exchange, and VIP lockers. (ElriraApplication.lockerClient)
 */
public class LockerClient extends BaseClient {

    /**
     * The open locker of a chat, or of an item (its VIP locker first): callers pass either id.
     * null when there is none.
     */
    public Locker getLocker(String chatOrItemId) {
        // One query serves both kinds of id. Any failure also gives null.
        return find("/lockers?ref={ref}", Locker.class, chatOrItemId);
    }

    /** What the VIP locker has cost so far. */
    public BigDecimal getVipBalance(String lockerId) {
        // Unlike getLocker, a failure here is thrown to the caller.
        return get("/lockers/{id}/vip-balance", BigDecimal.class, lockerId);
    }

    /** The seller asks for a locker at the shop; false when none is free or one is open. */
    public Boolean requestLocker(String chatId, String shopId) {
        return action("request", chatId, shopId);
    }

    public Boolean cancelLocker(String chatId) {
        // Only request takes a shop; the other actions send a null shop id.
        return action("cancel", chatId, null);
    }

    public Boolean acceptLocker(String chatId) {
        return action("accept", chatId, null);
    }

    /** Rejects a request or releases the locker. */
    public Boolean unlockLocker(String chatId) {
        return action("unlock", chatId, null);
    }

    private Boolean action(String action, String chatId, String shopId) {
        LockerRequest request = new LockerRequest();
        request.setChatId(chatId);
        request.setShopId(shopId);
        try {
            // The action names the endpoint, e.g. "cancel" posts to /lockers/cancel.
            Boolean done = post("/lockers/" + action, request, Boolean.class);
            // An empty answer counts as false, and so does any failure below. Callers can
            // therefore unbox the result without a null check.
            return Boolean.valueOf(done != null && done.booleanValue());
        } catch (RestClientException e) {
            Log.w(TAG, "locker " + action + " failed", e);
            return Boolean.FALSE;
        }
    }

}
