package com.elrira.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.elrira.commons.enums.ChatStatusEnum;
import com.elrira.commons.enums.GeneralStatusEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Parcel layout is strings, date as long, two presence-flagged ints, three enum ints, then a
 * flagged message list; reader and writer must stay in step.
 */
public class Chat implements Parcelable, Serializable {

    private static final long serialVersionUID = -2864827268232397246L;

    private String id;

    private String buyer;
    private String seller;

    private String item;
    private String locker;

    private String name;

    private String buyerFullName;
    private String sellerFullName;

    private String buyerLastMessage;
    private String sellerLastMessage;

    private Date lastDate;

    private Integer buyerUnread;
    private Integer sellerUnread;

    private GeneralStatusEnum buyerStatus;
    private GeneralStatusEnum sellerStatus;

    private String lastSender;

    private ChatStatusEnum status;

    @SuppressWarnings(value = "PMD.CollectionDeclarationRule")
    private List<ChatMessage> messages;

    /**
     * Constructor
     */
    public Chat() {

        super();

    }

    /**
     * Internal constructor
     *
     * @param in
     */
    protected Chat(Parcel in) {

        id = in.readString();
        buyer = in.readString();
        seller = in.readString();
        this.item = in.readString();
        this.locker = in.readString();
        name = in.readString();
        buyerFullName = in.readString();
        sellerFullName = in.readString();
        buyerLastMessage = in.readString();
        sellerLastMessage = in.readString();

        final long longLastDate = in.readLong();
        // -1 is the null marker, so a Date at exactly -1 ms since the epoch comes back as null.
        lastDate = (longLastDate == -1L) ? null : new Date(longLastDate);

        buyerUnread = (in.readByte() == 0) ? null : in.readInt();
        sellerUnread = (in.readByte() == 0) ? null : in.readInt();

        // An int with no matching status, including the -1 written for null, becomes null instead
        // of failing the whole read.
        try {

            buyerStatus
                = GeneralStatusEnum.getClientStatus(in.readInt());

        } catch (final IllegalArgumentException e) {

            buyerStatus = null;

        }

        try {

            sellerStatus
                = GeneralStatusEnum.getClientStatus(in.readInt());

        } catch (final IllegalArgumentException e) {

            sellerStatus = null;

        }

        lastSender = in.readString();

        try {

            status
                = ChatStatusEnum.getChatStatus(in.readInt());

        } catch (final IllegalArgumentException e) {

            status = null;

        }

        // Only 0x01 yields a list; any other byte leaves messages null, which keeps null distinct
        // from an empty list.
        final byte hasMessages = in.readByte();

        if (hasMessages == 0x01) {

            messages = new ArrayList<ChatMessage>();
            // Elements are read with ChatMessage's class loader, so every element must be a
            // ChatMessage or another parcelable type that loader can find.
            in.readList(messages, ChatMessage.class.getClassLoader());

        } else {

            messages = null;

        }

    }

    /**
     * @return the serialVersionUID
     */
    public static long getSerialversionuid() {

        return serialVersionUID;

    }

    @Override
    public int describeContents() {

        return 0;

    }

    /**
     * @return the buyer
     */
    public String getBuyer() {

        return buyer;

    }

    /**
     * @return the buyerFullName
     */
    public String getBuyerFullName() {

        return buyerFullName;

    }

    /**
     * @return the buyerLastMessage
     */
    public String getBuyerLastMessage() {

        return buyerLastMessage;

    }

    /**
     * @return the buyerStatus
     */
    public GeneralStatusEnum getBuyerStatus() {

        return buyerStatus;

    }

    /**
     * @return the buyerUnread
     */
    public Integer getBuyerUnread() {

        return buyerUnread;

    }

    /**
     * @return the id
     */
    public String getId() {

        return id;

    }

    /**
     * @return the item
     */
    public String getItem() {

        return item;

    }

    /**
     * @return the lastDate
     */
    public Date getLastDate() {

        return lastDate;

    }

    /**
     * @return the lastSender
     */
    public String getLastSender() {

        return lastSender;

    }

    /**
     * @return the locker
     */
    public String getLocker() {

        return locker;

    }

    /**
     * @return the messages
     */
    public List<ChatMessage> getMessages() {

        return messages;

    }

    /**
     * @return the name
     */
    public String getName() {

        return name;

    }

    /**
     * @return the seller
     */
    public String getSeller() {

        return seller;

    }

    /**
     * @return the sellerFullName
     */
    public String getSellerFullName() {

        return sellerFullName;

    }

    /**
     * @return the sellerLastMessage
     */
    public String getSellerLastMessage() {

        return sellerLastMessage;

    }

