// Stand-in for the card-token bindings' callback (Stripe's TokenCallback, obfuscated as com.a.a.g),
// billing that is not rebuilt here. Rule: Stripe.createToken answers unpaid (a()) unless a test's
// own call has set a token (Stripe.setTestToken).
package com.a.a;

public abstract class g {

    /** No token was made (onError, with its unused exception parameter dropped). */
    public abstract void a();

    /** A token was made for the card (onSuccess). */
    public abstract void a(com.a.a.b.b_2 token);
}
