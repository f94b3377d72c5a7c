/*
 * Maps chat states to fixed integer codes and back: each constant stores its code, and a static
 * map filled once at class load resolves a code to its constant.
 */
package com.elrira.commons.enums;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/* ChatStatusEnum - enumerado para los estados del chat */
public enum ChatStatusEnum {

	DISABLED(0), ENABLED(1), ITEM_SOLD(2), ITEM_DISABLED(3);

	private static final Map<Integer, ChatStatusEnum> lookup = new HashMap<>();

	static {
		for (ChatStatusEnum cse : EnumSet.allOf(ChatStatusEnum.class))
			lookup.put(cse.getValue(), cse);
	}

	private int value;

	private ChatStatusEnum(int value) {
		this.value = value;
	}

	/**
	 * Unknown codes give null.
	 */
	public static ChatStatusEnum getChatStatus(int value) {
		return lookup.get(value);
	}

	public final int getValue() {

		return value;
	}

}
