package com.zalvotor.android.common.core.validation;

import android.widget.TextView;

import java.util.Locale;

/**
 * A class used to validate the maximum value of numeric input
 * 
 */
public class ValidatorMaxVal extends ValidatorNumber {

	/** Upper bound on the allowable range */
	private double mThreshold = 0;

	/**
	 * Create a new maximum validator for the specified control whose required state is false. Error messages returned by
	 * this validator include a {@code uiName} as parameter.
	 * 
	 * @param control The control on which this validator needs to be enabled, cannot be {@code null}.
	 * 
	 * @param max The maximum value of input
	 * 
	 * @param uiName A user-friendly name for the field to which {@code control} belongs, to be used in error message,
	 *        cannot be {@code null}.
	 * 
	 */
	public ValidatorMaxVal(final TextView control, final double max, final String uiName) {
		this(control, max, uiName, false);
	}

	/**
	 * Create a new maximum validator for the specified control. Error messages returned by this validator include a
	 * {@code uiName} as parameter.
	 * 
	 * @param control The control on which this validator needs to be enabled, cannot be {@code null}.
	 * 
	 * @param max The maximum value of input
	 * 
	 * @param uiName A user-friendly name for the field to which {@code control} belongs, to be used in error message,
	 *        cannot be {@code null}.
	 * 
	 * @param requiredOrNot This field is required, True or False.
	 * 
	 */
	public ValidatorMaxVal(final TextView control, final double max, final String uiName, final boolean requiredOrNot) {

		super(control, uiName, requiredOrNot);

		mThreshold = max;
	}

	@Override
	protected String onValidate(final String value) {
		// The base class parses and stores the number first. getValue() holds this input only when
		// that parse returned null.
		String errmsg = super.onValidate(value);

		if (errmsg == null) {
			final double number = getValue();

			// The threshold itself is allowed. Input such as "1e400" parses to Infinity and
			// exceeds any finite maximum.
			if (number > mThreshold) {
				// The message rounds to two decimals and uses a dot separator. For example, a
				// maximum of 9.999 is shown as 10.00.
				errmsg = String.format(Locale.US, "Maximum allowed value of {name} is %.02f.", mThreshold);
			}
		}

		return errmsg;

	}
}
