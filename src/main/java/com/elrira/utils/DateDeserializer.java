package com.elrira.utils;

import com.google.b.r;
import com.google.b.s;
import com.google.b.t;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Reads a date sent as epoch milliseconds, e.g. 0 becomes 1 January 1970 UTC.
 */
final class DateDeserializer implements s {
    public final Object a(t json, Type typeOfT, r context) {
    	return new Date(json.n().e());
   }
}
