package com.zalvotor.android.common.core.validation;

import android.widget.TextView;

import java.util.Locale;

/**
 * A class used to validate a US state, given as its two-letter postal code (District of Columbia
 * included).
 * 
 */
public class ValidatorState extends ValidationRuleView {

	private static final String STATE_CODES = "AL|AK|AZ|AR|CA|CO|CT|DE|DC|FL|GA|HI|ID|IL|IN|IA|KS|KY|LA|ME|MD|MA|MI|MN|MS|MO"
			+ "|MT|NE|NV|NH|NJ|NM|NY|NC|ND|OH|OK|OR|PA|RI|SC|SD|TN|TX|UT|VT|VA|WA|WV|WI|WY";

	/**
	 * Create a new state validator for the specified control. Error messages returned by this validator will include
	 * the {@code uiName} passed as a parameter.
	 * 
	 * @param control The control on which this validator needs to be enabled, cannot be {@code null}.
	 * 
	 * @param uiName A user-friendly name for the field, to be used in error messages, cannot be {@code null}.
	 * 
	 * @param requiredOrNot This field is required, True or False.
	 * 
	 */
	public ValidatorState(final TextView control, final String uiName, final boolean requiredOrNot) {

		super(control, uiName, requiredOrNot);
	}

	@Override
	protected String onValidate(final String value) {
		String errmsg = null;

		if (!value.toUpperCase(Locale.US).matches(STATE_CODES)) {
			errmsg = "Please enter a valid {uname}.";
		}

		return errmsg;
	}

}
