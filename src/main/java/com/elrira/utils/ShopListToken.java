package com.elrira.utils;

import com.elrira.model.Shop;

import java.util.List;

/**
 * Carries List<Shop> as a runtime type for JSON parsing.
 */
final class ShopListToken extends com.google.gson.reflect.TypeToken<List<Shop>> {
}
