/*
 * Translates waitlist events from the bus into WaitlistApi requests on the guest-manager
 * RestClient: loading parties, cancelling or inviting to a party, fetching wait times, joining a
 * waitlist and cancelling a table. Each handler builds its own Gson converter for the expected
 * response type and gets a WaitlistApi proxy. It sends the request with a RequestCallback built
 * from the bus, adding the event for the wait-time, enter-waitlist and cancel-table calls.
 * Handlers share only the injected fields and the cancel action constant, and they validate input
 * differently: two throw, two return quietly, two check nothing.
 */
package com.galtalor.list.service;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.galtalor.list.api.WaitlistApi;
import com.galtalor.list.api.events.CancelPartyEvent;
import com.galtalor.list.api.events.CancelTableEvent;
import com.galtalor.list.api.events.EnterWaitlistEvent;
import com.galtalor.list.api.events.GetWaitTimeEvent;
import com.galtalor.list.api.events.InvitePartyEvent;
import com.galtalor.list.api.events.LoadPartiesEvent;
import com.galtalor.list.config.annotations.GuestManagerApi;
import com.galtalor.list.model.Restaurant;
import com.galtalor.list.model.WaitConfirmation;
import com.galtalor.list.model.WaitTime;
import com.galtalor.list.model.Waitlist;
import com.galtalor.list.service.converters.MappableResponseDeserializer;
import com.galtalor.list.ui.events.LongRunningTaskBeginEvent;
import com.google.gson.GsonBuilder;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.net.RequestCallback;
import com.zalvotor.android.common.core.net.RestClient;

import retrofit.converter.GsonConverter;

/**
 * This service will provide API calls and data model mapping function to the {@link com.galtalor.list.api.WaitlistApi} API.
 */
public class WaitListService {

    /**
     * Action string sent with waitlistAction by onCancelParty; it is the only action this class
     * issues.
     */
    private static final String USER_CANCEL_ACTION = "usercancel";

    @Inject
    @GuestManagerApi
    private RestClient restClient;

    @Inject
    private Bus bus;

    @Subscribe
    public void onLoadParties(LoadPartiesEvent event) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Waitlist.class, new MappableResponseDeserializer<Waitlist>());
        WaitlistApi waitlistApi = restClient.api(WaitlistApi.class, new GsonConverter(builder.create()));
        // No input is read from the event, and the callback is built from the bus alone.
        waitlistApi.loadParty(RequestCallback.construct(bus));
    }

    @Subscribe
    public void onCancelParty(CancelPartyEvent event) {
        Waitlist waitList = event.getWaitList();
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Boolean.class, new MappableResponseDeserializer<Boolean>());
        WaitlistApi waitlistApi = restClient.api(WaitlistApi.class, new GsonConverter(builder.create()));

        // The check runs after the converter and proxy are built. A null waitlist or venue throws
        // IllegalArgumentException out of the subscriber instead of returning quietly, and Otto
        // passes that failure back, wrapped, to the code that posted the event.
        if(waitList == null || waitList.getVenue() == null) {
            throw new IllegalArgumentException("waitlist cannot be null and must be valid");
        }
        // The venue id, the waitlist id and the fixed cancel action together identify what to
        // cancel.
        waitlistApi.waitlistAction(
                waitList.getVenue().getVenueId(),
                waitList.getWaitlistId(),
                USER_CANCEL_ACTION,
                RequestCallback.construct(bus));
    }

    @Subscribe
    public void onInviteParty(InvitePartyEvent event) {
        Waitlist waitList = event.getWaitList();
        // Phone numbers arrive as a single string from the event and are not checked.
        String phoneNumbers = event.getPhoneNumbers();
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Boolean.class, new MappableResponseDeserializer<Boolean>());
        WaitlistApi waitlistApi = restClient.api(WaitlistApi.class, new GsonConverter(builder.create()));

        if(waitList == null || waitList.getVenue() == null) {
            throw new IllegalArgumentException("waitlist cannot be null and must be valid");
        }
        waitlistApi.inviteParty(
                waitList.getVenue().getVenueId(),
                phoneNumbers,
                RequestCallback.construct(bus));
    }

    @Subscribe
    public void onGetWaitTime(GetWaitTimeEvent event) {
        // With no restaurant the method returns without a request or a posted event.
        Restaurant restaurant = event.getRestaurant();
        if(restaurant != null) {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(WaitTime.class, new MappableResponseDeserializer<WaitTime>());
            WaitlistApi waitlistApi = restClient.api(WaitlistApi.class, new GsonConverter(builder.create()));
            waitlistApi.waitTime(
                    restaurant.getRestaurantId(),
                    event.getPartySize(),
                    RequestCallback.construct(bus, event));
        }
    }

    @Subscribe
    public void onEnterWaitlist(EnterWaitlistEvent event) {
        Restaurant restaurant = event.getRestaurant();
        if(restaurant != null) {
            // The LongRunningTaskBeginEvent is posted only once the restaurant is known, and
            // before the request starts.
            bus.post(new LongRunningTaskBeginEvent());
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(WaitConfirmation.class, new MappableResponseDeserializer<WaitConfirmation>());
            WaitlistApi waitlistApi = restClient.api(WaitlistApi.class, new GsonConverter(builder.create()));
            waitlistApi.enterWaitlist(
                    restaurant.getRestaurantId(),
                    event.getConfirmationToken(),
                    event.getPartySize(),
                    RequestCallback.construct(bus, event));
        }
    }

    @Subscribe
    public void onCancelTable(CancelTableEvent event) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Boolean.class, new MappableResponseDeserializer<Boolean>());
        WaitlistApi waitlistApi = restClient.api(WaitlistApi.class, new GsonConverter(builder.create()));
        // Venue and waitlist ids come straight from the event with no check, unlike onCancelParty,
        // which reads them from a validated Waitlist.
        waitlistApi.cancelTable(
                event.getVenueId(),
                event.getWaitlistId(),
                RequestCallback.construct(bus, event));
    }
}
