package com.elrira.remote;

import android.graphics.Bitmap;
import android.util.Log;

import com.elrira.commons.utils.Rating;
import com.elrira.exceptions.ValidationException;
import com.elrira.model.Card;
import com.elrira.model.Item;
import com.elrira.model.Location;
import com.elrira.model.User;
import com.google.gson.JsonObject;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestClientException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Users: accounts, sign-in, profile, push id, favourites, alerts, ratings and payment cards.
 * (ElriraApplication.userClient)
 */
public class UserClient extends BaseClient {

    public User getUser(String id) {
        // Throws on any failure, including a 404. getUserByEmail is the lookup that returns null
        // instead.
        return get("/users/{id}", User.class, id);
    }

    public User loadUser(String id) {
        return getUser(id);
    }

    /** null when no user has that address. */
    public User getUserByEmail(String email) {
        return find("/users?email={email}", User.class, email);
    }

    /** A social (Facebook/Google) account, no password; null when it can't be created. */
    public User createUser(User user) {
        try {
            // Every failure becomes null, so a refused account can't be told from a network error.
            return post("/users", user, User.class);
        } catch (RestClientException e) {
            Log.w(TAG, "account not created", e);
            return null;
        }
    }

    /** An e-mail and password account; an address already registered throws (HTTP 409). */
    public User register(User user) {
        // The same request as createUser, but failures, a 409 included, reach the caller.
        return post("/users", user, User.class);
    }

    /** null when the address is unknown or the password wrong. */
    public User login(String email, String password) {
        Map<String, String> body = new HashMap<String, String>();
        body.put("email", email);
        body.put("password", password);
        try {
            return post("/users/login", body, User.class);
        } catch (RestClientException e) {
            // Every failure reads as a refused login, network errors included. Only the exception
            // message is logged.
            Log.w(TAG, "login refused: " + e.getMessage());
            return null;
        }
    }

    /** Stores the push registration id (may be ""). */
    public User updateGcmId(User user, String gcmId) {
        Map<String, String> body = new HashMap<String, String>();
        // A null id is sent as "", so the body always carries the key with a string value.
        body.put("gcmId", gcmId == null ? "" : gcmId);
        // The same path as refreshUser, but the body holds only the gcmId key rather than the
        // whole user.
        return put("/users/{id}", body, User.class, user.getId());
    }

    public User registerUser(User user, String gcmId) {
        return updateGcmId(user, gcmId);
    }

    public User registerDevice(User user, String gcmId) {
        return updateGcmId(user, gcmId);
    }

    /** Saves the profile fields (name, surname, gender, birth date, newsletter, language). */
    public User refreshUser(User user) {
        return put("/users/{id}", user, User.class, user.getId());
    }

    public User updateLocation(User user, Location location) {
        // The body holds only the location key.
        Map<String, Location> body = new HashMap<String, Location>();
        body.put("location", location);
        return put("/users/{id}", body, User.class, user.getId());
    }

