/*
 * A composite rule: it groups other rules, including nested managers, and is itself a rule. Each
 * addValidatorX method builds one field rule from a view, a name and a nonEmpty flag, and appends
 * it through addValidator. Each returns this, so calls chain. validate runs every member instead
 * of stopping at the first failure, so each field sets or clears its own error. In group mode the
 * members run only when at least one of them has a value, so a group of fields can be left blank
 * as a whole. Otherwise every member must pass. isEmpty holds only when all members are empty, and
 * triggerError passes one message to all of them.
 */
package com.zalvotor.android.common.core.validation;

import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ValidationManager extends ValidationRuleBase {
	/**
	 * Null until the first addValidator call; with no members, validate returns true and isEmpty
	 * returns true.
	 */
	private List<ValidationRuleBase> mGroupMembers = null;
	/**
	 * When true, validate skips all members while every one of them is empty.
	 */
	private boolean mGroupValidation = false;

	public ValidationManager(boolean groupValidation) {
		super();
		mGroupValidation = groupValidation;
	}

	public ValidationManager() {
		this(false);
	}

	/**
	 * Duplicates are not filtered, so a rule added twice runs twice.
	 */
	public ValidationManager addValidator(ValidationRuleBase val) {
		if (mGroupMembers == null) {
			mGroupMembers = new ArrayList<ValidationRuleBase>();
		}
		mGroupMembers.add(val);
		return this;
	}

	public ValidationManager addValidatorCreditCardCVVCode(TextView view,
			String name, boolean nonEmpty) {
		return addValidator(new ValidatorCreditCardCVVCode(view, name,
				nonEmpty));
	}

	public ValidationManager addValidatorCreditCardNumber(TextView view,
			ValidatorCreditCardNumber.OnCardTypeListener cardTypeListener, String name, boolean nonEmpty) {
		return addValidator(new ValidatorCreditCardNumber(view,
				cardTypeListener, name, nonEmpty));
	}

	public ValidationManager addValidatorDate(TextView view, String name,
			boolean nonEmpty, Date minDate, Date maxDate, String format,
			ValidatorDate.Resolution... resolutions) {
		return addValidator(new ValidatorDate(view, name, nonEmpty, minDate,
				maxDate, format, resolutions));
	}

	public ValidationManager addValidatorEmailAddress(TextView view,
			String name, boolean nonEmpty) {
		return addValidator(new ValidatorEmailAddress(view, name, nonEmpty));
	}

	public ValidationManager addValidatorEqualToOtherField(TextView view,
			String name, EditText otherView, String otherName, boolean nonEmpty) {
		return addValidator(new ValidatorEqualToOtherField(view, name,
				otherView, otherName, nonEmpty));
	}

	public ValidationManager addValidatorEqualToOtherField(TextView view,
			String name, EditText otherView, String otherName,
			String customErrorMessage, boolean nonEmpty) {
		return addValidator(new ValidatorEqualToOtherField(view, name,
				otherView, otherName, customErrorMessage, nonEmpty));
	}

	public ValidationManager addValidatorMaxLength(TextView view, int maxVal,
			String name, boolean nonEmpty) {
		return addValidator(new ValidatorMaxLength(view, maxVal, name,
				nonEmpty));
	}

	public ValidationManager addValidatorMaxVal(TextView view, double maxVal,
			String name, boolean nonEmpty) {
		return addValidator(new ValidatorMaxVal(view, maxVal, name, nonEmpty));
	}

	public ValidationManager addValidatorMinLength(TextView view, int minVal,
			String name, boolean nonEmpty) {
		return addValidator(new ValidatorMinLength(view, minVal, name,
				nonEmpty));
	}

	public ValidationManager addValidatorMinVal(TextView view, double minVal,
			String name, boolean nonEmpty) {
		return addValidator(new ValidatorMinVal(view, minVal, name, nonEmpty));
	}

	public ValidationManager addValidatorNumber(TextView view, String name,
			boolean nonEmpty) {
		return addValidator(new ValidatorNumber(view, name, nonEmpty));
	}

	public ValidationManager addValidatorPassword(TextView view, String name,
			boolean nonEmpty) {
		return addValidator(new ValidatorPassword(view, name, nonEmpty));
	}

	/**
	 * Unlike the other helpers, this one takes the country code before the view.
	 */
	public ValidationManager addValidatorPhoneNumber(String countryCode,
			TextView view, String name, boolean nonEmpty) {
		return addValidator(new ValidatorPhoneNumber(countryCode, view, name,
				nonEmpty));
	}

	public ValidationManager addValidatorRange(TextView view, String name,
			double minVal, double maxVal, boolean nonEmpty) {
		return addValidator(new ValidatorRange(view, name, minVal, maxVal,
				nonEmpty));
	}

	/**
	 * customMessage is passed to ValidatorRegEx with the pattern.
	 */
	public ValidationManager addValidatorRegEx(TextView view, String name,
			String regEx, String customMessage, boolean nonEmpty) {
		return addValidator(new ValidatorRegEx(view, name, regEx, customMessage,
				nonEmpty));
	}

	public ValidationManager addValidatorState(TextView view, String name,
			boolean nonEmpty) {
		return addValidator(new ValidatorState(view, name, nonEmpty));
	}

	public ValidationManager addValidatorString(TextView view, String name,
			boolean nonEmpty) {
		return addValidator(new ValidatorString(view, name, nonEmpty));
	}

	public ValidationManager addValidatorZipCode(TextView view, String name,
			boolean nonEmpty) {
		return addValidator(new ValidatorZipCode(view, name, nonEmpty));
	}

	@Override
	public boolean validate() {
		boolean ret = true;
		if (mGroupMembers != null) {
			if (mGroupValidation) {
				// E.g. two blank fields give isEmpty() true, so no member runs, the result is
				// true, and no member's setError is called.
				if (!isEmpty()) {
					for (ValidationRuleBase validator : mGroupMembers) {
						// There is no break, so every member runs and updates its own error
						// display even after a failure.
						if (!validator.validate()) {
							ret = false;
						}
					}
				}
			} else {
				if (mGroupMembers != null) {
					// Counts the members that pass, e.g. three members with two passing gives 2 !=
					// 3, so the result is false.
					int valid = 0;
					for (ValidationRuleBase validator : mGroupMembers) {
						if (validator.validate()) {
							valid++;
						}
					}
					ret = valid == mGroupMembers.size();
				}
			}
		}
		return ret;
	}

	@Override
	public void triggerError(String message) {
		if (mGroupMembers != null) {
			for (ValidationRuleBase validator : mGroupMembers) {
				// Null entries are skipped here and in isEmpty.
				if (validator != null) {
					validator.triggerError(message);
				}
			}
		}
	}

	@Override
	public boolean isEmpty() {
		boolean allEmpty = true;
		if (mGroupMembers != null) {
			for (ValidationRuleBase validator : mGroupMembers) {
				// Stops at the first member that has a value.
				if (validator != null && !validator.isEmpty()) {
					allEmpty = false;
					break;
				}
			}
		}

		return allEmpty;
	}
}
