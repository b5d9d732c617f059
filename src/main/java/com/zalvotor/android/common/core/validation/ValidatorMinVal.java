package com.zalvotor.android.common.core.validation;

import android.widget.TextView;

import java.util.Locale;

/**
 * A class used to validate the minimum value of numeric input
 * 
 */
public class ValidatorMinVal extends ValidatorNumber {

	/** Lower bound on the allowable range */
	private double mThreshold = 0;
	
	/**
	 * Create a new minimum validator for the specified control whose required state is false. Error messages returned by
	 * this validator include a {@code uiName} as parameter.
	 * 
	 * @param control The control on which this validator needs to be enabled, cannot be {@code null}.
	 * 
	 * @param min The minimum value of input
	 * 
	 * @param uiName A user-friendly name for the field to which {@code control} belongs, to be used in error message,
	 *        cannot be {@code null}.
	 * 
	 */
	public ValidatorMinVal(final TextView control, final double min, final String uiName) {
		this(control, min, uiName, false);
	}

	/**
	 * Create a new minimum validator for the specified control. Error messages returned by this validator include a
	 * {@code uiName} as parameter.
	 * 
	 * @param control The control on which this validator needs to be enabled, cannot be {@code null}.
	 * 
	 * @param min The minimum value of input
	 * 
	 * @param uiName A user-friendly name for the field to which {@code control} belongs, to be used in error message,
	 *        cannot be {@code null}.
	 * 
	 * @param requiredOrNot This field is required, True or False.
	 * 
	 */
	public ValidatorMinVal(final TextView control, final double min, final String uiName, final boolean requiredOrNot) {
		
		super(control, uiName, requiredOrNot);

		mThreshold = min;
	}

	@Override
	protected String onValidate(final String value) {
		// The base class parses and stores the number first. getValue() holds this input only when
		// that parse returned null.
		String errmsg = super.onValidate(value);

		if (errmsg == null) {
			final double number = getValue();

			// The threshold itself is allowed. Input such as "-1e400" parses to negative Infinity
			// and falls below any finite minimum.
			if (number < mThreshold) {
				// The message rounds to two decimals and uses a dot separator. For example, a
				// minimum of 0.005 is shown as 0.01.
				errmsg = String.format(Locale.US, "Minimum allowed value of {name} is %.02f.", mThreshold);
			}
		}

		return errmsg;
	}
}
