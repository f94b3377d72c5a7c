/*
 * Encodes push notification kinds as integers 0 to 2 and resolves a code back to its constant
 * through a map filled once at class load.
 */
package com.elrira.commons.enums;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/* PushTypeEnum - enum con todos los tipos de push que se pueden enviar */
public enum PushTypeEnum {

	DEFAULT(0), FAVOURITE_ALERT(1), USER_ALERT(2);

	private static final Map<Integer, PushTypeEnum> lookup = new HashMap<>();

	static {
		for (PushTypeEnum pte : EnumSet.allOf(PushTypeEnum.class))
			lookup.put(pte.getValue(), pte);
	}

	private int value;

	private PushTypeEnum(int value) {
		this.value = value;
	}

	/**
	 * Unknown codes, such as 3, return null.
	 */
	public static PushTypeEnum getPushType(int value) {
		return lookup.get(value);
	}

	public final int getValue() {

		return value;
	}
}
