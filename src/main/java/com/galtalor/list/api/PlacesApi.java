/*
 * Retrofit interface for the places autocomplete request; the call returns at once and the result
 * arrives as a PredictionResult through the callback.
 */
package com.galtalor.list.api;

import com.galtalor.list.model.place.PredictionResult;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * API interface for places service requests
 *
 */
public interface PlacesApi {

    /**
     * Each argument becomes the query parameter named in its annotation.
     */
    @GET("/maps/api/place/autocomplete/json")
    public void autoCompleteData(@Query("input") final String input,
                                          @Query("key") final String key,
                                          @Query("radius") final String radius,
                                          @Query("types") final String types,
                                          final Callback<PredictionResult> callback);

}
