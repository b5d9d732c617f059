/*
 * Turns restaurant bus events into RestaurantApi requests on the guest-manager RestClient. Otto
 * runs each @Subscribe handler once the instance is registered on the bus. The handler builds a
 * fresh Gson setup with the deserializers and mappers its response type needs, gets an API proxy
 * from restClient with that converter, and sends the request with a RequestCallback built from the
 * bus and the triggering event. Apart from the two injected fields nothing is shared, so the
 * handlers need no call order.
 */
package com.galtalor.list.service;

import android.location.Location;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.galtalor.list.api.RestaurantApi;
import com.galtalor.list.api.events.LoadAvailableTimeSlotsEvent;
import com.galtalor.list.api.events.LoadNearbyRestaurantsEvent;
import com.galtalor.list.api.events.LoadRecentRestaurantsEvent;
import com.galtalor.list.api.events.LoadRestaurantEvent;
import com.galtalor.list.api.events.ReserveTableEvent;
import com.galtalor.list.config.annotations.GuestManagerApi;
import com.galtalor.list.model.ReservationResponse;
import com.galtalor.list.model.ReservationSession;
import com.galtalor.list.model.Restaurant;
import com.galtalor.list.model.RestaurantFeature;
import com.galtalor.list.model.TimeSlot;
import com.galtalor.list.service.converters.MappableArrayResponseDeserializer;
import com.galtalor.list.service.converters.MappableResponseDeserializer;
import com.galtalor.list.service.converters.mapping.RestaurantFeatureMapper;
import com.galtalor.list.service.converters.mapping.TimeSlotMapper;
import com.galtalor.list.ui.events.LongRunningTaskBeginEvent;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.net.RequestCallback;
import com.zalvotor.android.common.core.net.RestClient;

import java.lang.reflect.Type;
import java.util.List;

import retrofit.converter.GsonConverter;

/**
 * This service will provide API calls and data model mapping function to the {@link com.galtalor.list.api.RestaurantApi} API.
 */
public class RestaurantService {

    @Inject
    @GuestManagerApi
    private RestClient restClient;

    /**
     * This bus delivers the incoming events and is handed to each RequestCallback; reserveTable
     * also posts on it directly.
     */
    @Inject
    private Bus bus;

    /**
     * Load nearby restaurants, the given event cannot be null;
     * Without a location in the event an empty location string is sent.
     */
    @Subscribe
    public void loadNearbyRestaurantList(LoadNearbyRestaurantsEvent event) {
        Location location = event.getLocation();

        // Without a location the nearby query sends an empty string, whereas
        // loadRecentRestaurantList sends null in the same case.
        String latLng = "";
        if(location != null){
            // Doubles concatenate in their default string form, so latitude 40.5 and longitude
            // -73.25 give "40.5,-73.25".
            latLng = location.getLatitude() + "," + location.getLongitude();
        }

        GsonBuilder builder = new GsonBuilder();
        // The anonymous TypeToken subclass keeps the generic argument, so the adapter is keyed to
        // List<Restaurant> exactly and is not picked for a single Restaurant or a raw List.
        Type collectionType = new TypeToken<List<Restaurant>>() {}.getType();
        MappableArrayResponseDeserializer<Restaurant> mappable = new MappableArrayResponseDeserializer<Restaurant>();
        // Attaches a RestaurantFeatureMapper for RestaurantFeature to this deserializer.
        // loadRecentRestaurantList, loadRestaurantDetails and the upcoming-bookings load in
        // UserService set up the same pair, so all four share the feature mapping.
        mappable.addCustomDeserializer(RestaurantFeature.class, new RestaurantFeatureMapper());
        builder.registerTypeAdapter(collectionType, mappable);

        RestaurantApi restaurantApi = restClient.api(RestaurantApi.class, new GsonConverter(builder.create()));
        restaurantApi.nearbyRestaurants(latLng, RequestCallback.construct(bus, event));
    }

