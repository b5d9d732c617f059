/*
 * Gson target for the autocomplete reply that keeps only the "predictions" array. getPredictions
 * returns that same list, which is null when the key is missing.
 */
package com.galtalor.list.model.place;

import com.google.gson.annotations.SerializedName;
import com.zalvotor.android.common.core.model.BaseEntity;

import java.util.List;

/**
 * Answer of the places autocomplete: the suggested places.
 */
public class PredictionResult extends BaseEntity {

    @SerializedName("predictions")
    private List<Prediction> predictions;

    public List<Prediction> getPredictions() {
        return predictions;
    }
}