    /**
     * @return the sellerStatus
     */
    public GeneralStatusEnum getSellerStatus() {

        return sellerStatus;

    }

    /**
     * @return the sellerUnread
     */
    public Integer getSellerUnread() {

        return sellerUnread;

    }

    /**
     * @return the status
     */
    public ChatStatusEnum getStatus() {

        return status;

    }

    /**
     * @param buyer the buyer to set
     */
    public void setBuyer(final String buyer) {

        this.buyer = buyer;

    }

    /**
     * @param buyerFullName the buyerFullName to set
     */
    public void setBuyerFullName(final String buyerFullName) {

        this.buyerFullName = buyerFullName;

    }

    /**
     * @param buyerLastMessage the buyerLastMessage to set
     */
    public void setBuyerLastMessage(final String buyerLastMessage) {

        this.buyerLastMessage = buyerLastMessage;

    }

    /**
     * @param buyerStatus the buyerStatus to set
     */
    public void setBuyerStatus(final GeneralStatusEnum buyerStatus) {

        this.buyerStatus = buyerStatus;

    }

    /**
     * @param buyerUnread the buyerUnread to set
     */
    public void setBuyerUnread(final Integer buyerUnread) {

        this.buyerUnread = buyerUnread;

    }

    /**
     * @param id the id to set
     */
    public void setId(final String id) {

        this.id = id;

    }

    /**
     * @param item the item to set
     */
    public void setItem(final String item) {

        this.item = item;

    }

    /**
     * @param lastDate the lastDate to set
     */
    public void setLastDate(final Date lastDate) {

        this.lastDate = lastDate;

    }

    /**
     * @param lastSender the lastSender to set
     */
    public void setLastSender(final String lastSender) {

        this.lastSender = lastSender;

    }

    /**
     * @param locker the locker to set
     */
    public void setLocker(final String locker) {

        this.locker = locker;

    }

    /**
     * @param messages the messages to set
     */
    public void setMessages(final List<ChatMessage> messages) {

        this.messages = messages;

    }

    /**
     * @param name the name to set
     */
    public void setName(final String name) {

        this.name = name;

    }

    /**
     * @param seller the seller to set
     */
    public void setSeller(final String seller) {

        this.seller = seller;

    }

    /**
     * @param sellerFullName the sellerFullName to set
     */
    public void setSellerFullName(final String sellerFullName) {

        this.sellerFullName = sellerFullName;

    }

    /**
     * @param sellerLastMessage the sellerLastMessage to set
     */
    public void setSellerLastMessage(final String sellerLastMessage) {

        this.sellerLastMessage = sellerLastMessage;

    }

    /**
     * @param sellerStatus the sellerStatus to set
     */
    public void setSellerStatus(final GeneralStatusEnum sellerStatus) {

        this.sellerStatus = sellerStatus;

    }

    /**
     * @param sellerUnread the sellerUnread to set
     */
    public void setSellerUnread(final Integer sellerUnread) {

        this.sellerUnread = sellerUnread;

    }

    /**
     * @param status the status to set
     */
    public void setStatus(final ChatStatusEnum status) {

        this.status = status;

    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        dest.writeString(id);
        dest.writeString(buyer);
        dest.writeString(seller);
        dest.writeString(item);
        dest.writeString(locker);
        dest.writeString(name);
        dest.writeString(buyerFullName);
        dest.writeString(sellerFullName);
        dest.writeString(buyerLastMessage);
        dest.writeString(sellerLastMessage);
        dest.writeLong((lastDate == null) ? -1L : lastDate.getTime());

        if (buyerUnread == null) {

            dest.writeByte((byte) 0);

        } else {

            dest.writeByte((byte) 1);

            dest.writeInt(buyerUnread);

        }

        if (sellerUnread == null) {

            dest.writeByte((byte) 0);

        } else {

            dest.writeByte((byte) 1);

            dest.writeInt(sellerUnread);

        }

        // -1 stands for a null enum; it depends on getClientStatus rejecting -1 with
        // IllegalArgumentException on read.
        dest.writeInt((buyerStatus == null) ? -1 : buyerStatus.getValue());
        dest.writeInt((sellerStatus == null) ? -1 : sellerStatus.getValue());
        dest.writeString(lastSender);
        dest.writeInt((status == null) ? -1 : status.getValue());

        if (messages == null) {

            dest.writeByte((byte) 0x00);

        } else {

            dest.writeByte((byte) 0x01);

            // The 0x01 flag comes before the list so the reader knows whether readList follows.
            dest.writeList(messages);

        }

    }

    /**
     * Used to regenerate object
     */
    public static final Parcelable.Creator<Chat> CREATOR
        = new ChatCreator();

}
