package com.galtalor.list.model;

import com.google.gson.annotations.SerializedName;
import com.zalvotor.android.common.core.model.BaseEntity;

/**
 * The server's answer to a booking: the id of the booked reservation.
 */
public class ReservationResponse extends BaseEntity {

    @SerializedName("res_id")
    private String reservationId;

    public String getReservationId() {
        return reservationId;
    }
}
