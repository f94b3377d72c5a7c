package com.elrira.utils;

import com.elrira.model.Shop;

import java.util.List;

/**
 * Carries List<Shop> as a runtime type for JSON parsing; the argument is unused.
 */
final class ShopListToken extends com.google.b.c.a_2<List<Shop>> {
	ShopListToken(AppGlobals appGlobals) {}
}
