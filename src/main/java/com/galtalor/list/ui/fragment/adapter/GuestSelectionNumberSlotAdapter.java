/*
 * Backs a RecyclerView row of party-size buttons, each a ButtonSelectionModel from the shared list
 * passed in. Binding paints a slot as selected or default from its clicked flag. A click first
 * makes that slot the only clicked model and refreshes every row. Then, when a bus was given, it
 * posts a GuestNumberSelectionEvent with the slot's number. getSelectedPartySize reads the same
 * flags back, so the list itself holds the selection state.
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
import com.galtalor.list.ui.events.GuestNumberSelectionEvent;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

import java.util.List;

public class GuestSelectionNumberSlotAdapter extends RecyclerView.Adapter<GuestSelectionNumberSlotAdapter.ViewHolder> {

    final Bus bus;
    /**
     * Held by reference, not copied, so clicks change the flags on the caller's models.
     */
    List<ButtonSelectionModel> buttons;
    private Context context;

    public GuestSelectionNumberSlotAdapter(Bus bus, Context context, List<ButtonSelectionModel> guestSelectionModels) {
        this.bus = bus;
        this.context = context;
        buttons = guestSelectionModels;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView guestSelectionSlotView;
        final GuestSelectionNumberSlotAdapter adapter;

        public ViewHolder(GuestSelectionNumberSlotAdapter adapter, View v) {
            super(v);
            this.adapter = adapter;
            guestSelectionSlotView = (TextView) v.findViewById(R.id.guest_select_number_slot);
        }
    }

    @Override
    public GuestSelectionNumberSlotAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_button_slot, parent, false);
        return new GuestSelectionNumberSlotAdapter.ViewHolder(this, v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.guestSelectionSlotView.setText(buttons.get(position).getButtonText());
        holder.guestSelectionSlotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags are already updated when the event below is posted.
                updateGuestSelectionModelDataSource(position);
                if (bus != null) {
                    String slotNumber = buttons.get(position).getButtonText();
                    // Only text that NumberUtils.isNumber accepts is parsed, so a button such as a label is
                    // selected without posting any event.
                    if (NumberUtils.isNumber(slotNumber)) {
                        // For button texts 1, 2, 3, clicking index 1 leaves the flags false, true,
                        // false and posts an event carrying 2.
                        bus.post(new GuestNumberSelectionEvent(Integer.parseInt(slotNumber)));
                    }
                }
            }
        });
        // Both branches set the background and the text color, so a recycled holder never keeps
        // the look of its previous slot.
        if (buttons.get(position).isButtonClicked()) {
            holder.guestSelectionSlotView.setBackgroundResource(R.drawable.ic_guest_selected);
            holder.guestSelectionSlotView.setTextColor(context.getResources().getColor(R.color.theme_text_normal));
        } else {

            holder.guestSelectionSlotView.setBackgroundResource(R.drawable.ic_guest_default);
            holder.guestSelectionSlotView.setTextColor(context.getResources().getColor(R.color.theme_text_normal_color2));
        }
    }

    @Override
    public int getItemCount() {
        return buttons.size();
    }

    /**
     * Walks the whole list so that only the model at clickedButtonPosition stays clicked. A
     * position outside the list clears every flag. notifyDataSetChanged then rebinds all rows, so
     * the previously selected slot is repainted as default.
     */
    public void updateGuestSelectionModelDataSource(int clickedButtonPosition) {
        int index = 0;
        for (ButtonSelectionModel guestSelectionModel : buttons) {
            if (index == clickedButtonPosition) {
                guestSelectionModel.setButtonClicked(true);
            } else {
                guestSelectionModel.setButtonClicked(false);
            }
            index++;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first clicked button whose text passes StringUtils.isNumeric, parsed as an int. It returns 0
     * when nothing is clicked or the text is rejected.
     */
    public int getSelectedPartySize() {
        for (ButtonSelectionModel guestSelectionModel : buttons) {
            if (!guestSelectionModel.isButtonClicked()) {
                continue;
            }
            String clickedButtonNumber = guestSelectionModel.getButtonText();
            if (StringUtils.isNumeric(clickedButtonNumber)) {
                return Integer.parseInt(clickedButtonNumber);
            }
        }
        return 0;
    }

}
