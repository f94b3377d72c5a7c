package com.elrira.commons.utils;

import java.io.Serializable;

// LockerRequest - objeto utilizado cuando se hacen peticiones relacionadas con los bloqueos
public class LockerRequest implements Serializable {

	private static final long serialVersionUID = -1438993741159362621L;

	/**
	 * Both identifiers are plain strings, null until set; nothing here checks them.
	 */
	private String chatId;

	private String shopId;

	public String getChatId() {
		return chatId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

}
