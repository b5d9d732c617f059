/*
 * Backs a RecyclerView of reservation time buttons. Each ButtonSelectionModel's clicked flag
 * decides whether its slot looks selected or default. A click makes that slot the only clicked one
 * and refreshes all rows. When a bus is present, the click also posts the slot's text as a
 * ReservationTimeSlotSelectionEvent. The list can also be swapped whole for a new one.
 */
package com.galtalor.list.ui.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Bus;
import com.galtalor.list.R;
import com.galtalor.list.model.ButtonSelectionModel;
import com.galtalor.list.ui.events.ReservationTimeSlotSelectionEvent;

import java.util.List;

public class ReservationTimeSlotAdapter extends RecyclerView.Adapter<ReservationTimeSlotAdapter.ViewHolder> {

    final Bus bus;
    /**
     * Replaced wholesale by the list-taking updateTimeSlotModelDataSource.
     */
    List<ButtonSelectionModel> timeSlots;
    private Context context;


    public ReservationTimeSlotAdapter(Bus bus, Context context, List<ButtonSelectionModel> timeSlots) {
        this.bus = bus;
        this.context = context;
        this.timeSlots = timeSlots;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView timeSlotView;
        final ReservationTimeSlotAdapter adapter;

        public ViewHolder(ReservationTimeSlotAdapter adapter, View v) {
            super(v);
            this.adapter = adapter;
            timeSlotView = (TextView) v.findViewById(R.id.reservation_slot);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reservation_time_slot, parent, false);
        return new ViewHolder(this, v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.timeSlotView.setText(timeSlots.get(position).getButtonText());
        holder.timeSlotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTimeSlotModelDataSource(position);
                if (bus != null) {
                    // The raw button text is sent without any parsing.
                    bus.post(new ReservationTimeSlotSelectionEvent(timeSlots.get(position).getButtonText()));
                }
            }
        });
        if (timeSlots.get(position).isButtonClicked()) {
            holder.timeSlotView.setBackgroundResource(R.drawable.ic_guest_selected);
            holder.timeSlotView.setTextColor(context.getResources().getColor(R.color.theme_text_normal));
        } else {

            holder.timeSlotView.setBackgroundResource(R.drawable.ic_guest_default);
            holder.timeSlotView.setTextColor(context.getResources().getColor(R.color.theme_text_normal_color2));
        }
    }

    @Override
    public int getItemCount() {
        return timeSlots.size();
    }

    /**
     * Sets the flag only on the model at the clicked index and clears the rest, then redraws every
     * row. An index past the end clears all flags.
     */
    public void updateTimeSlotModelDataSource(int clickedButtonPosition) {
        int index = 0;
        for (ButtonSelectionModel timeSlotModel : timeSlots) {
            if (index == clickedButtonPosition) {
                timeSlotModel.setButtonClicked(true);
            } else {
                timeSlotModel.setButtonClicked(false);
            }
            index++;
        }
        notifyDataSetChanged();
    }

    public void updateTimeSlotModelDataSource(List<ButtonSelectionModel> updatedTimeSlots) {
        // The old list is emptied in place before the reference moves, so any other holder of that
        // list sees it emptied. The new list is kept by reference, not copied.
        timeSlots.clear();
        timeSlots = updatedTimeSlots;
        notifyDataSetChanged();
    }
}
