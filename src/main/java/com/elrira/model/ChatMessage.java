/*
 * Holds one chat message's date, text and type and moves them through an Android Parcel.
 * writeToParcel and the Parcel constructor handle the fields in the same order: long date, string
 * message, int type. -1 is written for a null date or type, and the reader turns those values back
 * into null.
 */
package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.elrira.commons.enums.MessageTypeEnum;

import java.io.Serializable;
import java.util.Date;

public class ChatMessage implements Parcelable, Serializable {

    private static final long serialVersionUID = -5311167092472952843L;

    private Date date;
    private String message;
    private MessageTypeEnum messageType;

    /**
     * Constructor
     */
    public ChatMessage() {

        super();

    }

    /**
     * Internal constructor
     *
     * @param in
     */
    ChatMessage(final Parcel in) {

        final long longDate = in.readLong();
        // A date whose millisecond time is exactly -1 is read back as null, because that value
        // marks a null date.
        date = (longDate == -1L) ? null : new Date(longDate);

        message = in.readString();

        // Any int that getMessageType rejects with IllegalArgumentException leaves messageType
        // null instead of failing the whole read.
        try {

            messageType
                = MessageTypeEnum.getMessageType(in.readInt());

        } catch (final IllegalArgumentException e) {

            messageType = null;

        }

    }

    @Override
    public int describeContents() {

        return 0;

    }

    /**
     * @return the date
     */
    public Date getDate() {

        return date;

    }

    /**
     * @return the message
     */
    public String getMessage() {

        return message;

    }

    /**
     * @return the messageType
     */
    public MessageTypeEnum getMessageType() {

        return messageType;

    }

    /**
     * @param date the date to set
     */
    public void setDate(final Date date) {

        this.date = date;

    }

    /**
     * @param message the message to set
     */
    public void setMessage(final String message) {

        this.message = message;

    }

    /**
     * @param messageType the messageType to set
     */
    public void setMessageType(final MessageTypeEnum messageType) {

        this.messageType = messageType;

    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        dest.writeLong((date == null) ? -1L : date.getTime());
        dest.writeString(message);
        // The field order here must match the reading order in the Parcel constructor.
        dest.writeInt((messageType == null) ? -1 : messageType.getValue());

    }

    /**
     * Used to regenerate object
     */
    public static final Parcelable.Creator<ChatMessage> CREATOR
        = new ChatMessageCreator();

}
