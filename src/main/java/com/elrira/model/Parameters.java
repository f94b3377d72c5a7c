/*
 * Carries configurable settings (day count, item count, image and thumbnail sizes, JPEG quality
 * and a draw flag) whose unset values fall back to class constants in each getter. Fields stay
 * null until set, so null means "use the default" and survives parcelling: each Integer is written
 * as a presence byte (0 absent, 1 present followed by the int) and the Boolean as one byte (0
 * false, 1 true, 2 null). The Parcel constructor reads in the same order writeToParcel writes.
 */
package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Parameters implements Parcelable, Serializable {

	private static final long serialVersionUID = 4039100765950330671L;

	/**
	 * Unlike its neighbours this default is not final, so assigning it changes the value every
	 * Parameters with a null numberOfDaysNew reports.
	 */
	public static int NUMBER_OF_DAYS_NEW = 7;
	public static final int ITEMS_NUMBER = 40;
	public static final int IMAGE_SIZE = 500;
	public static final int THUMBNAIL_SIZE = 250;
	public static final int JPG_QUALITY = 75;

	private String id;
	private Integer numberOfDaysNew;
	private Integer numberOfItems;
	private Integer imageSize;
	private Integer thumbnailSize;
	private Integer jpgQuality;
	private Boolean drawEnabled;

	public static final Parcelable.Creator<Parameters> CREATOR = new ParametersCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	Parameters(Parcel in) {
		id = in.readString();
		// The int is read only when the presence byte is non-zero; reading it unconditionally
		// would shift every later field.
		numberOfDaysNew = (in.readByte() == 0 ? null : in.readInt());
		numberOfItems = (in.readByte() == 0 ? null : in.readInt());
		imageSize = (in.readByte() == 0 ? null : in.readInt());
		thumbnailSize = (in.readByte() == 0 ? null : in.readInt());
		jpgQuality = (in.readByte() == 0 ? null : in.readInt());
		final byte tmpDrawEnabled = in.readByte();
		// Any byte other than 2 and 0 decodes as true, matching the 1 written for true.
		drawEnabled = tmpDrawEnabled == 2 ? null : tmpDrawEnabled != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		if (numberOfDaysNew == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(numberOfDaysNew);
		}
		if (numberOfItems == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(numberOfItems);
		}
		if (imageSize == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(imageSize);
		}
		if (thumbnailSize == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(thumbnailSize);
		}
		if (jpgQuality == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(jpgQuality);
		}
		if (drawEnabled == null) {
			dest.writeByte((byte) 2);
		} else {
			dest.writeByte((byte) (drawEnabled ? 1 : 0));
		}
	}

	public Boolean getDrawEnabled() {
		// A null flag reads as false, so callers never see null here.
		return drawEnabled == null ? false : drawEnabled;
	}

	public String getId() {
		return id;
	}

	public Integer getImageSize() {
		// For example an unset imageSize returns 500, and still does after a round trip, since
		// null is parcelled as a lone 0 byte.
		return imageSize == null ? IMAGE_SIZE : imageSize;
	}

	public Integer getJpgQuality() {
		return jpgQuality == null ? JPG_QUALITY : jpgQuality;
	}

	public Integer getNumberOfDaysNew() {
		return numberOfDaysNew == null ? NUMBER_OF_DAYS_NEW : numberOfDaysNew;
	}

	public Integer getNumberOfItems() {
		return numberOfItems == null ? ITEMS_NUMBER : numberOfItems;
	}

	public Integer getThumbnailSize() {
		return thumbnailSize == null ? THUMBNAIL_SIZE : thumbnailSize;
	}

	public void setDrawEnabled(Boolean draw) {
		drawEnabled = draw;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageSize(Integer imageSize) {
		this.imageSize = imageSize;
	}

	public void setJpgQuality(Integer jpgQuality) {
		this.jpgQuality = jpgQuality;
	}

	public void setNumberOfDaysNew(Integer numberOfDaysNew) {
		this.numberOfDaysNew = numberOfDaysNew;
	}

	public void setNumberOfItems(Integer numberOfItems) {
		this.numberOfItems = numberOfItems;
	}

	public void setThumbnailSize(Integer thumbnailSize) {
		this.thumbnailSize = thumbnailSize;
	}

}
