package com.elrira.commons.enums;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/*
 * OrderByEnum - Enumerado con los posibles parámetros de ordenación que se pueden
 * especificar a la hora de querer ordenar la lista
 * */
public enum OrderByEnum {

	/**
	 * PRICE_MIN and PRICE_MAX are sort options, not the price bounds in ItemCriteria.
	 */
	DEFAULT(0), PRICE_MIN(1), PRICE_MAX(2), DATE(3);

	private static final Map<Integer, OrderByEnum> lookup = new HashMap<>();

	static {
		// Fills the map used by getOrderBy, once per class load.
		for (OrderByEnum orderBy : EnumSet.allOf(OrderByEnum.class))
			lookup.put(orderBy.getValue(), orderBy);
	}

	private int value;

	private OrderByEnum(int value) {
		this.value = value;
	}

	/**
	 * Unknown codes return null, not DEFAULT.
	 */
	public static OrderByEnum getOrderBy(int value) {
		return lookup.get(value);
	}

	public final int getValue() {

		return value;
	}

}
