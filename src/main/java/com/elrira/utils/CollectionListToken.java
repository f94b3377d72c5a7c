package com.elrira.utils;

import com.elrira.model.Collection;

import java.util.List;

/**
 * Carries List<Collection> as a runtime type for JSON parsing.
 */
final class CollectionListToken extends com.google.gson.reflect.TypeToken<List<Collection>> {
}
