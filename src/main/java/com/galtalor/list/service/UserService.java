/*
 * Maps account, profile, booking and feedback events from the bus onto UserApi requests against
 * the guest-manager RestClient. Each @Subscribe handler builds its own GsonBuilder with a
 * deserializer for the expected response type and gets a UserApi proxy with that converter. It
 * then issues the call with a RequestCallback built from the bus, plus the triggering event for
 * the upcoming, feedback, GCM and suggestion handlers. Several handlers check one input for null
 * first and then return without a request or any posted event. The only shared state is the two
 * injected fields.
 */
package com.galtalor.list.service;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.galtalor.list.api.UserApi;
import com.galtalor.list.api.events.EmailSignInEvent;
import com.galtalor.list.api.events.EmailSignUpEvent;
import com.galtalor.list.api.events.FacebookSignUpEvent;
import com.galtalor.list.api.events.LoadHistoryEvent;
import com.galtalor.list.api.events.LoadProfileEvent;
import com.galtalor.list.api.events.LoadUpcomingEvent;
import com.galtalor.list.api.events.ProvideFeedbackEvent;
import com.galtalor.list.api.events.ProvideSuggestionEvent;
import com.galtalor.list.api.events.RegisterForGcmEvent;
import com.galtalor.list.api.events.SignoutEvent;
import com.galtalor.list.api.events.UpdateProfileEvent;
import com.galtalor.list.config.annotations.GuestManagerApi;
import com.galtalor.list.model.Feedback;
import com.galtalor.list.model.RestaurantFeature;
import com.galtalor.list.model.SimpleResponse;
import com.galtalor.list.model.UpcomingData;
import com.galtalor.list.model.User;
import com.galtalor.list.model.UserHistory;
import com.galtalor.list.model.place.Prediction;
import com.galtalor.list.service.converters.MappableResponseDeserializer;
import com.galtalor.list.service.converters.SimpleResponseDeserializer;
import com.galtalor.list.service.converters.mapping.RestaurantFeatureMapper;
import com.galtalor.list.socialmedia.facebook.event.FacebookLoginEvent;
import com.google.gson.GsonBuilder;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.model.event.ModelAvailableEvent;
import com.zalvotor.android.common.core.net.RequestCallback;
import com.zalvotor.android.common.core.net.RestClient;

import retrofit.converter.GsonConverter;

/**
 * This service will provide API calls and data model mapping function to the {@link com.galtalor.list.api.UserApi} API.
 */
public class UserService {

    @Inject
    @GuestManagerApi
    private RestClient restClient;

    /**
     * Receives the events and is passed to every RequestCallback; onProvideSuggestion also posts
     * to it directly.
     */
    @Inject
    private Bus bus;

    @Subscribe
    public void onSignUp(EmailSignUpEvent event){
        User user = event.getUser();
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(User.class, new MappableResponseDeserializer<User>());
        UserApi userApi = restClient.api(UserApi.class, new GsonConverter(builder.create()));
        // A null user still builds the converter and proxy above, but no request is sent and
        // nothing is posted, so the sign-up ends silently.
        if(user != null) {
            // The password goes out alongside name, email, phone, country code and birthday, each
            // forwarded as the User returns it.
            userApi.newUser(
                    user.getName(),
                    user.getEmail(),
                    user.getPassword(),
                    user.getPhone(),
                    user.getCountryCode(),
                    user.getBirthday(),
                    RequestCallback.construct(bus));
        }

    }

    @Subscribe
    public void onSignUpWithFacebook(FacebookSignUpEvent event){
        User user = event.getUser();
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(User.class, new MappableResponseDeserializer<User>());
        UserApi userApi = restClient.api(UserApi.class, new GsonConverter(builder.create()));
        // The action value is fixed to UserApi's Facebook sign-up constant and sent as the first
        // argument.
        String action = UserApi.USER_ACTION_FACEBOOK_SIGN_UP;
        // Both the user and its Facebook profile must be present, because the profile's user id
        // and token are read below; otherwise nothing is sent.
        if(user != null && user.getFacebookProfile() != null) {
            userApi.newUserWithFacebook(
                    action,
                    user.getName(),
                    user.getEmail(),
                    user.getPhone(),
                    user.getCountryCode(),
                    user.getBirthday(),
                    user.getFacebookProfile().getFacebookUserId(),
                    user.getFacebookProfile().getFacebookToken(),
                    RequestCallback.construct(bus));
        }

    }

    @Subscribe
    public void onLogin(EmailSignInEvent event){
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(User.class, new MappableResponseDeserializer<User>());
        UserApi userApi = restClient.api(UserApi.class, new GsonConverter(builder.create()));
        // Credentials are passed without a null check, and the callback is built from the bus
        // alone.
        userApi.login(event.getUsername(), event.getPassword(), RequestCallback.construct(bus));
    }

    @Subscribe
    public void onLoginWithFacebook(FacebookLoginEvent event){
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(User.class, new MappableResponseDeserializer<User>());
        UserApi userApi = restClient.api(UserApi.class, new GsonConverter(builder.create()));
        // Only the Facebook token and UserApi.API_VERSION are sent; no user fields are needed for
        // this login.
        userApi.loginWithFacebook(event.getFacebookToken(), UserApi.API_VERSION, RequestCallback.construct(bus));
    }

