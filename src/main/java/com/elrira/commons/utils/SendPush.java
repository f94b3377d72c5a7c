/*
 * Holds one push notification to send: its text, a list of custom string fields and the push kind,
 * with every field null until set.
 */
package com.elrira.commons.utils;

import com.elrira.commons.enums.PushTypeEnum;

import java.io.Serializable;

public class SendPush implements Serializable {

	private static final long serialVersionUID = -1438993741159362621L;

	private String message;

	/**
	 * Stored and returned as the same array reference, with no copy.
	 */
	private String[] customFields;

	private PushTypeEnum pushType;

	public String[] getCustomFields() {
		return customFields;
	}

	public String getMessage() {
		return message;
	}

	public PushTypeEnum getPushType() {
		return pushType;
	}

	public void setCustomFields(String[] customFields) {
		this.customFields = customFields;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPushType(PushTypeEnum pushType) {
		this.pushType = pushType;
	}
}
