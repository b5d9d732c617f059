/*
 * Retrofit interface for account, profile and user activity requests. Each method is asynchronous:
 * Retrofit builds the HTTP request from the annotations and reports the parsed result through the
 * callback. Most calls use Retrofit's Callback, but logout and history use RequestCallback
 * instead.
 */
package com.galtalor.list.api;

import com.galtalor.list.model.SimpleResponse;
import com.galtalor.list.model.UpcomingData;
import com.galtalor.list.model.User;
import com.galtalor.list.model.UserHistory;
import com.zalvotor.android.common.core.net.RequestCallback;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * API interface for user related requests
 *
 */
public interface UserApi {

	/**
	 * A version string declared as a constant on the interface, so callers share one value.
	 */
	String API_VERSION = "2";
	/**
	 * A constant action value, kept as the string newUserWithFacebook sends in its "action" field.
	 */
	String USER_ACTION_FACEBOOK_SIGN_UP = "sign_up";

	@FormUrlEncoded
	@POST("/user/login")
	public void login(@Field("email") final String email, @Field("password") final String password, final Callback<User> callback);

    /**
     * This hits the same login path as email login; the fixed header and the token field mark the
     * request as a Facebook login.
     */
    @Headers("Mechanism:facebook")
    @FormUrlEncoded
    @POST("/user/login")
    public void loginWithFacebook(@Field("token") final String token, @Field("v") final String apiVersion, final Callback<User> userCallback);

	@GET("/user/logout")
	public void logout(final RequestCallback<SimpleResponse> callback);

	@FormUrlEncoded
	@POST("/user/create")
	public void newUser(@Field("name") final String name, @Field("email") final String email, @Field("password") final String password, @Field("phone") final String phone, @Field("cc") final String countryCode, @Field("birthday") final String birthday, final Callback<User> callback);

	/**
	 * Unlike newUser, this sends no password and instead carries the Facebook user id and token.
	 */
	@FormUrlEncoded
	@POST("/user/signup")
	public void newUserWithFacebook(@Field("action") final String action, @Field("name") final String name, @Field("email") final String email , @Field("phone") final String phone , @Field("cc") final String countryCode, @Field("birthday") final String birthday, @Field("fb_uid") final String fb_uid, @Field("token") final String token, final Callback<User> callback);

	@GET("/user/profile")
	public void profile(final Callback<User> callback);

	@GET("/user/history")
	public void history(final RequestCallback<UserHistory> callback);

	/**
	 * Profile changes are posted to the same path that the GET profile call reads; the result is
	 * only a Boolean.
	 */
	@FormUrlEncoded
	@POST("/user/profile")
	public void updateProfile(@Field("name") final String name, @Field("email") final String email, @Field("phone") final String phone, @Field("cc") final String countryCode, @Field("birthday") final String birthday, @Field("prefs") final String prefs, final Callback<Boolean> callback);

	@GET("/api/upcoming")
	public void upcomingEvents(final Callback<UpcomingData> callback);

	/**
	 * Retrofit sends the improvements array as one repeated "improvements" form field per element.
	 */
	@FormUrlEncoded
	@POST("/api/feedback/{venueId}")
	public void provideFeedback(@Path("venueId") final String venueId, @Field("rating") final int rating, @Field("improvements") final String[] improvements, @Field("comments") final String comments, final Callback<Boolean> callback);
	
	@FormUrlEncoded
	@POST("/api/suggestion")
	public void provideSuggestion(@Field("place_id") final String venueId,  @Field("name") final String name, @Field("description") final String description, final Callback<Boolean> callback);

	/**
	 * The push token and an integer device type are posted as form fields.
	 */
	@FormUrlEncoded
	@POST("/api/subscribe_push")
	public void subscribeForGcm(@Field("token") final String token, @Field("deviceType") final int type, final Callback<Boolean> callback);
}
