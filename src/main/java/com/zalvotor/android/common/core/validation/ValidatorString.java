package com.zalvotor.android.common.core.validation;

import android.widget.TextView;

/**
 * Class to validate alphanumeric input.
 * 
 * <p>This class primarily operates towards containing user input to {@link String}. It provides no validation of its own
 * thus letting the base class to fulfill this requirement.
 * 
 */
public class ValidatorString extends ValidationRuleView {

	/**
	 * Create a new string validator for the specified control whose required state is false. Error messages returned by
	 * this validator will include the {@code uiName} passed as a parameter.
	 * 
	 * @param control The control on which this validator needs to be enabled, cannot be {@code null}.
	 * 
	 * @param uiName A user-friendly name for the field, to be used in error messages, cannot be {@code null}.
	 * 
	 */
	public ValidatorString(final TextView control, final String uiName) {
		this(control, uiName, false);
	}

	/**
	 * Create a new string validator for the specified control. Error messages returned by this validator will include
	 * the {@code uiName} passed as a parameter.
	 * 
	 * @param control The control on which this validator needs to be enabled, cannot be {@code null}.
	 * 
	 * @param uiName A user-friendly name for the field, to be used in error messages, cannot be {@code null}.
	 * 
	 * @param requiredOrNot This field is required, True or False.
	 * 
	 */
	public ValidatorString(final TextView control, final String uiName, final boolean requiredOrNot) {

		super(control, uiName, requiredOrNot);
	}

	@Override
	protected String onValidate(final String value) {
		// This method accepts every value, so any rejection of this field's input must come from
		// ValidationRuleView.
		return null;
	}
}
