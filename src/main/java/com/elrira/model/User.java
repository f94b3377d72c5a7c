/*
 * Models an account: identity and credentials, profile data, a location and photo, favourite and
 * alert lists, and rating totals, movable as a Parcel or through Java serialization. writeToParcel
 * and the Parcel constructor must agree field by field on order and encoding: enums as int codes
 * with -1 for null, the birth date as epoch milliseconds with -1 for null, Booleans as one byte
 * with 2 for null, optional numbers and lists behind a 0/1 presence byte, and location and photo
 * through writeValue/readValue. Display helpers derive a short full name and rating figures from
 * the stored fields.
 */
package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.elrira.commons.enums.GenderEnum;
import com.elrira.commons.enums.GeneralStatusEnum;
import com.elrira.commons.enums.SessionTypeEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class User implements Parcelable, Serializable {

	private static final long serialVersionUID = 3427492949750895641L;

	private String id;
	private String email;
	private SessionTypeEnum sessionType;
	private String name;
	private String surname;
	private String password;

	private GenderEnum gender;
	private Date birthDate;

	private Image photo;
	private Location location;
	private String gcmId;
	private String language;
	private Integer chatMessagesNumber;

	private Boolean newsletter;
	private Boolean logout;

	private List<String> favouriteItems;
	private List<String> favouriteItemsAlerts;
	private List<String> alertsItems;
	private List<String> alerts;
	private Integer ratingsNumber;
	private Float ratingsSum;
	private GeneralStatusEnum status;

	/**
	 * Android finds this field by name when unparcelling; it calls the package-private Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<User> CREATOR = new UserCreator();

	public User() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	User(Parcel in) {
		id = in.readString();
		email = in.readString();
		// If the code lookup throws IllegalArgumentException the field is left null rather than
		// aborting the unparcel; gender and status below use the same pattern, and null ones are
		// written as -1.
		try {
			sessionType = SessionTypeEnum.getSessionType(in.readInt());
		} catch (IllegalArgumentException e) {
			sessionType = null;
		}
		name = in.readString();
		surname = in.readString();
		password = in.readString();

		try {
			gender = GenderEnum.getGender(in.readInt());
		} catch (IllegalArgumentException e) {
			gender = null;
		}
		final long longBirthDate = in.readLong();
		birthDate = longBirthDate != -1 ? new Date(longBirthDate) : null;

		// readValue reads the type tag writeValue stored, so a null location round-trips as null;
		// the class loader lets it resolve the Location class.
		location = (Location) in.readValue(Location.class.getClassLoader());
		gcmId = in.readString();
		language = in.readString();
		final byte tmpNewsletter = in.readByte();
		newsletter = tmpNewsletter == 2 ? null : tmpNewsletter != 0;
		final byte tmpLogout = in.readByte();
		logout = tmpLogout == 2 ? null : tmpLogout != 0;

		// Each list is preceded by a presence byte: 1 means a list follows and is read into a new
		// ArrayList, anything else leaves the field null, so an empty list and a missing one stay
		// distinct.
		if (in.readByte() == 1) {
			favouriteItems = new ArrayList<String>();
			in.readList(favouriteItems, String.class.getClassLoader());
		} else {
			favouriteItems = null;
		}

		if (in.readByte() == 1) {
			favouriteItemsAlerts = new ArrayList<String>();
			in.readList(favouriteItemsAlerts, String.class.getClassLoader());
		} else {
			favouriteItemsAlerts = null;
		}

		if (in.readByte() == 1) {
			alertsItems = new ArrayList<String>();
			in.readList(alertsItems, String.class.getClassLoader());
		} else {
			alertsItems = null;
		}

		try {
			status = GeneralStatusEnum.getClientStatus(in.readInt());
		} catch (IllegalArgumentException e) {
			status = null;
		}

		// ratingsNumber and ratingsSum each carry their own presence byte, so either can be null
		// independently.
		ratingsNumber = (in.readByte() == 0 ? null : in.readInt());
		ratingsSum = (in.readByte() == 0 ? null : in.readFloat());

		// The photo is read after status and ratings, not next to location, because writeToParcel
		// writes it there; moving either call without the other would misalign every field after
		// it.
		photo = (Image) in.readValue(Image.class.getClassLoader());

		if (in.readByte() == 1) {
			alerts = new ArrayList<String>();
			in.readList(alerts, String.class.getClassLoader());
		} else {
			alerts = null;
		}

		// The chat message count is the last value in the parcel; any added field must be read and
		// written at the same position in both methods.
		chatMessagesNumber = (in.readByte() == 0 ? null : in.readInt());

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(email);
		dest.writeInt(sessionType == null ? -1 : sessionType.getValue());
		dest.writeString(name);
		dest.writeString(surname);
		dest.writeString(password);

		dest.writeInt(gender == null ? -1 : gender.getValue());
		dest.writeLong(birthDate != null ? birthDate.getTime() : -1);
		dest.writeValue(location);
		dest.writeString(gcmId);
		dest.writeString(language);
		if (newsletter == null) {
			dest.writeByte((byte) 2);
		} else {
			dest.writeByte((byte) (newsletter ? 1 : 0));
		}
		if (logout == null) {
			dest.writeByte((byte) 2);
		} else {
			dest.writeByte((byte) (logout ? 1 : 0));
		}

		if (favouriteItems == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeList(favouriteItems);
		}

		if (favouriteItemsAlerts == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeList(favouriteItemsAlerts);
		}

		if (alertsItems == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeList(alertsItems);
		}
		dest.writeInt(status != null ? status.getValue() : -1);

		if (ratingsNumber == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(ratingsNumber);
		}
		if (ratingsSum == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeFloat(ratingsSum);
		}

		dest.writeValue(photo);

		if (alerts == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeList(alerts);
		}

		if (chatMessagesNumber == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeInt(chatMessagesNumber);
		}
	}

	/**
	 * Uppercases the first character of each whitespace-separated word, for example "ana maria"
	 * becomes "Ana Maria". It throws on a null string; the empty words that leading or doubled
	 * whitespace produces stay empty.
	 */
	private String capitalize(String str) {

		final StringBuilder phrase = new StringBuilder(str.length());
		// The pattern matches one whitespace character, so each separator yields its own word;
		// String.split drops trailing empty words, so "ana " becomes "Ana", and a tab between
		// words comes out as a single space.
		final String[] words = str.split("\\s");

		for (int i = 0, len = words.length; i < len; i++) {
			if (i > 0) {
				phrase.append(" ");
			}
			if (!words[i].isEmpty()) {
				phrase.append(Character.toUpperCase(words[i].charAt(0)))
						.append(words[i].substring(1));
			}
		}

		return phrase.toString();

	}

	/**
	 * Adds an alert.
	 * 
	 * @param alert
	 */
	public void addAlert(String alert) {
		// The list is created lazily on first add; duplicates are not checked, so adding the same
		// alert twice stores it twice.
		if (this.getAlerts() == null) {
			this.setAlerts(new ArrayList<String>());
		}
		this.getAlerts().add(alert);
	}

	/**
	 * Adds a favourite.
	 * 
	 * @param favourite
	 */
	public void addFavourite(String favourite) {
		if (this.getFavouriteItems() == null) {
			this.setFavouriteItems(new ArrayList<String>());
		}
		// Like addAlert, this creates the list on first use and appends without checking for an
		// existing entry; hasFavourite can be called first to avoid duplicates.
		this.getFavouriteItems().add(favourite);
	}

	public List<String> getAlerts() {
		return alerts;
	}

	public List<String> getAlertsItems() {
		return alertsItems;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public Integer getChatMessagesNumber() {
		return chatMessagesNumber;
	}

	public String getEmail() {
		return email;
	}

	public List<String> getFavouriteItems() {
		return favouriteItems;
	}

	public List<String> getFavouriteItemsAlerts() {
		return favouriteItemsAlerts;
	}

	/**
	 * Builds the name in capitalized words plus the surname's initial, for example name "ana
	 * maria" and surname "cruz" give "Ana Maria C."; an empty or null surname gives just "Ana
	 * Maria". A null name throws, since capitalize dereferences it.
	 */
	public String getFullname() {
		return capitalize(name).concat(
				surname != null && !surname.isEmpty() ? " "
						+ capitalize(surname).substring(0, 1) + "." : "");
	}

	public String getGcmId() {
		return gcmId;
	}

	public GenderEnum getGender() {
		return gender;
	}

	public String getId() {
		return id;
	}

	public String getLanguage() {
		return language;
	}

	public Location getLocation() {
		return location;
	}

	public Boolean getLogout() {
		return logout;
	}

	public String getName() {
		return name;
	}

	public Boolean getNewsletter() {
		return newsletter;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Averages the ratings and scales by 20, truncating to a whole number: ratingsSum 18 over
	 * ratingsNumber 4 gives 4.5, times 20 is 90. A null or zero count returns 0 before dividing; a
	 * non-zero count with a null sum fails on unboxing.
	 */
	public long getPercentage() {
		return (ratingsNumber != null && ratingsNumber != 0 ? (long) (((ratingsSum / ratingsNumber) * 20))
				: 0);
	}

	public Image getPhoto() {
		return photo;
	}

	public float getRating() {
		// Same guard as getPercentage, without scaling: 18 over 4 returns 4.5.
		return ratingsNumber != null && ratingsNumber != 0 ? ratingsSum
				/ ratingsNumber : 0;
	}

	public String getRatingText() {
		// With 4 ratings summing to 18 this gives "90 % (4 votos)"; with none, "(0 votos)".
		return ratingsNumber != null && !ratingsNumber.equals(0) ? getPercentage()
				+ " % ("
				+ ratingsNumber
				+ " "
				+ "votos"
				+ ")"
				: "(0 votos)";
	}

	public Integer getRatingsNumber() {
		return ratingsNumber;
	}

	public Float getRatingsSum() {
		return ratingsSum;
	}

	public SessionTypeEnum getSessionType() {
		return sessionType;
	}

	public GeneralStatusEnum getStatus() {
		return status;
	}

	public String getSurname() {
		return surname;
	}

	/**
	 * Checks if the user has a favourite
	 * 
	 * @param favourite
	 * @return true if the item is a favourite of the user
	 */
	public boolean hasFavourite(String favourite) {

		// A linear scan calling equals on each stored id, so the list must not contain null
		// entries; a null list means false.
		if (this.getFavouriteItems() != null) {
			for (final String favouriteItemId : this.getFavouriteItems()) {
				if (favouriteItemId.equals(favourite)) {
					return true;
				}
			}
		} else {
			return false;
		}

		return false;
	}

	/**
	 * Removes an alert.
	 * 
	 * @param alert
	 */
	public void removeAlert(String alert) {
		// List.remove(Object) drops only the first matching entry, so a duplicated alert needs one
		// call per copy; a null list is left alone.
		if (this.getAlerts() != null) {
			this.getAlerts().remove(alert);
		}
	}

	/**
	 * Removes a favourite.
	 * 
	 * @param favourite
	 */
	public void removeFavourite(String favourite) {

		if (this.getFavouriteItems() != null) {
			// Unlike removeAlert, the iterator removes every matching entry, and removing through
			// it avoids ConcurrentModificationException during the scan.
			final Iterator<String> iterator = this.getFavouriteItems().iterator();
			while (iterator.hasNext()) {
				if (iterator.next().equals(favourite)) {
					iterator.remove();
				}
			}
		} 
	}

	public void setAlerts(List<String> alerts) {
		this.alerts = alerts;
	}

	public void setAlertsItems(List<String> alertsItems) {
		this.alertsItems = alertsItems;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	public void setChatMessagesNumber(Integer chatMessagesNumber) {
		this.chatMessagesNumber = chatMessagesNumber;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFavouriteItems(List<String> favouriteItems) {
		this.favouriteItems = favouriteItems;
	}

	public void setFavouriteItemsAlerts(List<String> favouriteItemsAlerts) {
		this.favouriteItemsAlerts = favouriteItemsAlerts;
	}

	public void setGcmId(String gcmId) {
		this.gcmId = gcmId;
	}

	public void setGender(GenderEnum gender) {
		this.gender = gender;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void setLogout(Boolean logout) {
		this.logout = logout;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNewsletter(Boolean newsletter) {
		this.newsletter = newsletter;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhoto(Image photo) {
		this.photo = photo;
	}

	public void setRatingsNumber(Integer ratingsNumber) {
		this.ratingsNumber = ratingsNumber;
	}

	public void setRatingsSum(Float ratingsSum) {
		this.ratingsSum = ratingsSum;
	}

	public void setSessionType(SessionTypeEnum sessionType) {
		this.sessionType = sessionType;
	}

	public void setStatus(GeneralStatusEnum status) {
		this.status = status;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

}
