/*
 * Encodes the outcome of an API request as 0 for success or 1 for failure, with a class-load map
 * turning a code back into its constant.
 */
package com.elrira.commons.enums;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

// ErrorStatusEnum - Estados de las peticiones realizadas a la api
public enum ErrorStatusEnum {

	OK(0), ERROR(1);

	private static final Map<Integer, ErrorStatusEnum> lookup = new HashMap<>();

	static {
		for (ErrorStatusEnum ese : EnumSet.allOf(ErrorStatusEnum.class))
			lookup.put(ese.getValue(), ese);
	}

	private int value;

	private ErrorStatusEnum(int value) {
		this.value = value;
	}

	/**
	 * Any other code returns null.
	 */
	public static ErrorStatusEnum getErrorStatus(int value) {
		return lookup.get(value);
	}

	public final int getValue() {

		return value;
	}
}
