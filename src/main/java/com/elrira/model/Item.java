package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.elrira.commons.enums.CurrencyEnum;
import com.elrira.commons.enums.ItemStatusEnum;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Parcel layout is strings, tri-state booleans, flagged price, enum ints, dates as longs, two
 * tagged locations, two flagged image lists, then status; reader and writer must match field for
 * field.
 */
public class Item implements Parcelable, Serializable {

    private static final long serialVersionUID = -138499963239087964L;

    private String id;

    private String title;

    private Boolean firstTime;

    private String description;

    private String category;

    private Integer price;

    private CurrencyEnum currency;

    private Date createdDate;

    private Date lastModifiedDate;

    private String user;

    private Location location;
    private Location roundLocation;

    private List<Image> resources;

    private List<Image> thumbnails;

    private Boolean denounced;

    private ItemStatusEnum status;

    /**
     * Constructor
     */
    public Item() {

        super();

    }

    /**
     * Internal constructor
     *
     * @param in
     */
    Item(final Parcel in) {

        id = in.readString();

        title = in.readString();

        final byte firstTimeByte = in.readByte();

        // Tri-state byte: 0x02 is null, 0x00 false, any other value true.
        firstTime =
            (firstTimeByte == 0x02)
                ? null
                : (firstTimeByte != 0x00)
                    ? true
                    : false;

        description = in.readString();
        category = in.readString();
        // The presence byte comes first: 0 means null price with no int following.
        price = (in.readByte() == 0) ? null : in.readInt();

        // A currency code with no match, including the -1 written for null, becomes null.
        try {

            currency
                = CurrencyEnum.getCurrency(in.readInt());

        } catch (final IllegalArgumentException e) {

            currency = null;

        }

        final long longCreatedDate = in.readLong();
        // -1 marks a null date, so a timestamp of exactly -1 ms reads back as null.
        createdDate = (longCreatedDate == -1L) ? null : new Date(longCreatedDate);

        final long longLastModifiedDate = in.readLong();
        lastModifiedDate
            = (longLastModifiedDate == -1L)
                ? null
                : new Date(longLastModifiedDate);

        user = in.readString();

        // writeValue tags the type, so a null location comes back as null.
        location
            = (Location) in.readValue(
                Location.class.getClassLoader()
            );

        roundLocation
            = (Location) in.readValue(
                Location.class.getClassLoader()
            );

        final byte hasResources = in.readByte();

        // Only 0x01 reads a list; otherwise resources stays null, which keeps null apart from
        // empty.
        if (hasResources == 0x01) {

            resources = new ArrayList<Image>();
            in.readList(resources, Image.class.getClassLoader());

        } else {

            resources = null;

        }

        final byte hasThumbnails = in.readByte();

        if (hasThumbnails == 0x01) {

            thumbnails = new ArrayList<Image>();
            in.readList(thumbnails, Image.class.getClassLoader());

        } else {

            thumbnails = null;

        }

        final byte denouncedByte = in.readByte();

        // Same tri-state rule as firstTime: 0x02 null, 0x00 false, anything else true.
        denounced =
            (denouncedByte == 0x02)
                ? null
                :
        (denouncedByte != 0x00)
            ? true
            : false;

        // Unknown status codes, including -1 for null, become null rather than aborting the read.
        try {

            status = ItemStatusEnum.getProductStatus(in.readInt());

        } catch (final IllegalArgumentException e) {

            status = null;

        }

    }

    @Override
    public int describeContents() {

        return 0;

    }

    /**
     * @return the category
     */
    public String getCategory() {

        return category;

    }

    /**
     * @return the createdDate
     */
    public Date getCreatedDate() {

        return createdDate;

    }

    /**
     * @return the currency
     */
    public CurrencyEnum getCurrency() {

        return currency;

    }

    /**
     * @return the denounced
     */
    public Boolean getDenounced() {

        return denounced;

    }

    /**
     * @return the description
     */
    public String getDescription() {

        return description;

    }

    /**
     * @return the firstTime
     */
    public Boolean getFirstTime() {

        return firstTime;

    }

    /**
     * Formats with the default locale's number style and always adds a euro sign. The locale
     * argument and the currency field play no part; 1234 gives "1,234 €" under an English default.
     * An item without a price gives an empty text.
     */
    public String getFormattedPrice(Locale locale) {

      NumberFormat nf = NumberFormat.getNumberInstance();
      return this.getPrice() == null ? "" : (nf.format(this.getPrice()) + " \u20ac");

    }
    /**
     * @return the id
     */
    public String getId() {

        return id;

    }

