/*
 * Contract shared by single-field rules and grouping managers.
 */
package com.zalvotor.android.common.core.validation;

public abstract class ValidationRuleBase {
	public abstract boolean validate();

	public abstract void triggerError(String message);

	public abstract boolean isEmpty();
}
