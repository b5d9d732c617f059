package com.galtalor.list.model;

import com.zalvotor.android.common.core.model.BaseEntity;

/**
 * The server's answer to a booking. The app reads nothing from it: a successful answer is the booking.
 */
public class ReservationResponse extends BaseEntity {
}
