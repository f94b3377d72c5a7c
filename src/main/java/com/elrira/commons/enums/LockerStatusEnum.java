package com.elrira.commons.enums;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/* LockerStatusEnum - Enumerado con los tipos de estados a tener en cuenta cada vez que se hace una solicitud de bloqueo */
public enum LockerStatusEnum {

	/**
	 * Codes run 0 to 9 with no gaps. VIP is 4 here but 5 in ItemStatusEnum.
	 */
	DISABLED(0), LOCKED(1), REQUESTED(2), ACCEPTED(3), VIP(4), ALERTED_FOR_RECOVER(5), VIP_CLOSED(6), VIP_SOLD(7),
	EXCHANGE_CLOSED(8), EXCHANGE_SOLD(9);

	private static final Map<Integer, LockerStatusEnum> lookup = new HashMap<>();

	static {
		// Builds the code-to-constant map at class load.
		for (LockerStatusEnum lse : EnumSet.allOf(LockerStatusEnum.class))
			lookup.put(lse.getValue(), lse);
	}

	private int value;

	private LockerStatusEnum(int value) {
		this.value = value;
	}

	/**
	 * Returns null for any code above 9 or below 0.
	 */
	public static LockerStatusEnum getLockStatus(int value) {
		return lookup.get(value);
	}

	public final int getValue() {

		return value;
	}

}
