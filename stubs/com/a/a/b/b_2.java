// Stand-in for the card-token bindings' token (Stripe's Token, obfuscated as com.a.a.b.b_2),
// billing that is not rebuilt here. Only a test's own call (Stripe.setTestToken) ever makes one.
package com.a.a.b;

public final class b_2 {

    private final String id;

    public b_2(final String id) {
        this.id = id;
    }

    /** The token's id (getId). */
    public String a() {
        return id;
    }
}
