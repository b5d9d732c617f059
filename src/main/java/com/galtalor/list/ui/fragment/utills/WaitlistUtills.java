/*
 * Static helpers for the wait-list screen: a background color from the parties-ahead count, the
 * list of party rows to show, and invited phone numbers kept in a private SharedPreferences file.
 * That file holds a pointer key naming one wait list id, and under that id a comma-separated
 * string of numbers; readers look up the id, then the numbers. Stored numbers seed contact lists,
 * and contact lists are turned back into comma-separated strings.
 */
package com.galtalor.list.ui.fragment.utills;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.galtalor.list.model.Party;
import com.galtalor.list.model.Waitlist;
import com.galtalor.list.ui.model.LoopInPartyContact;
import com.galtalor.list.ui.model.WaitListBackgroundColor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WaitlistUtills {

	private final static int YELLOW_MIN_LIMIT = 0;
	private final static int YELLOW_MAX_LIMIT = 6;
	private final static int GREEN_LIMIT = 0;
	/**
	 * Number of individual party rows shown before any summary row.
	 */
	private static final int WAIT_LIST_MAX_VISIBLE_LIMIT = 6;
	/**
	 * Upper bound on the count written in the summary row.
	 */
	public static final int TWENTY_PLUS_PARTIES = 20;
	/**
	 * Matches every non-digit character, so replacing matches leaves only digits.
	 */
	private static final String PHONE_NUMBER_REGX = "[^\\d]";
	private static final String PARTIES_TEXT = " Parties Ahead";
	private static final String PARTY_OF_TEXT = "Party of ";
	private static final String YOU_TEXT = "YOU";
	private static final String YOU_RE_NEXT_TEXT = "YOU'RE NEXT!";
	private static final String REQUEST_SENT_SHARED_PREF_KEY = "REQUEST_SENT_SHARED_PREF_KEY";
	private static final String REQUEST_SENT_SHARED_PREF_NAME = "REQUEST_SENT_SHARED_PREF_NAME";

	private WaitlistUtills() {

	}

	public static WaitListBackgroundColor getWaitListBackgroundColor(Waitlist currentWaitList) {

		// Cases: null or invalid list, a ready table, or zero parties ahead give GREEN; 1 to 5
		// ahead give YELLOW; 6 or more, or a negative count, give RED.
		WaitListBackgroundColor backgroundColor = WaitListBackgroundColor.GREEN;
		if (currentWaitList != null && currentWaitList.isValid()) {
			int partiesAheadCount = currentWaitList.getPartiesAheadCount();
			if (!currentWaitList.getTableReady() && partiesAheadCount != 0) {
				if (partiesAheadCount > 0 && partiesAheadCount < YELLOW_MAX_LIMIT)
					backgroundColor = WaitListBackgroundColor.YELLOW;
				else backgroundColor = WaitListBackgroundColor.RED;
			}
		}
		return backgroundColor;
	}

	public static List<LoopInPartyContact> getLoopInPartyContactList(Waitlist currentWaitList, Context context) {
		List<LoopInPartyContact> contactList = null;
		// Stored numbers are read even when the wait list is null.
		String[] invitedPhoneNumberList = getPhoneNumberArray(context);
		if (currentWaitList != null) {
			int partySize = currentWaitList.getPartySize();
			contactList = new ArrayList<LoopInPartyContact>();
			// One contact per other party member: party size 4 gives 3 contacts, size 1 or less
			// gives an empty list. With 2 stored numbers, the first two contacts get them and are
			// marked sent; the third stays blank.
			for (int count = 0; count < partySize - 1; count++) {
				LoopInPartyContact contact = new LoopInPartyContact();
				if (invitedPhoneNumberList != null && invitedPhoneNumberList.length > count) {
					contact.setPhoneNumber(invitedPhoneNumberList[count]);
					contact.setRequestSent(true);
				}
				contactList.add(contact);
			}
		}
		// Null only when no wait list was given.
		return contactList;
	}

	public static void clearRequestSentSharedPreference(Context context) {
		SharedPreferences requestSentSharedPreference = getRequestSentSharedPreference(context);
		String waitListId = getInviteSentWaitlistId(context);
		if (waitListId != null) {
			Editor editor = requestSentSharedPreference.edit();
			// Putting null removes the key, so both the number list and the pointer to it are
			// dropped.
			editor.putString(waitListId, null);
			editor.putString(REQUEST_SENT_SHARED_PREF_KEY, null);
			editor.commit();
		}
	}

	public static void addInviteSentPhoneNumbers(String waitListId, String numberList, Context context) {
		// store the wait list id, and under that id the CSV of invited
		// phone numbers
		if (waitListId != null) {
			SharedPreferences requestSentSharedPreference = getRequestSentSharedPreference(context);
			Editor editor = requestSentSharedPreference.edit();
			editor.putString(REQUEST_SENT_SHARED_PREF_KEY, waitListId);
			// Only the pointer moves to the new id; numbers stored under an earlier id are left in
			// place.
			editor.putString(waitListId, numberList);
			editor.commit();
		}
	}

	public static int getActivePartiesCount(Waitlist currentWaitList) {
		int count = 0;
		if (currentWaitList != null && currentWaitList.getPartiesAhead() != null) {
			// Counts only non-null parties not marked completed; a null list gives 0.
			List<Party> partiesAhead = new ArrayList<Party>(currentWaitList.getPartiesAhead());
			if (partiesAhead.size() > 0) {
				for (Party party : partiesAhead) {
					if (party != null && !party.isCompleted()) {
						count++;
					}
				}
			}
		}
		return count;
	}

	public static boolean isOldDataAvailable(Waitlist currentWaitList, Context context) {
		// True only when both ids exist and differ: stored A with current B gives true; equal ids
		// or either missing gives false.
		String oldWaitListId = getInviteSentWaitlistId(context);
		// check whether shared preference holds data for any other wait list id
		if (oldWaitListId != null && currentWaitList != null && currentWaitList.getWaitlistId() != null
				&& !oldWaitListId.equals(currentWaitList.getWaitlistId())) {
			return true;
		}
		return false;
	}

	public static String getConcatenatedPhoneString(List<LoopInPartyContact> userList) {
		String concatString = null;
		if (userList != null) {
			StringBuilder builder = new StringBuilder();
			boolean isAlreadySent = false;
			boolean isInvalidUserMaxLength = false;
			// Empty contacts are skipped; a sent contact sets isAlreadySent and a later unsent one
			// clears it, so only the last non-empty contact decides. Any contact over the length
			// limit stops the loop and forces a null result.
			for (LoopInPartyContact contact : userList) {
				if (contact.isEmptyContact()) {
					continue;
				}
				if (contact.isRequestSent()) {
					isAlreadySent = true;
					continue;
				}
				if (contact.isExceedMaxLength()) {
					isInvalidUserMaxLength = true;
					break;
				}
				builder.append(contact.getPhoneNumber()).append(",");
				isAlreadySent = false;
			}
			// Example: sent, 555, empty gives "555"; 555 then sent gives null; all empty gives
			// null.
			if (!isInvalidUserMaxLength && !isAlreadySent && builder.length() > 0) {
				// Removes the trailing comma left by the last append.
				builder.deleteCharAt(builder.length() - 1);
				concatString = builder.toString();
			}
		}
		return concatString;
	}

	private static String[] getPhoneNumberArray(Context context) {
		String invitedPhoneNumberString = getInviteSentPhoneNumbers(context);
		// Splits the stored string on commas: "a,b" gives two entries; nothing stored gives null.
		return invitedPhoneNumberString != null ? invitedPhoneNumberString.split(",") : null;
	}

	public static String getConcatenatedInvitedPhoneString(String concatenatedPhoneString, Context context) {
		String fullConcatenatedStringWithOldData = concatenatedPhoneString;
		String oldConcatenatedString = getInviteSentPhoneNumbers(context);
		if (oldConcatenatedString != null) {
			// Stored numbers come first: stored "a,b" plus "c" gives "a,b,c"; with nothing stored
			// the argument is returned unchanged.
			fullConcatenatedStringWithOldData = oldConcatenatedString + "," + fullConcatenatedStringWithOldData;
		}
		return fullConcatenatedStringWithOldData;
	}

	private static String getInviteSentWaitlistId(Context context) {
		return getRequestSentSharedPreference(context).getString(REQUEST_SENT_SHARED_PREF_KEY, null);
	}

	public static String getInviteSentPhoneNumbers(Context context) {
		// Two lookups: the pointer key gives the wait list id, and that id is the key of the
		// number list.
		return getRequestSentSharedPreference(context).getString(getInviteSentWaitlistId(context), null);
	}

	/**
	 * Copies up to six parties into adapterList, overwriting each party's own description with
	 * "Party of " and its size.
	 */
	private static void addElementsToModify(List<Party> modifiedPartiesAhead, List<Party> adapterList) {
		if (modifiedPartiesAhead != null && adapterList != null) {
			int count = 0;
			for (Party party : modifiedPartiesAhead) {
				if (count < WAIT_LIST_MAX_VISIBLE_LIMIT) {
					party.setDescription(PARTY_OF_TEXT + party.getSize());
					adapterList.add(party);
				} else {
					break;
				}
				count++;
			}
		}
	}

	/**
	 * Returns the last party not completed at index 6 or beyond, or null when there is none.
	 */
	private static Party getActivePartyAfterVisibleLimit(List<Party> modifiedPartiesAhead) {
		Party activeParty = null;
		if (modifiedPartiesAhead != null) {
			for (int index = WAIT_LIST_MAX_VISIBLE_LIMIT; index < modifiedPartiesAhead.size(); index++) {
				Party party = modifiedPartiesAhead.get(index);
				if (!party.isCompleted()) {
					activeParty = party;
				}
			}
		}
		return activeParty;
	}

	public static List<Party> getFilterPartiesAheadList(Waitlist currentWaitList) {
		List<Party> uiDataModel = new ArrayList<Party>();
		if (currentWaitList != null) {
			List<Party> partiesAhead = currentWaitList.getPartiesAhead();
			if (null != partiesAhead) {
				List<Party> modifiedPartiesAhead = new ArrayList<Party>(partiesAhead);
				// Reversed so the six rows kept are the last six of partiesAhead.
				Collections.reverse(modifiedPartiesAhead);
				addElementsToModify(modifiedPartiesAhead, uiDataModel);
				// set Party item more if number additional party size greater
				// than 6
				if (partiesAhead.size() > WAIT_LIST_MAX_VISIBLE_LIMIT) {
					Party partyObj = new Party();
					int partyCount = 0;
					// Counts parties not completed that fall outside the six shown rows.
					for (int index = WAIT_LIST_MAX_VISIBLE_LIMIT; index < modifiedPartiesAhead.size(); index++) {
						Party party = modifiedPartiesAhead.get(index);
						if (!party.isCompleted()) {
							partyCount++;
						}
					}
					// more than one active party beyond the visible limit
					if (partyCount > 1) {
						// Capped: 25 active gives "+20 Parties Ahead", 20 gives "+20 Parties
						// Ahead", 3 gives "+3 Parties Ahead".
						String text = TWENTY_PLUS_PARTIES < partyCount ? "+" + TWENTY_PLUS_PARTIES + PARTIES_TEXT : "+"
								+ partyCount + PARTIES_TEXT;
						partyObj.setDescription(text);
					} else {
						// at most one active party beyond the visible limit,
						// just show its size
						Party nTHParty = getActivePartyAfterVisibleLimit(modifiedPartiesAhead);
						if (nTHParty != null) {
							partyObj.setDescription(PARTY_OF_TEXT + nTHParty.getSize());
							partyObj.setActive(nTHParty.getActive());
						} else {
							// Index 6 exists here because more than six parties are ahead.
							partyObj.setDescription(PARTY_OF_TEXT + modifiedPartiesAhead.get(WAIT_LIST_MAX_VISIBLE_LIMIT).getSize());
							partyObj.setActive(modifiedPartiesAhead.get(WAIT_LIST_MAX_VISIBLE_LIMIT).getActive());
						}
					}
					uiDataModel.add(partyObj);
				}
				// Restores the partiesAhead order, which moves the summary row to the front.
				Collections.reverse(uiDataModel);

			}
			// Added after the reversal, so the user's own row is last whenever a wait list is
			// given.
			Party party = new Party();
			if (currentWaitList.isPartyNext()) {
				party.setDescription(YOU_RE_NEXT_TEXT);
				uiDataModel.add(party);
			} else {
				party.setDescription(YOU_TEXT);
				uiDataModel.add(party);
			}
		}
		return uiDataModel;
	}

	private static SharedPreferences getRequestSentSharedPreference(Context context) {
		return context.getSharedPreferences(REQUEST_SENT_SHARED_PREF_NAME,
				Context.MODE_PRIVATE);
	}

	public static String getCleanedPhoneNumber(String phoneNumber) {
		// Example: "(555) 010-2000" gives "5550102000"; null is returned as null.
		return phoneNumber != null ? phoneNumber.replaceAll(PHONE_NUMBER_REGX, "") : phoneNumber;
	}
}
