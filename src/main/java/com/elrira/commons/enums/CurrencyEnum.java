/*
 * Pairs each currency with a fixed integer code and resolves codes back through a static map
 * filled once when the class loads.
 */
package com.elrira.commons.enums;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/* CurrencyEnum - enumerado para las monedas */
public enum CurrencyEnum {

	EURO(0), DOLAR(1), POUND(2);

	private static final Map<Integer, CurrencyEnum> lookup = new HashMap<>();

	static {
		for (CurrencyEnum ce : EnumSet.allOf(CurrencyEnum.class))
			lookup.put(ce.getValue(), ce);
	}

	private int value;

	private CurrencyEnum(int value) {
		this.value = value;
	}

	/**
	 * A code without a constant, such as 3, returns null.
	 */
	public static CurrencyEnum getCurrency(int value) {
		return lookup.get(value);
	}

	public final int getValue() {

		return value;
	}

}
