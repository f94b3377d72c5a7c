/*
 * Writes a Date as its epoch milliseconds inside a JSON string, so Date(1500) becomes "1500",
 * which DateDeserializer reads back.
 */
package com.elrira.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

final class DateSerializer implements JsonSerializer {
	public final JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(String.valueOf(((Date) src).getTime()));
	}
}
