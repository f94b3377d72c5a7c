/*
 * Encodes item states as integers 0 to 5 and resolves a stored code back to its constant through a
 * map built once when the class loads.
 */
package com.elrira.commons.enums;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/* ItemStatusEnum - enumerado para los estados del producto */
public enum ItemStatusEnum {

	DISABLED(0), ENABLED(1), LOCKED(2), SOLD(3), RESERVED(4), VIP(5);

	private static final Map<Integer, ItemStatusEnum> lookup = new HashMap<>();

	static {
		for (ItemStatusEnum ise : EnumSet.allOf(ItemStatusEnum.class))
			lookup.put(ise.getValue(), ise);
	}

	private int value;

	private ItemStatusEnum(int value) {
		this.value = value;
	}

	/**
	 * A code like 6 has no entry and returns null.
	 */
	public static ItemStatusEnum getProductStatus(int value) {
		return lookup.get(value);
	}

	public final int getValue() {

		return value;
	}

}
