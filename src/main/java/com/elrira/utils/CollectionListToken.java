package com.elrira.utils;

import com.elrira.model.Collection;

import java.util.List;

/**
 * Carries List<Collection> as a runtime type for JSON parsing; the argument is unused.
 */
final class CollectionListToken extends com.google.b.c.a_2<List<Collection>> {
	CollectionListToken(AppGlobals appGlobals) {}
}
