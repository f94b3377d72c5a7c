/*
 * Holds the filters, ordering and paging for an item search as a serializable bean whose fields
 * are all object types, so an unset field stays null and can be told apart from zero or false.
 * Statuses, locker statuses and categories travel as string arrays rather than enum values, while
 * the ordering is an OrderByEnum. Getters and setters pass arrays by reference, so changes made to
 * an array after setting it show through the criteria.
 */
package com.elrira.commons.utils;

import com.elrira.commons.enums.OrderByEnum;

import java.io.Serializable;

// ItemCriteria - Objeto utilizado para filtrar los items
public class ItemCriteria implements Serializable {

	/**
	 * Must stay the same for instances serialized earlier to deserialize; the same number is used
	 * by the other request objects here.
	 */
	private static final long serialVersionUID = -1438993741159362621L;

	private String id;

	private String title;

	private String[] statuses;

	private String[] lockerStatuses;

	/**
	 * Integer rather than int, so a missing price bound is null instead of 0.
	 */
	private Integer minPrice;

	private Integer maxPrice;

	private String[] categories;

	private String user;

	/**
	 * Null until set; nothing in this class falls back to DEFAULT.
	 */
	private OrderByEnum orderBy;

	/**
	 * Paging values are also nullable wrappers with no default or range check in this class.
	 */
	private Integer size;

	private Integer page;

	private Long maxDate;

	private Long maxModifiedDate;

	private String collection;

	private Boolean denounced;

	private String text;

	private String city;

	/**
	 * Stored as given; this class does not check the array length or the order of the coordinates.
	 */
	private Double[] location;

	private Integer maxDistance;

	private String[] items;

	public String[] getCategories() {
		return categories;
	}

	public String getCity() {
		return city;
	}

	public String getCollection() {
		return collection;
	}

	public Boolean getDenounced() {
		return denounced;
	}

	public String getId() {
		return id;
	}

	public String[] getItems() {
		return items;
	}

	public Double[] getLocation() {
		return location;
	}

	public String[] getLockerStatuses() {
		return lockerStatuses;
	}

	public Long getMaxDate() {
		return maxDate;
	}

	public Integer getMaxDistance() {
		return maxDistance;
	}

	public Long getMaxModifiedDate() {
		return maxModifiedDate;
	}

	public Integer getMaxPrice() {
		return maxPrice;
	}

	public Integer getMinPrice() {
		return minPrice;
	}

	public OrderByEnum getOrderBy() {
		return orderBy;
	}

	public Integer getPage() {
		return page;
	}

	public Integer getSize() {
		return size;
	}

	public String[] getStatuses() {
		return statuses;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public String getUser() {
		return user;
	}

	public void setCategories(String[] categories) {
		this.categories = categories;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public void setDenounced(Boolean denounced) {
		this.denounced = denounced;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setItems(String[] items) {
		this.items = items;
	}

	public void setLocation(Double[] location) {
		this.location = location;
	}

	public void setLockerStatuses(String[] lockerStatuses) {
		this.lockerStatuses = lockerStatuses;
	}

	public void setMaxDate(Long maxDate) {
		this.maxDate = maxDate;
	}

	public void setMaxDistance(Integer maxDistance) {
		this.maxDistance = maxDistance;
	}

	public void setMaxModifiedDate(Long maxModifiedDate) {
		this.maxModifiedDate = maxModifiedDate;
	}

	public void setMaxPrice(Integer maxPrice) {
		this.maxPrice = maxPrice;
	}

	public void setMinPrice(Integer minPrice) {
		this.minPrice = minPrice;
	}

	public void setOrderBy(OrderByEnum orderBy) {
		this.orderBy = orderBy;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public void setStatuses(String[] statuses) {
		this.statuses = statuses;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUser(String user) {
		this.user = user;
	}

}
