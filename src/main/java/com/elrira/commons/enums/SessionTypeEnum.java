package com.elrira.commons.enums;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/*
 * SessionTypeEnum - Enumerado con los tipos de proveedores de acceso a los que se 
 * puede vincular el usuario
 * */
public enum SessionTypeEnum {

	/**
	 * DEFAULT, code 0, is listed beside the external providers FACEBOOK and GOOGLE.
	 */
	DEFAULT(0), FACEBOOK(1), GOOGLE(2);

	private static final Map<Integer, SessionTypeEnum> lookup = new HashMap<>();

	static {
		// Each code maps to one constant; a repeated code would replace the earlier entry.
		for (SessionTypeEnum ste : EnumSet.allOf(SessionTypeEnum.class))
			lookup.put(ste.getValue(), ste);
	}

	private int value;

	private SessionTypeEnum(int value) {
		this.value = value;
	}

	/**
	 * Null for codes other than 0, 1 and 2.
	 */
	public static SessionTypeEnum getSessionType(int value) {
		return lookup.get(value);
	}

	public final int getValue() {

		return value;
	}

}
