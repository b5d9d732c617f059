/*
 * Accepts exactly three or four ASCII digits. "123" and "1234" pass, while "12" and "12a4" fail
 * with a message naming the field. The base class trims surrounding spaces first.
 */
package com.zalvotor.android.common.core.validation;

import android.widget.TextView;

public class ValidatorCreditCardCVVCode extends ValidationRuleView {

	public ValidatorCreditCardCVVCode(TextView control, String name) {
		this(control, name, false);
	}

	public ValidatorCreditCardCVVCode(TextView control, String name,
			boolean nonEmpty) {
		super(control, name, nonEmpty);
	}

	@Override
	protected String onValidate(String val) {
		String ret = null;
		if (val != null) {
			// The anchors make the whole value match, so extra characters fail.
			if (!val.matches("^[0-9]{3,4}$")) {
				ret = "{uname} must consist of 3 or 4 digits.";
			}
		}

		return ret;
	}
}
