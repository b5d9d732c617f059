package com.galtalor.list.ui.model;

import com.galtalor.list.ui.fragment.utills.WaitlistUtills;

/**
 * One phone contact entered for a party, plus whether the request to it has been sent.
 */
public class LoopInPartyContact {

    /**
     * This is the max length of the phone number excluding the separator or
     * spaces.
     */
    private static final int PHONE_MAX_LENGTH = 15;

    /**
     * Boolean flag to indicate if the request has been sent
     */
    private boolean requestSent = false;
    
    /**
     * Contains the party phone number
     */
    private String phoneNumber = null;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isRequestSent() {
        return requestSent;
    }

    public void setRequestSent(boolean requestSent) {
        this.requestSent = requestSent;
    }

    /**
     * Determines if {@link #phoneNumber} is null or an empty string. It is
     * not trimmed.
     *
     * @return true if {@link #phoneNumber} is empty; false otherwise
     */
    public boolean isEmptyContact() {
        return phoneNumber == null || phoneNumber.isEmpty();
    }

    /**
     * Determines if the entered contact exceeds 15 characters excluding spaces
     * and other separators.
     *
     * @return true if the contact exceeds max length; false otherwise
     */
    public boolean isExceedMaxLength() {
        // A null number, or a null result from getCleanedPhoneNumber, counts as not exceeding. The
        // 15-character limit is measured on the cleaned value, not on the raw input.
        boolean isExceedMaxLength = false;
        if (phoneNumber != null) {
            String strippedPhoneNumber = WaitlistUtills
                    .getCleanedPhoneNumber(phoneNumber);
            if (strippedPhoneNumber != null
                    && strippedPhoneNumber.length() > PHONE_MAX_LENGTH) {
                isExceedMaxLength = true;
            }
        }
        return isExceedMaxLength;
    }
}
