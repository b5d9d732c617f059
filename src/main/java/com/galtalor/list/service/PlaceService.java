package com.galtalor.list.service;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.galtalor.list.api.events.PlacesAutoCompleteEvent;
import com.galtalor.list.config.annotations.PlacesApi;
import com.galtalor.list.model.place.PredictionResult;
import com.galtalor.list.service.converters.place.PlaceMappableResponseDeserializer;
import com.google.gson.GsonBuilder;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.zalvotor.android.common.core.net.RequestCallback;
import com.zalvotor.android.common.core.net.RestClient;

import retrofit.converter.GsonConverter;

/**
 * This service will provide API calls and data model mapping function to the {@link com.galtalor.list.api.PlacesApi} API.
 */
public class PlaceService {

    @Inject
    @PlacesApi
    private RestClient restClient;

    @Inject
    @Named("google_api_key")
    private String googleApiKey;

    @Inject
    private Bus bus;

    /**
     * Construct a GSON converter with a custom deserializer to handles few uncommon data structure.
     * Call the retrofit method to request an auto complete suggestion list.
     */
    @Subscribe
    public void onAutoCompleteRequested(PlacesAutoCompleteEvent event) {
        // A new Gson converter is built on every request, so the PredictionResult deserializer is
        // registered only on this call's API instance.
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(PredictionResult.class, new PlaceMappableResponseDeserializer<PredictionResult>());
        com.galtalor.list.api.PlacesApi placesApi =
                restClient.api(com.galtalor.list.api.PlacesApi.class, new GsonConverter(builder.create()));
        // Retrofit encodes the input, so "thai food" or "salt & pepper" arrives as typed. The
        // callback is built without the event.
        placesApi.autoCompleteData(
                event.getInput(),
                googleApiKey,
                "2000",
                "establishment",
                RequestCallback.construct(bus));
    }
}
