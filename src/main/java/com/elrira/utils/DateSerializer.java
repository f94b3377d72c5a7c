package com.elrira.utils;

import com.google.b.A;
import com.google.b.B;
import com.google.b.t;
import com.google.b.z;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Writes a date as its epoch milliseconds in string form, the shape DateDeserializer reads back.
 */
final class DateSerializer implements B {
	public final t a(Object src, Type typeOfSrc, A context) {
		Date date = (Date)src; 
		return new z(String.valueOf(date.getTime()));
	}
}
