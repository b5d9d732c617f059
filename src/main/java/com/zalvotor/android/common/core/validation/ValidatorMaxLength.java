package com.zalvotor.android.common.core.validation;

import android.widget.TextView;

/**
 * A class used to validate the maximum length of user input.
 * 
 */
public class ValidatorMaxLength extends ValidationRuleView {

	/** The maximum allowable length */
	private int mLength = 0;

	/**
	 * Create a new maximum length validator for the specified control whose required state is false. Error messages
	 * returned by this validator will include the {@code uiName} passed as a parameter.
	 * 
	 * @param control The control on which this validator needs to be enabled, cannot be {@code null}.
	 * 
	 * @param length The maximum allowed length of input
	 * 
	 * @param uiName A user-friendly name for the field, to be used in error messages, cannot be {@code null}.
	 * 
	 */
	public ValidatorMaxLength(final TextView control, final int length, final String uiName) {
		this(control, length, uiName, false);
	}

	/**
	 * Create a new maximum length validator for the specified control. Error messages returned by this validator will
	 * include the {@code uiName} passed as a parameter.
	 * 
	 * @param control The control on which this validator needs to be enabled, cannot be {@code null}.
	 * 
	 * @param length The maximum allowed length of input
	 * 
	 * @param uiName A user-friendly name for the field, to be used in error messages, cannot be {@code null}.
	 * 
	 * @param requiredOrNot This field is required, True or False.
	 * 
	 */
	public ValidatorMaxLength(final TextView control, final int length, final String uiName, final boolean requiredOrNot) {

		super(control, uiName, requiredOrNot);

		mLength = length;
	}

	@Override
	protected String onValidate(final String value) {
		String errmsg = null;

		// TODO: Should we take care of others like '\n' ?
		final int valueLength = value != null ? value.length() : 0;

		// The test is strictly greater than. With mLength 10, a 10-character value passes and an
		// 11-character value fails. A negative limit rejects every value, including empty ones.
		if (valueLength > mLength) {
			final StringBuilder sb = new StringBuilder();
			sb.append("Maximum allowed length for {name} is ").append(mLength).append(".");
			errmsg = sb.toString();
		}

		return errmsg;
	}

}
