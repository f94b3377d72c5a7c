// Stand-in for the card-token bindings (Stripe, com.stripe.android.Stripe), billing that is not
// rebuilt here. Rule: createToken answers unpaid (the callback's onError) unless a test's own
// call has set a token through setTestToken; then the callback gets that token. No card data
// leaves the device.
package com.stripe.android;

import com.stripe.android.model.Token;

public class Stripe {

    private static String testTokenId;

    /** Sets (or, with null, withdraws) the token id createToken answers with. Only tests call this. */
    public static synchronized void setTestToken(final String tokenId) {
        testTokenId = tokenId;
    }

    private static synchronized String testTokenId() {
        return testTokenId;
    }

    /** Asks for a token for the card and answers through the callback. */
    public void createToken(final String number, final String cvc, final Integer expMonth,
            final Integer expYear, final TokenCallback callback) {
        final String tokenId = testTokenId();
        if (tokenId == null) {
            callback.onError();
        } else {
            callback.onSuccess(new Token(tokenId));
        }
    }
}
