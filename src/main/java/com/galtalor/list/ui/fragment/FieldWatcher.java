/*
 * Copies each edit of one watched field into the fragment's editableUser, choosing the setter by
 * the view's id and trimming the text first, then has the fragment recheck whether the save item
 * should show. Edits are ignored while editableUser is null.
 */
package com.galtalor.list.ui.fragment;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.galtalor.list.R;
import com.galtalor.list.utils.CommonUtils;

import java.text.ParseException;
import java.util.Date;

class FieldWatcher  implements TextWatcher {
	
	final ProfileFragment fragment;

	public FieldWatcher (ProfileFragment fragment, TextView view) {
		
		this.fragment = fragment;
		this.view = view;
	}
	
	private TextView view;

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if (fragment.editableUser != null) {
			switch (view.getId()) {
				case R.id.name_edit:
					fragment.editableUser.setName(s.toString().trim());
					break;
				case R.id.email_edit:
					fragment.editableUser.setEmail(s.toString().trim());
					break;
				case R.id.phone_edit:
					// Separators are stripped so the stored phone holds digits only, e.g.
					// "555-1234" becomes "5551234".
					fragment.editableUser.setPhone(PhoneNumberUtils.stripSeparators(s.toString().trim()));
					break;
				case R.id.country_code_edit:
					fragment.editableUser.setCountryCode(CommonUtils.removeSpecialCharacters(s.toString().trim()));
					break;
				case R.id.birthday_edit:
					try {
						// The field shows the locale's medium date format, so it is parsed with
						// that and stored in the API date format.
						java.text.DateFormat format = DateFormat.getMediumDateFormat(fragment.getActivity());
						Date date = format.parse(s.toString().trim());
						fragment.editableUser.setBirthday(DateFormat.format(fragment.getString(R.string.api_date_format), date).toString());
					} catch (ParseException e) {
						// unparseable dates leave the birthday unchanged
					}
					break;
				case R.id.preferences_edit:
					fragment.editableUser.setFoodPrefs(s.toString().trim());
					break;
				default:
					break;
			}
			// Runs for every id, including unmatched ones, so the save item follows each
			// keystroke.
			fragment.setActionButtonVisibility();
			
		}
	}
	
	
}
