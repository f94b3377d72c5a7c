// Stand-in for the card-token bindings' token (Stripe's com.stripe.android.model.Token), billing
// that is not rebuilt here. Only a test's own call (Stripe.setTestToken) ever makes one.
package com.stripe.android.model;

public final class Token {

    private final String id;

    public Token(final String id) {
        this.id = id;
    }

    /** The token's id. */
    public String getId() {
        return id;
    }
}
