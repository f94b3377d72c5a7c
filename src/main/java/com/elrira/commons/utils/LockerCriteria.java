/*
 * Carries the filters for a locker search: an id, a set of status strings, an item id and two
 * alert flags, all nullable so unset filters stay null.
 */
package com.elrira.commons.utils;

import java.io.Serializable;

// LockerCriteria - Objeto utilizado por el buscador de Locker
public class LockerCriteria implements Serializable {

	/**
	 * Same fixed version number as the other request objects; changing it breaks deserializing
	 * older instances.
	 */
	private static final long serialVersionUID = -1438993741159362621L;

	private String id;

	private String[] statuses;

	private String itemId;

	/**
	 * Boolean wrappers, so null can mean no filter, apart from true or false.
	 */
	private Boolean alertExchange;

	private Boolean alertRecover;

	public Boolean getAlertExchange() {
		return alertExchange;
	}

	public Boolean getAlertRecover() {
		return alertRecover;
	}

	public String getId() {
		return id;
	}

	public String getItemId() {
		return itemId;
	}

	public String[] getStatuses() {
		return statuses;
	}

	public void setAlertExchange(Boolean alertExchange) {
		this.alertExchange = alertExchange;
	}

	public void setAlertRecover(Boolean alertRecover) {
		this.alertRecover = alertRecover;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setStatuses(String[] statuses) {
		this.statuses = statuses;
	}

}
