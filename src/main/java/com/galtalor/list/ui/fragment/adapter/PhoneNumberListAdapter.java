/*
 * Shows one row per party contact. Contacts whose invite was sent get a read-only label row, and
 * the others get an editable phone field with a contact button. Typing flows back into the shared
 * contact list through PhoneNumberTextWatcher, which finds its contact by the position stored as
 * the field's view id. Button taps go to ContactButtonListener by position. The remaining methods
 * read the same list to build a phone string or report whether contacts are empty.
 */
package com.galtalor.list.ui.fragment.adapter;

import android.content.Context;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtalor.list.R;
import com.galtalor.list.ui.fragment.utills.WaitlistUtills;
import com.galtalor.list.ui.model.LoopInPartyContact;

import java.util.List;

public class PhoneNumberListAdapter extends ArrayAdapter<LoopInPartyContact> {

    /**
     * Followed by the 1-based row number in each field's hint, so position 0 shows contact #1.
     */
    private static final String CONTACT_HINT = "Phone for contact #";
    List<LoopInPartyContact> loopInPartyContactList;
    private Context context;
    ContactButtonListener contactListener;

    public PhoneNumberListAdapter(List<LoopInPartyContact> loopInPartyContactList, Context context, ContactButtonListener contactListener) {
        super(context, R.layout.phone_number_item_layout, loopInPartyContactList);
        this.loopInPartyContactList = loopInPartyContactList;
        this.context = context;
        this.contactListener = contactListener;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return loopInPartyContactList != null ? loopInPartyContactList.size() : 0;
    }

    /**
     * Sets the number on the contact at position by taking it out and putting it back at the same
     * index, then redraws. An out-of-range position throws from remove.
     */
    public void updateLoopInPartyContactList(String phoneNumber, int position) {
        if (loopInPartyContactList != null) {
            LoopInPartyContact contactModel = loopInPartyContactList.remove(position);
            contactModel.setPhoneNumber(phoneNumber);
            loopInPartyContactList.add(position, contactModel);
            notifyDataSetChanged();
        }
    }

    @Override
    public LoopInPartyContact getItem(int position) {
        return loopInPartyContactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (loopInPartyContactList != null) {
            final LoopInPartyContact contactModel = loopInPartyContactList.get(position);
            if (contactModel != null) {
                // Ignores convertView and inflates a fresh row on every call, choosing the layout
                // from isRequestSent. Because of this, listeners and the id below are never
                // attached twice to one field.
                convertView = getView(contactModel, parent);
                // Sent contacts get only the label text and return early, with no field, watcher
                // or button bound.
                if (contactModel.isRequestSent()) {
                    TextView contactInfo = (TextView) convertView.findViewById(R.id.phone_number_item);
                    contactInfo.setText("Invite sent to " + contactModel.getPhoneNumber());
                    return convertView;
                }

                EditText phoneNumberEditText = (EditText) convertView.findViewById(R.id.phone_number_item_edit_text);
                phoneNumberEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
                // The position is stored as the view id, and PhoneNumberTextWatcher reads it back
                // to know which contact to update.
                phoneNumberEditText.setId(position);
                phoneNumberEditText.addTextChangedListener(new PhoneNumberTextWatcher(PhoneNumberListAdapter.this, phoneNumberEditText));
                if (contactModel.getPhoneNumber() != null) {
                    // Setting the stored number fires the watchers, which write the same number
                    // back into the contact.
                    phoneNumberEditText.setText(contactModel.getPhoneNumber());
                }
                ImageView contactButton = (ImageView) convertView.findViewById(R.id.phone_number_item_button);
                contactButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (contactListener != null) {
                            contactListener.onContactButtonClick(position);
                        }
                    }
                });

                phoneNumberEditText.setHint(CONTACT_HINT + (position + 1));

                // An error shows only on a non-empty contact flagged as too long; otherwise any
                // earlier error on the field is cleared.
                if (!contactModel.isEmptyContact() && contactModel.isExceedMaxLength()) {
                    phoneNumberEditText.setError(context.getString(R.string.contact_invalid));
                } else {
                    phoneNumberEditText.setError(null);
                }
                return convertView;
            }
        }
        // Reached only when the list or the contact at this position is null.
        return null;
    }

    /**
     * Writes each change straight into the adapter's list without calling notifyDataSetChanged, so
     * typing updates the model without rebuilding rows.
     */
    static class PhoneNumberTextWatcher implements TextWatcher {

        final PhoneNumberListAdapter adapter;
        private EditText editText;

        public PhoneNumberTextWatcher(PhoneNumberListAdapter adapter, EditText phoneNumberEditText) {
            this.adapter = adapter;
            this.editText = phoneNumberEditText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (editText != null && adapter.loopInPartyContactList != null) {
                int position = editText.getId();
                LoopInPartyContact contact = adapter.loopInPartyContactList.get(position);
                contact.setPhoneNumber(s.toString());
                adapter.loopInPartyContactList.set(position, contact);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }


    /**
     * Returns null when no inflater service is available.
     */
    private View getView(LoopInPartyContact contact, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        if (mInflater != null) {
            if (contact.isRequestSent()) {
                view = mInflater.inflate(R.layout.phone_number_item_label_layout, parent, false);
            } else {
                view = mInflater.inflate(R.layout.phone_number_item_layout, parent, false);
            }
        }
        return view;
    }

    /**
     * Refreshes the rows, then leaves it to WaitlistUtills to build the string from the current
     * contact list.
     */
    public String getConcatenatedPhoneString() {
        notifyDataSetChanged();
        return WaitlistUtills.getConcatenatedPhoneString(loopInPartyContactList);
    }

    /**
     * True only when every contact is empty. An empty or null list gives true.
     */
    public boolean isContactListEmpty() {
        boolean isContactListEmpty = true;
        if (loopInPartyContactList == null) {
            return isContactListEmpty;
        }
        for (LoopInPartyContact loopInPartyContact : loopInPartyContactList) {
            // The result stays ANDed, so one non-empty contact keeps it false for the rest of the
            // loop.
            isContactListEmpty = loopInPartyContact.isEmptyContact() && isContactListEmpty;
        }
        return isContactListEmpty;
    }

    /**
     * Returns false as soon as any contact is empty. An empty or null list gives true.
     */
    public boolean areAllInvitesSent() {
        if (loopInPartyContactList == null) {
            return true;
        }
        for (LoopInPartyContact loopInPartyContact : loopInPartyContactList) {
            if (loopInPartyContact.isEmptyContact()) {
                return false;
            }
        }
        return true;
    }

    public interface ContactButtonListener {
        void onContactButtonClick(int position);
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows for contacts whose request was sent are disabled; a null contact counts as enabled.
        LoopInPartyContact loopInPartyContact = loopInPartyContactList.get(position);
        return loopInPartyContact != null ? !loopInPartyContact.isRequestSent() : true;
    }

}