    /**
     * @return the lastModifiedDate
     */
    public Date getLastModifiedDate() {

        return lastModifiedDate;

    }

    /**
     * @return the location
     */
    public Location getLocation() {

        return location;

    }

    /**
     * @return the price
     */
    public Integer getPrice() {

        return price;

    }

    /**
     * @return the resources
     */
    public List<Image> getResources() {

        return resources;

    }

    /**
     * @return the status
     */
    public ItemStatusEnum getStatus() {

        return status;

    }

    /**
     * @return the thumbnails
     */
    public List<Image> getThumbnails() {

        return thumbnails;

    }

    /**
     * @return the title
     */
    public String getTitle() {

        return title;

    }

    /**
     * @return the user
     */
    public String getUser() {

        return user;

    }

    /**
     * @param category the category to set
     */
    public void setCategory(final String category) {

        this.category = category;

    }

    /**
     * @param createdDate the createdDate to set
     */
    public void setCreatedDate(final Date createdDate) {

        this.createdDate = createdDate;

    }

    /**
     * @param currency the currency to set
     */
    public void setCurrency(final CurrencyEnum currency) {

        this.currency = currency;

    }

    /**
     * @param denounced the denounced to set
     */
    public void setDenounced(final Boolean denounced) {

        this.denounced = denounced;

    }

    /**
     * @param description the description to set
     */
    public void setDescription(final String description) {

        this.description = description;

    }

    /**
     * @param firstTime the firstTime to set
     */
    public void setFirstTime(final Boolean firstTime) {

        this.firstTime = firstTime;

    }

    /**
     * @param id the id to set
     */
    public void setId(final String id) {

        this.id = id;

    }

    /**
     * @param lastModifiedDate the lastModifiedDate to set
     */
    public void setLastModifiedDate(final Date lastModifiedDate) {

        this.lastModifiedDate = lastModifiedDate;

    }

    /**
     * @param location the location to set
     */
    public void setLocation(final Location location) {

        this.location = location;

    }

    /**
     * @param price the price to set
     */
    public void setPrice(final Integer price) {

        this.price = price;

    }

    /**
     * @param resources the resources to set
     */
    public void setResources(final List<Image> resources) {

        this.resources = resources;

    }

    /**
     * @param status the status to set
     */
    public void setStatus(final ItemStatusEnum status) {

        this.status = status;

    }

    /**
     * @param thumbnails the thumbnails to set
     */
    public void setThumbnails(final List<Image> thumbnails) {

        this.thumbnails = thumbnails;

    }

    /**
     * @param title the title to set
     */
    public void setTitle(final String title) {

        this.title = title;

    }

    /**
     * @param user the user to set
     */
    public void setUser(final String user) {

        this.user = user;

    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        dest.writeString(id);
        dest.writeString(title);

        // Writes 0x02 for null so the reader can tell it from false.
        if (firstTime == null) {

            dest.writeByte((byte) 0x02);

        } else {

            dest.writeByte((byte) ((firstTime) ? 0x01 : 0x00));

        }

        dest.writeString(description);
        dest.writeString(category);

        if (price == null) {

            dest.writeByte((byte) 0);

        } else {

            dest.writeByte((byte) 1);
            dest.writeInt(this.price);

        }

        // -1 stands for a null currency; the reader turns an unmatched code back into null.
        dest.writeInt((currency == null) ? -1 : currency.getValue());
        dest.writeLong((createdDate == null) ? -1L : createdDate.getTime());
        dest.writeLong((lastModifiedDate == null) ? -1L : lastModifiedDate.getTime());
        dest.writeString(user);
        dest.writeValue(location);
        dest.writeValue(roundLocation);

        // The flag byte goes before the list because the reader checks it before calling readList.
        if (resources == null) {

            dest.writeByte((byte) 0x00);

        } else {

            dest.writeByte((byte) 0x01);

            dest.writeList(resources);

        }

        if (thumbnails == null) {

            dest.writeByte((byte) 0x00);

        } else {

            dest.writeByte((byte) 0x01);

            dest.writeList(thumbnails);

        }

        // Same three-value encoding as firstTime.
        if (denounced == null) {

            dest.writeByte((byte) 0x02);

        } else {

            dest.writeByte((byte) ((denounced) ? 0x01 : 0x00));

        }

        dest.writeInt((status == null) ? -1 : status.getValue());

    }

    /**
     * Used to regenerate object
     */
    public static final Parcelable.Creator<Item> CREATOR
        = new ItemCreator();

}
