/*
 * Gives the mobile platforms integer codes starting at 1 and resolves codes back through a map
 * built at class load.
 */
package com.elrira.commons.enums;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/* DeviceTypeEnum - lista de dispositivos móviles */
public enum DeviceTypeEnum {

	ANDROID(1), IOS(2);

	private static final Map<Integer, DeviceTypeEnum> lookup = new HashMap<>();

	static {
		for (DeviceTypeEnum dte : EnumSet.allOf(DeviceTypeEnum.class))
			lookup.put(dte.getValue(), dte);
	}

	private int value;

	private DeviceTypeEnum(int value) {
		this.value = value;
	}

	/**
	 * Codes 0 and 3 have no constant, so both return null.
	 */
	public static DeviceTypeEnum getDeviceType(int value) {
		return lookup.get(value);
	}

	public final int getValue() {

		return value;
	}

}
