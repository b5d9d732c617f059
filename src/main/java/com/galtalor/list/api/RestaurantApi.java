/*
 * Retrofit interface for restaurant lookups and reservations; each call is asynchronous and its
 * typed result arrives through the supplied callback.
 */
package com.galtalor.list.api;

import com.galtalor.list.model.ReservationResponse;
import com.galtalor.list.model.ReservationSession;
import com.galtalor.list.model.Restaurant;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * API interface for restaurant service requests
 *
 */

public interface RestaurantApi {

	/**
	 * The location is sent as the raw "ll" query value, so callers must format it themselves.
	 */
	@GET("/api/recents")
	public void recentRestaurants(@Query("ll") final String location, final Callback<List<Restaurant>> callback);

	@GET("/api/nearby")
	public void nearbyRestaurants(@Query("ll") final String location,final Callback<List<Restaurant>> callback);

	@GET("/api/venue/{venue_id}")
	public void restaurantDetails(@Path("venue_id") final String venueId, final Callback<Restaurant> callBack);

	/**
	 * The party size is passed as a String here but as an int when booking.
	 */
	@GET("/api/res/{venue_id}")
	public void availableTimeSlots(@Path("venue_id") String venueId, @Query("size") final String partySize, @Query("date") final String date, Callback<ReservationSession> callBack);

	/**
	 * The path carries the fixed "type=book" query, while the date, time, size and token go in the
	 * form-encoded body.
	 */
	@FormUrlEncoded
	@POST("/api/res/{venue_id}?type=book")
	public void reserveTable(@Path("venue_id") final String venueId, @Field("date") String dateInDb, @Field("time") String timeInDb, @Field("size") final int partySize, @Field("token") String token, Callback<ReservationResponse> callback);
}
