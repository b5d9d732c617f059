package com.zalvotor.android.common.core.validation;

import android.util.Patterns;
import android.widget.TextView;

/**
 * Class used to validate email addresses.
 * 
 * <p>This class validates email addresses using {@link Patterns#EMAIL_ADDRESS}.
 */
public class ValidatorEmailAddress extends ValidationRuleView {

	/**
	 * Create a new email address validator for the specified control whose required state is false.
	 * 
	 * @param control The control that needs validation, cannot be {@code null}.
	 * @param uiName A user-friendly name for the field, to be used in error messages, cannot be {@code null}.
	 */
	public ValidatorEmailAddress(final TextView control, final String uiName) {
		this(control, uiName, false);
	}

	/**
	 * Create a new email address validator for the specified control.
	 * 
	 * @param control The control that needs validation, cannot be {@code null}.
	 * @param uiName A user-friendly name for the field, to be used in error messages, cannot be {@code null}.
	 * @param requiredOrNot This field is required, True or False.
	 */
	public ValidatorEmailAddress(final TextView control, final String uiName, final boolean requiredOrNot) {
		super(control, uiName, requiredOrNot);
	}

	@Override
	protected String onValidate(String value) {
		// A null result means the address is accepted. The failure message does not use the field
		// name.
		String errmsg = null;

		// Apply the platform email address pattern to the value
		if (!Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
			errmsg = "Please enter a valid email address.";
		}

		return errmsg;
	}

}
