package com.galtalor.list.ui.fragment.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views and is stored as the row view's tag.
 */
@SuppressWarnings("unused")
class RestaurantAdapter$RestaurantViewHolder{
    TextView nameView;
    TextView cuisineView;
    TextView addressView;
    TextView distanceView;
    TextView statusView;
    TextView actionView;
    ImageView reservationEnabledView;
}
