/*
 * Retrofit interface for waitlist requests: querying wait times, joining and leaving a line,
 * loading the current party, inviting friends and changing a party's status. The venue or merchant
 * id goes in the path, and the other values go in query or form fields.
 */
package com.galtalor.list.api;

import com.galtalor.list.model.WaitConfirmation;
import com.galtalor.list.model.WaitTime;
import com.galtalor.list.model.Waitlist;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * API interface for all waitlist related requests
 *
 */
public interface WaitlistApi
{

	/**
	 * Gets the wait time at a venue for a party size
	 * @param venueId venue to get the wait time for
	 */
	@GET("/api/cas/{venueId}")
	public void waitTime(@Path("venueId") final String venueId, @Query("size")final int partySize, Callback<WaitTime> callback);
	
	/**
	 * Joining a line posts the token and party size as form fields.
	 */
	@FormUrlEncoded
	@POST("/api/get_in_line/{venueId}")
	public void enterWaitlist(@Path("venueId") final String venueId, @Field("token")final String token, @Field("size") int partySize, Callback<WaitConfirmation> callback);

	/**
	 * Cancelling needs both the venue in the path and the waitlist id in the body.
	 */
	@FormUrlEncoded
	@POST("/api/cancel/{venueId}")
	public void cancelTable(@Path("venueId") final String venueId, @Field("waitlist_id")final String waitlistId, final Callback<Boolean> callback);
	
	/**
	 * Takes no arguments and returns the party as a Waitlist.
	 */
	@GET("/user/waitlist")
	void loadParty(final Callback<Waitlist> partyCallback);
	
	/**
	 * The phones field holds one string; AnalyticsUtils.getPhoneNumberCount counts its numbers by
	 * splitting on commas.
	 */
	@FormUrlEncoded
	@POST("/waitlist/invite/{MERCHANT_ID}")
	void inviteParty(@Path("MERCHANT_ID") final String MERCHANT_ID,@Field("phones") final String friendsPhoneNumbers, Callback<Boolean> callback);
	
	/**
	 * The parameter is named venueId here, but its value fills the MERCHANT_ID path segment.
	 */
	@FormUrlEncoded
	@POST("/waitlist/status/{MERCHANT_ID}")
	public void waitlistAction(@Path("MERCHANT_ID")final String venueId, @Field("res_id")final String reservationId, @Field("action")final String action, final Callback<Boolean> callback);
}
