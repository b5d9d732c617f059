package com.zalvotor.android.common.core.validation;

import android.widget.TextView;

/**
 * Class to validate numeric input.
 * 
 * <p>This class validates that the input can be parsed as a {@code double} value.
 */
public class ValidatorNumber extends ValidationRuleView {

	/** The value of user input */
	private double mValue = 0;

	/**
	 * Create a new number validator for the specified control whose required state is false. Error messages returned by
	 * this validator will include the {@code uiName} passed as a parameter.
	 * 
	 * @param control The control on which this validator needs to be enabled, cannot be {@code null}.
	 * 
	 * @param uiName A user-friendly name for the field, to be used in error messages, cannot be {@code null}.
	 * 
	 */
	public ValidatorNumber(final TextView control, final String uiName) {
		this(control, uiName, false);
	}

	/**
	 * Create a new number validator for the specified control. Error messages returned by this validator will include the
	 * {@code uiName} passed as a parameter.
	 * 
	 * @param control The control on which this validator needs to be enabled, cannot be {@code null}.
	 * 
	 * @param uiName A user-friendly name for the field, to be used in error messages, cannot be {@code null}.
	 * 
	 * @param requiredOrNot This field is required, True or False.
	 * 
	 */
	public ValidatorNumber(final TextView control, final String uiName, final boolean requiredOrNot) {
		super(control, uiName, requiredOrNot);
	}

	/**
	 * Get the number represented by the user input.
	 * 
	 * @return The value provided by the used, defaults to zero
	 */
	public double getValue() {
		// This is 0 until a parse succeeds. A failed parse leaves the previous value in place, so
		// subclasses read it only after onValidate returned null.
		return mValue;
	}

	@Override
	protected String onValidate(final String value) {

		try {
			// parseDouble ignores surrounding whitespace, accepts exponent forms such as "2e3",
			// and does not depend on locale, so "1,5" fails. A null value throws
			// NullPointerException, which this catch does not handle.
			mValue = Double.parseDouble(value);
		} catch (final NumberFormatException e) {
			return "{name} must be a number.";
		}

		return null;
	}
}