    public User updatePhoto(User user, Bitmap photo) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<String, Object>();
        List<Bitmap> photos = new ArrayList<Bitmap>();
        // addImages skips null entries, so a null photo sends a form with no parts.
        photos.add(photo);
        addImages(form, "photo", photos);
        return putForm("/users/{id}/photo", form, User.class, user.getId());
    }

    /** Changes the password: true when the old one was right, false otherwise. */
    public Boolean changePassword(User user, String oldPassword, String newPassword) {
        Map<String, String> body = new HashMap<String, String>();
        body.put("oldPassword", oldPassword);
        body.put("newPassword", newPassword);
        try {
            Boolean changed = put("/users/{id}/password", body, Boolean.class, user.getId());
            // An empty answer or a failure also gives false, so a network error looks like a wrong
            // old password.
            return Boolean.valueOf(changed != null && changed.booleanValue());
        } catch (RestClientException e) {
            Log.w(TAG, "password not changed", e);
            return Boolean.FALSE;
        }
    }

    /** The server mails a new password. */
    public void recoverPassword(String email) {
        Map<String, String> body = new HashMap<String, String>();
        body.put("email", email);
        // Fire-and-forget: the caller can't tell whether the mail was requested.
        call(HttpMethod.POST, "/users/password-reset", body);
    }

    /** Logout: the server forgets the push id and sends no more pushes. */
    public void logout(User user) {
        call(HttpMethod.POST, "/users/{id}/logout", null, user.getId());
    }

    public void addFavourite(User user, Item item) {
        call(HttpMethod.PUT, "/users/{id}/favourites/{item}", null, user.getId(), item.getId());
    }

    public void removeFavourite(User user, Item item) {
        call(HttpMethod.DELETE, "/users/{id}/favourites/{item}", null, user.getId(), item.getId());
    }

    /** The chats between the two users are blocked on user's side. */
    public void blockUser(User user, String otherUserId) {
        call(HttpMethod.PUT, "/users/{id}/blocked/{other}", null, user.getId(), otherUserId);
    }

    /** The score rater gave rated earlier, or null. */
    public Float getUserRating(User rated, User rater) {
        // A 404 means no earlier rating. Other failures also give null.
        return find("/users/{id}/ratings/{rater}", Float.class, rated.getId(), rater.getId());
    }

    public void submitRating(User rated, Rating rating) {
        call(HttpMethod.POST, "/users/{id}/ratings", rating, rated.getId());
    }

    /** The saved cards, or null when they can't be read. */
    public List<Card> getCards(User user) {
        try {
            // A null answer gives an empty list. Only a failed request gives null.
            return list(get("/users/{id}/cards", Card[].class, user.getId()));
        } catch (RestClientException e) {
            Log.w(TAG, "cards not read", e);
            return null;
        }
    }

    /** A card the server refuses to delete (blocked or in use) throws ValidationException. */
    public void deleteCard(User user, Card card) {
        // Card has no getter for its alias, the key the server lists it under.
        JsonObject fields = gson.toJsonTree(card).getAsJsonObject();
        // Falls back to the card number when the serialized card has no alias field.
        String key = fields.has("alias") ? fields.get("alias").getAsString() : card.getNumber();
        try {
            restTemplate.delete(url("/users/{id}/cards/{card}"), user.getId(), key);
        } catch (HttpClientErrorException e) {
            // Only a 409 becomes an exception. Every other failure is logged, and the method
            // returns normally.
            if (e.getStatusCode() == HttpStatus.CONFLICT) {
                throw new ValidationException();
            }
            Log.w(TAG, "card not deleted: " + e.getStatusCode());
        } catch (RestClientException e) {
            Log.w(TAG, "card not deleted", e);
        }
    }

    /** Saves the card behind a payment token. */
    public void registerPayment(User user, String token) {
        Map<String, String> body = new HashMap<String, String>();
        body.put("token", token);
        call(HttpMethod.POST, "/users/{id}/payments", body, user.getId());
    }

    /** Adds an alert (a search text). */
    public void addAlert(User user, String alert) {
        Map<String, String> body = new HashMap<String, String>();
        body.put("alert", alert);
        // Adding sends the alert in the body. removeAlert puts it in the query, where RestTemplate
        // URL-encodes it.
        call(HttpMethod.PUT, "/users/{id}/alerts", body, user.getId());
    }

    public void removeAlert(User user, String alert) {
        call(HttpMethod.DELETE, "/users/{id}/alerts?alert={alert}", null, user.getId(), alert);
    }

    /** Marks the items the alerts found as seen (clears alertsItems). */
    public void clearAlertsItems(User user) {
        // Removes only the found items; the alerts themselves stay.
        call(HttpMethod.DELETE, "/users/{id}/alerts/items", null, user.getId());
    }

    /** Deletes all alerts. */
    public void deleteAlerts(User user) {
        call(HttpMethod.DELETE, "/users/{id}/alerts", null, user.getId());
    }

}
