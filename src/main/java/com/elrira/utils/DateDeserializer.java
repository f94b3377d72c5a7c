/*
 * Reads a JSON primitive as epoch milliseconds into a Date; the number 1500 and the string "1500"
 * both give Date(1500).
 */
package com.elrira.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;

final class DateDeserializer implements JsonDeserializer {
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    	return new Date(json.getAsJsonPrimitive().getAsLong());
   }
}