    /**
     * Load recent restaurants, the given event cannot be null;
     * Without a location in the event a null location is sent.
     */
    @Subscribe
    public void loadRecentRestaurantList(LoadRecentRestaurantsEvent event) {
        Location location = event.getLocation();

        String latLng = null;
        if(location != null){
            latLng = location.getLatitude() + "," + location.getLongitude();
        }

        GsonBuilder builder = new GsonBuilder();
        Type collectionType = new TypeToken<List<Restaurant>>() {}.getType();
        MappableArrayResponseDeserializer<Restaurant> mappable = new MappableArrayResponseDeserializer<Restaurant>();
        mappable.addCustomDeserializer(RestaurantFeature.class, new RestaurantFeatureMapper());
        builder.registerTypeAdapter(collectionType, mappable);

        RestaurantApi restaurantApi = restClient.api(RestaurantApi.class, new GsonConverter(builder.create()));
        restaurantApi.recentRestaurants(latLng, RequestCallback.construct(bus, event));
    }

    @Subscribe
    public void loadRestaurantDetails(LoadRestaurantEvent event) {
        GsonBuilder builder = new GsonBuilder();
        // A single Restaurant uses MappableResponseDeserializer registered on Restaurant.class,
        // unlike the list loads, which register the array variant under a List<Restaurant> token.
        MappableResponseDeserializer<Restaurant> mappable = new MappableResponseDeserializer<Restaurant>();
        mappable.addCustomDeserializer(RestaurantFeature.class, new RestaurantFeatureMapper());
        builder.registerTypeAdapter(Restaurant.class, mappable);
        RestaurantApi restaurantApi = restClient.api(RestaurantApi.class, new GsonConverter(builder.create()));
        restaurantApi.restaurantDetails(event.getRestaurantId(), RequestCallback.construct(bus, event));
    }

    @Subscribe
    public void loadAvailableTimeSlots(LoadAvailableTimeSlotsEvent event) {
        GsonBuilder builder = new GsonBuilder();
        // TypeToken<TimeSlot> has no generic argument, so this resolves to the same Type as
        // TimeSlot.class.
        Type collectionType = new TypeToken<TimeSlot>() {}.getType();
        MappableResponseDeserializer<TimeSlot> mappable = new MappableResponseDeserializer<TimeSlot>();
        mappable.addCustomDeserializer(TimeSlot.class, new TimeSlotMapper());
        builder.registerTypeAdapter(collectionType, mappable);
        // The same deserializer instance, carrying the TimeSlotMapper, is also registered for
        // ReservationSession, so both types share its setup.
        builder.registerTypeAdapter(ReservationSession.class, mappable);
        RestaurantApi restaurantApi = restClient.api(RestaurantApi.class, new GsonConverter(builder.create()));
        restaurantApi.availableTimeSlots(event.getVenueId(), event.getPartySize(), event.getDate(), RequestCallback.construct(bus, event));
    }

    @Subscribe
    public void reserveTable(ReserveTableEvent event) {
        // A LongRunningTaskBeginEvent is passed to bus.post before the request. Among these services,
        // only reserving a table and entering the waitlist do this.
        bus.post(new LongRunningTaskBeginEvent());
        GsonBuilder builder = new GsonBuilder();
        // ReservationResponse gets the plain mappable deserializer with no custom mappers added.
        builder.registerTypeAdapter(ReservationResponse.class, new MappableResponseDeserializer<ReservationResponse>());
        RestaurantApi restaurantApi = restClient.api(RestaurantApi.class, new GsonConverter(builder.create()));
        // Venue id, date, 24-hour time, party size and token are all forwarded exactly as the
        // event returns them, with no checks here.
        restaurantApi.reserveTable(
                event.getVenueId(),
                event.getDate(),
                event.getTimeIn24Hours(),
                event.getPartySize(),
                event.getToken(),
                RequestCallback.construct(bus, event));
    }

}
