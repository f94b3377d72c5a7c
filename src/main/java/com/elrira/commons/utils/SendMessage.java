/*
 * Carries one chat message to send: the item and buyer it belongs to, the text, the sender's name
 * and role, a shop id, its message type and two lock flags. Object fields start as null while the
 * two flags start as false, so the flags read false unless they are set.
 */
package com.elrira.commons.utils;

import com.elrira.commons.enums.MessageTypeEnum;

import java.io.Serializable;

/* SendMessage - Objeto utilizado para enviar mensajes en la aplicación chat */
public class SendMessage implements Serializable {

	private static final long serialVersionUID = -1438993741159362621L;

	private String itemId;

	private String buyerId;

	private String message;

	private String userName;

	private String sender;

	private String shopId;

	private MessageTypeEnum messageType;

	/**
	 * Primitive, so it can't be null; the message type is set separately and this class does not
	 * keep the two in step, for example LOCKER_REQUEST with this flag left false.
	 */
	private boolean lockerRequest;

	private boolean lockerReject;

	public String getBuyerId() {
		return buyerId;
	}

	public String getItemId() {
		return itemId;
	}

	public String getMessage() {
		return message;
	}

	public MessageTypeEnum getMessageType() {
		return messageType;
	}

	public String getSender() {
		return sender;
	}

	public String getShopId() {
		return shopId;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isLockerReject() {
		return lockerReject;
	}

	public boolean isLockerRequest() {
		return lockerRequest;
	}

	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setLockerReject(boolean lockerReject) {
		this.lockerReject = lockerReject;
	}

	public void setLockerRequest(boolean lockerRequest) {
		this.lockerRequest = lockerRequest;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessageType(MessageTypeEnum messageType) {
		this.messageType = messageType;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
