package com.elrira.commons.enums;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/*
 * GeneralStatusEnum - Enumerado con los estados generales para 
 * la colección de clientes, usuarios, promociones y categorías
 * */
public enum GeneralStatusEnum {

	/**
	 * Shared by several collections, so a code change affects all of them.
	 */
	DISABLED(0), ENABLED(1), BLOCKED(2), PENDING(3);

	private static final Map<Integer, GeneralStatusEnum> lookup = new HashMap<>();

	static {
		// Reverse map, filled once when the enum class initializes.
		for (GeneralStatusEnum gse : EnumSet.allOf(GeneralStatusEnum.class))
			lookup.put(gse.getValue(), gse);
	}

	private int value;

	private GeneralStatusEnum(int value) {
		this.value = value;
	}

	/**
	 * Returns null for unknown codes, such as 4.
	 */
	public static GeneralStatusEnum getClientStatus(int value) {
		return lookup.get(value);
	}

	public final int getValue() {

		return value;
	}

}
