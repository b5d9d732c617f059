/*
 * Models one wait entry parsed by Gson and passed as a Parcelable. It holds an id, time to live,
 * table-ready flag, position, party size, a master flag, a message, a venue and the parties ahead.
 * Boxed fields stay null when their JSON key is missing, and five getters replace null with a
 * default (0, false or Long.MAX_VALUE) so callers skip null checks. isPartyNext and
 * getPartiesAheadCount scan the same list and look only at parties whose isCompleted is false. The
 * Parcel constructor must read fields in writeToParcel's order.
 */
package com.galtalor.list.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zalvotor.android.common.core.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class Waitlist extends BaseEntity implements Parcelable {

    @SerializedName("id")
    private String waitlistId;

    @SerializedName("ttl")
    private Long timeToLive;

    @SerializedName("is_table_ready")
    private Boolean tableReady;

    @SerializedName("curr_pos")
    private Integer currentPosition;

    @SerializedName("party_size")
    private Integer partySize;

    @SerializedName("party_master")
    private Boolean partyMaster;

    @SerializedName("message")
    private String message;

    @SerializedName("venue")
    private WaitListVenue venue;

    @SerializedName("parties_ahead")
    private List<Party> partiesAhead;

    public Waitlist() {
    }

    /**
     * Package-private, so code outside this package rebuilds instances only through CREATOR.
     * readValue gives back null for boxed fields that were written as null, so the unset state of
     * each field is kept.
     */
    Waitlist(Parcel in) {
        this.waitlistId = in.readString();
        this.timeToLive = (Long) in.readValue(Long.class.getClassLoader());
        this.tableReady = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.currentPosition = (Integer) in.readValue(Integer.class.getClassLoader());
        this.partySize = (Integer) in.readValue(Integer.class.getClassLoader());
        this.partyMaster = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.message = in.readString();
        // The class loader is passed so readValue can rebuild the venue as the type writeValue
        // recorded for it.
        this.venue = (WaitListVenue) in.readValue(WaitListVenue.class.getClassLoader());
        // The list is created before readList fills it, so partiesAhead is non-null after
        // unparcelling, even when the written list was empty.
        this.partiesAhead = new ArrayList<Party>();
        in.readList(this.partiesAhead, Party.class.getClassLoader());
    }

    public String getWaitlistId() {
        return waitlistId;
    }

    public void setWaitlistId(String waitlistId) {
        this.waitlistId = waitlistId;
    }

    public Long getTimeToLive() {
        // A missing TTL becomes Long.MAX_VALUE, so it compares larger than any real TTL rather
        // than as 0.
        return timeToLive == null ? Long.MAX_VALUE : timeToLive;
    }

    public void setTimeToLive(Long timeToLive) {
        this.timeToLive = timeToLive;
    }

    public Boolean getTableReady() {
        return tableReady == null ? false : tableReady;
    }

    public void setTableReady(Boolean tableReady) {
        this.tableReady = tableReady;
    }

    public Integer getCurrentPosition() {
        return currentPosition == null ? 0 : currentPosition;
    }

    public void setCurrentPosition(Integer currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Returns the stored reference, not a copy, and it is null when Gson found no "parties_ahead"
     * key.
     */
    public List<Party> getPartiesAhead() {
        return partiesAhead;
    }

    public void setPartiesAhead(List<Party> partiesAhead) {
        this.partiesAhead = partiesAhead;
    }

    public Integer getPartySize() {
        return partySize == null ? 0 : partySize;
    }

    public void setPartySize(Integer partySize) {
        this.partySize = partySize;
    }

    public Boolean getPartyMaster() {
        return partyMaster == null ? false : partyMaster;
    }

    public void setPartyMaster(Boolean partyMaster) {
        this.partyMaster = partyMaster;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public WaitListVenue getVenue() {
        return venue;
    }

    public void setVenue(WaitListVenue venue) {
        this.venue = venue;
    }

    public boolean isValid() {
        // Both null and "" count as invalid; any other id, even whitespace, passes.
        return waitlistId != null && !waitlistId.isEmpty();
    }

    /**
     * True when no party ahead is still incomplete. A null or empty list gives true, and the loop
     * stops at the first party whose isCompleted is false; for example, [completed, pending] gives
     * false. The result equals getPartiesAheadCount() == 0.
     */
    public boolean isPartyNext() {
        List<Party> partiesAhead = getPartiesAhead();
        boolean isNext = true;
        if (partiesAhead != null) {
            for (Party party : getPartiesAhead()) {
                if (!party.isCompleted()) {
                    isNext = false;
                    break;
                }

            }
        }

        return isNext;
    }

    /**
     * Counts only incomplete parties and returns 0 for a null list; for example, [completed,
     * pending, pending] gives 2.
     */
    public int getPartiesAheadCount() {
        int count = 0;

        List<Party> partiesAhead = getPartiesAhead();

        if (partiesAhead != null) {
            for (Party party : partiesAhead) {
                if (!party.isCompleted())
                    count++;
            }
        }
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed fields so nulls survive, and the sequence here is the
        // order the Parcel constructor reads back.
        dest.writeString(this.waitlistId);
        dest.writeValue(this.timeToLive);
        dest.writeValue(this.tableReady);
        dest.writeValue(this.currentPosition);
        dest.writeValue(this.partySize);
        dest.writeValue(this.partyMaster);
        dest.writeString(this.message);
        dest.writeValue(this.venue);
        dest.writeList(this.partiesAhead);
    }

    public static final Creator<Waitlist> CREATOR = new Creator<Waitlist>() {
        @Override
        public Waitlist createFromParcel(Parcel source) {
            return new Waitlist(source);
        }

        @Override
        public Waitlist[] newArray(int size) {
            return new Waitlist[size];
        }
    };
}