    @Subscribe
    public void onSignOut(SignoutEvent event){
        GsonBuilder builder = new GsonBuilder();
        // Logout expects a SimpleResponse, which gets its own SimpleResponseDeserializer rather
        // than the mappable one.
        builder.registerTypeAdapter(SimpleResponse.class, new SimpleResponseDeserializer());
        UserApi userApi = restClient.api(UserApi.class, new GsonConverter(builder.create()));
        userApi.logout(RequestCallback.construct(bus));
    }

    @Subscribe
    public void onLoadProfile(LoadProfileEvent event){
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(User.class, new MappableResponseDeserializer<User>());
        UserApi userApi = restClient.api(UserApi.class, new GsonConverter(builder.create()));
        userApi.profile(RequestCallback.construct(bus));
    }

    @Subscribe
    public void onUpdateProfile(UpdateProfileEvent event){
        GsonBuilder builder = new GsonBuilder();
        // The update response is read as a Boolean through the mappable deserializer, the same
        // setup used for feedback, GCM registration and suggestions.
        builder.registerTypeAdapter(Boolean.class, new MappableResponseDeserializer<Boolean>());
        UserApi userApi = restClient.api(UserApi.class, new GsonConverter(builder.create()));
        // Unlike sign-up there is no null check; every field, prefs included, is forwarded as the
        // event returns it.
        userApi.updateProfile(
                event.getName(),
                event.getEmail(),
                event.getPhone(),
                event.getCountryCode(),
                event.getBirthday(),
                event.getPrefs(),
                RequestCallback.construct(bus));
    }

    @Subscribe
    public void onLoadHistory(LoadHistoryEvent event){
        GsonBuilder builder = new GsonBuilder();
        // UserHistory uses the plain mappable deserializer with no custom mappers.
        builder.registerTypeAdapter(UserHistory.class, new MappableResponseDeserializer<UserHistory>());
        UserApi userApi = restClient.api(UserApi.class, new GsonConverter(builder.create()));
        userApi.history(RequestCallback.construct(bus));
    }

    @Subscribe
    public void loadUpcomingBookingList(LoadUpcomingEvent event) {

        GsonBuilder builder = new GsonBuilder();

        MappableResponseDeserializer<UpcomingData> mappable = new MappableResponseDeserializer<UpcomingData>();
        // Attaches the same RestaurantFeatureMapper the restaurant loads use, for
        // RestaurantFeature values in the UpcomingData response.
        mappable.addCustomDeserializer(RestaurantFeature.class, new RestaurantFeatureMapper());
        builder.registerTypeAdapter(UpcomingData.class, mappable);

        UserApi userApi = restClient.api(UserApi.class, new GsonConverter(builder.create()));
        userApi.upcomingEvents(RequestCallback.construct(bus, event));
    }

    @Subscribe
    public void onProvideFeedback(ProvideFeedbackEvent event){
        GsonBuilder builder = new GsonBuilder();
        Feedback feedback = event.getFeedback();
        // With no feedback nothing is sent or posted.
        if(feedback != null){
            builder.registerTypeAdapter(Boolean.class, new MappableResponseDeserializer<Boolean>());
            UserApi userApi = restClient.api(UserApi.class, new GsonConverter(builder.create()));
            // Improvements go out as an array from getImprovementsAsArray, next to restaurant id,
            // rating and comments.
            userApi.provideFeedback(
                    feedback.getRestaurantId(),
                    feedback.getRating(),
                    feedback.getImprovementsAsArray(),
                    feedback.getComments(),
                    RequestCallback.construct(bus, event));
        }
    }

    @Subscribe
    public void onRegisterForGcm(RegisterForGcmEvent event){
        GsonBuilder builder = new GsonBuilder();
        String token = event.getToken();
        // Only null skips registration; an empty token still passes this check and is sent.
        if(token != null){
            builder.registerTypeAdapter(Boolean.class, new MappableResponseDeserializer<Boolean>());
            UserApi userApi = restClient.api(UserApi.class, new GsonConverter(builder.create()));
            // The device type comes from the event unchecked.
            userApi.subscribeForGcm(
                    token,
                    event.getDeviceType(),
                    RequestCallback.construct(bus, event));
        }
    }

    @Subscribe
    public void onProvideSuggestion(ProvideSuggestionEvent event) {
        GsonBuilder builder = new GsonBuilder();
        Prediction prediction = event.getPrediction();
        if (prediction != null) {
            builder.registerTypeAdapter(Boolean.class, new MappableResponseDeserializer<Boolean>());
            UserApi userApi = restClient.api(UserApi.class, new GsonConverter(builder.create()));
            userApi.provideSuggestion(
                    prediction.getPlaceId(),
                    prediction.getPlaceName(),
                    prediction.getDescription(),
                    RequestCallback.construct(bus, event));

            // A ModelAvailableEvent carrying true is posted right after the asynchronous request
            // is started. Subscribers therefore get true whether or not the server later accepts
            // the suggestion; setSource links it to the triggering event.
            ModelAvailableEvent evt = new ModelAvailableEvent<Boolean>(true);
            evt.setSource(event);
            bus.post(evt);
        }
    }
}
