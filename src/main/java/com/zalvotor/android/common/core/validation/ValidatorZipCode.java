package com.zalvotor.android.common.core.validation;

import android.widget.TextView;

/**
 * A class used to validate a US zip code.
 * 
 * <p>This class only provides validation for zip codes in the US, it does not provide validation for the following regions:
 * <ul>
 * <li>Canada
 * <li>U.S. Virgin Islands
 * <li>Mexico
 * <li>Puerto Rico
 * <li>Guam
 * </ul>
 * 
 */
public class ValidatorZipCode extends ValidationRuleView {

	/**
	 * Create a new zip code validator for the specified control whose required state is false. Error messages returned
	 * by this validator will include the {@code uiName} passed as a parameter.
	 * 
	 * @param control The control on which this validator needs to be enabled, cannot be {@code null}.
	 * 
	 * @param uiName A user-friendly name for the field, to be used in error messages, cannot be {@code null}.
	 * 
	 */
	public ValidatorZipCode(final TextView control, final String uiName) {
		this(control, uiName, false);
	}

	/**
	 * Create a new zip code validator for the specified control. Error messages returned by this validator will include
	 * the {@code uiName} passed as a parameter.
	 * 
	 * @param control The control on which this validator needs to be enabled, cannot be {@code null}.
	 * 
	 * @param uiName A user-friendly name for the field, to be used in error messages, cannot be {@code null}.
	 * 
	 * @param requiredOrNot This field is required, True or False.
	 * 
	 */
	public ValidatorZipCode(final TextView control, final String uiName, final boolean requiredOrNot) {

		super(control, uiName, requiredOrNot);
	}

	@Override
	protected String onValidate(final String value) {
		String errmsg = null;

		// A zip code in United States is a five-digit or a 9-digit number
		// Validate it against a regex of the form nnnnn-nnnn (where '-nnnn' is optional)
		if (!value.matches("\\d{5}(-\\d{4})?")) {
			errmsg = "Please enter a valid {uname}.";
		}

		return errmsg;
	}

}
