// Stand-in for the card-token bindings' callback (Stripe's com.stripe.android.TokenCallback),
// billing that is not rebuilt here. Rule: Stripe.createToken answers unpaid (onError) unless a
// test's own call has set a token (Stripe.setTestToken).
package com.stripe.android;

import com.stripe.android.model.Token;

public abstract class TokenCallback {

    /** No token was made (the app takes no exception parameter). */
    public abstract void onError();

    /** A token was made for the card. */
    public abstract void onSuccess(Token token);
}
