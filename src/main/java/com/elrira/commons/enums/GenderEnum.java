/*
 * Gives user genders integer codes 0 to 2, where 0 means not defined, and resolves codes back
 * through a map filled at class load.
 */
package com.elrira.commons.enums;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/* GenderEnum - enumerado para los géneros de los usuarios */
public enum GenderEnum {

	NOT_DEFINED(0), MALE(1), FEMALE(2);

	private static final Map<Integer, GenderEnum> lookup = new HashMap<>();

	static {
		for (GenderEnum ge : EnumSet.allOf(GenderEnum.class))
			lookup.put(ge.getValue(), ge);
	}

	private int value;

	private GenderEnum(int value) {
		this.value = value;
	}

	/**
	 * Codes outside 0 to 2 return null.
	 */
	public static GenderEnum getGender(int value) {
		return lookup.get(value);
	}

	public final int getValue() {

		return value;
	}

}
