/*
 * Holds one locker record, tying ids of a chat, an item and a shop to a status and two optional
 * timestamps, and moves it between Android components as a Parcel or through Java serialization.
 * The Parcel constructor must read fields in exactly the order writeToParcel writes them: id,
 * chat, item, status code, shop, then the two dates.
 */
package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.elrira.commons.enums.LockerStatusEnum;

import java.io.Serializable;
import java.util.Date;

public class Locker implements Parcelable, Serializable {

	private static final long serialVersionUID = -2864827268232397246L;

	private String id;
	private String chat;
	private String item;
	private String shop;
	private LockerStatusEnum status;
	private Date vipCreatedDate;
	private Date vipClosedDate;

	/**
	 * Android finds this field by name when unparcelling; it delegates to the package-private
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<Locker> CREATOR = new LockerCreator();

	public Locker() {}

	@Override
	public int describeContents() {
		return 0;
	}

	Locker(Parcel in) {
		id = in.readString();
		chat = in.readString();
		item = in.readString();
		// writeToParcel stores a null status as -1; whenever the enum lookup throws
		// IllegalArgumentException, the status is read back as null instead of failing the whole
		// unparcel.
		try {
			status = LockerStatusEnum.getLockStatus(in.readInt());
		} catch (IllegalArgumentException ex) {
			status = null;
		}
		shop = in.readString();
		// Dates travel as epoch milliseconds with -1 meaning null, so a locker with no closed date
		// writes -1 and reads back a null vipClosedDate.
		final long longVipCreatedDate = in.readLong();
		vipCreatedDate = (longVipCreatedDate != -1 ? new Date(longVipCreatedDate)
				: null);
		final long longVipClosedDate = in.readLong();
		vipClosedDate = (longVipClosedDate != -1 ? new Date(longVipClosedDate)
				: null);

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(chat);
		dest.writeString(item);
		dest.writeInt((status == null ? -1 : status.getValue()));
		dest.writeString(shop);
		dest.writeLong((vipCreatedDate != null ? vipCreatedDate.getTime() : -1));
		dest.writeLong((vipClosedDate != null ? vipClosedDate.getTime() : -1));
	}

	public String getChat() {
		return chat;
	}

	public String getId() {
		return id;
	}

	public String getItem() {
		return item;
	}

	public String getShop() {
		return shop;
	}

	public LockerStatusEnum getStatus() {
		return status;
	}

	public Date getVipClosedDate() {
		return vipClosedDate;
	}

	public Date getVipCreatedDate() {
		return vipCreatedDate;
	}

	public void setChat(String chat) {
		this.chat = chat;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public void setShop(String shop) {
		this.shop = shop;
	}

	public void setStatus(LockerStatusEnum status) {
		this.status = status;
	}

	public void setVipClosedDate(Date vipClosedDate) {
		this.vipClosedDate = vipClosedDate;
	}

	public void setVipCreatedDate(Date vipCreatedDate) {
		this.vipCreatedDate = vipCreatedDate;
	}

}
