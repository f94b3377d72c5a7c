/*
 * Encodes who a chat message comes from, or which lock request action it carries, as integers 0 to
 * 8, with a class-load map resolving codes back.
 */
package com.elrira.commons.enums;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/* MessageTypeEnum - Enumerado donde se define el tipo de mensaje que es enviado */
public enum MessageTypeEnum {

	FROM_ELRIRA(0), FROM_BUYER(1), FROM_SELLER(2), FROM_ELRIRA_TO_BUYER(3), FROM_ELRIRA_TO_SELLER(4), LOCKER_REQUEST(5),
	LOCKER_CANCEL(6), LOCKER_ACCEPT(7), LOCKER_REJECT(8);

	private static final Map<Integer, MessageTypeEnum> lookup = new HashMap<>();

	static {
		for (MessageTypeEnum mte : EnumSet.allOf(MessageTypeEnum.class))
			lookup.put(mte.getValue(), mte);
	}

	private int value;

	private MessageTypeEnum(int value) {
		this.value = value;
	}

	/**
	 * Codes outside 0 to 8 return null, and switching on that null result throws a
	 * NullPointerException, so callers should check it first.
	 */
	public static MessageTypeEnum getMessageType(int value) {
		return lookup.get(value);
	}

	public final int getValue() {

		return value;
	}

}
