/*
 * Checks a card number against the type the listener reports at each validation. Each type has its
 * own length and prefix rules, and a number that passes them must also pass the Luhn checksum.
 * Without a listener, every non-empty value fails with a message asking for one. Only surrounding
 * whitespace is removed, so a number with spaces or dashes inside fails, at the latest in the Luhn
 * step.
 */
package com.zalvotor.android.common.core.validation;

import android.text.TextUtils;
import android.widget.TextView;

public class ValidatorCreditCardNumber extends ValidationRuleView {
	public enum CardType {
		VISA, AMEX, MASTER, DISCOVER, DINERS_CLUB, CARTE_BLANCHE, ENROUTE, JCB;
	}

	public interface OnCardTypeListener {
		/**
		 * Asked on every validation, so the card type may change between runs.
		 */
		public ValidatorCreditCardNumber.CardType onRequestCardType();
	}

	private OnCardTypeListener mCardTypeListener = null;

	public ValidatorCreditCardNumber(TextView control,
			OnCardTypeListener cardTypeListener, String name,
			boolean nonEmpty) {
		super(control, name, nonEmpty);
		mCardTypeListener = cardTypeListener;
	}

	public ValidatorCreditCardNumber(TextView control,
			OnCardTypeListener cardTypeListener, String name) {
		this(control, cardTypeListener, name, false);
	}

	/**
	 * Any character that is not a digit fails the check. Working from the right, every second digit is
	 * doubled and 10 to 18 become 1 to 9, e.g. 7 doubles to 14 and becomes 5. The number is valid
	 * when the sum is a multiple of 10.
	 */
	private boolean luhnCheck(String cardNumber) {
		boolean luhn = true;
		int sum = 0;
		boolean alternate = false;
		// E.g. "79927398713": the doubled digits 1, 8, 3, 2, 9 give 2, 7, 6, 4, 9 (sum 28), and
		// the others sum to 42, so the total is 70 and the number passes.
		for (int i = cardNumber.length() - 1; i >= 0; i--) {
			int n = Character.digit(cardNumber.charAt(i), 10);
			if (n < 0) {
				return false;
			}
			if (alternate) {
				n *= 2;
				if (n > 9) {
					// For 10 to 18 this equals the sum of the two digits, e.g. 16 gives 6 + 1 = 7.
					n = (n % 10) + 1;
				}
			}
			sum += n;
			alternate = !alternate;
		}

		if ((sum % 10 != 0)) {
			luhn = false;
		}

		return luhn;
	}

	@Override
	protected String onValidate(String val) {
		String ret = null;
		boolean valid = false;
		if (mCardTypeListener != null) {
			if (val != null) {
				int len = val.length();
				switch (mCardTypeListener.onRequestCardType()) {
				case AMEX:
					// AMEX needs 15 characters starting with 34 or 37.
					if (len == 15
							&& (val.startsWith("34") || val.startsWith("37"))) {
						valid = true;
					}
					break;

				case VISA:
					// Only the length and the leading 4 are checked here; non-digits are caught by
					// luhnCheck.
					if ((len >= 13 && len <= 16 && val.startsWith("4"))) {
						valid = true;
					}
					break;

				case CARTE_BLANCHE:
				case DINERS_CLUB:
					if (len == 14 && TextUtils.isDigitsOnly(val)) {
						// Length 14 and digits are checked first, so substring(0, 3) parses, e.g.
						// "303..." gives 303.
						int firstThree = Integer.parseInt(val.substring(0, 3));
						// E.g. "30512345678901" gives 305 and passes the prefix test; "36..." and
						// "38..." also pass.
						if ((firstThree >= 300 && firstThree <= 305)
								|| val.startsWith("36") || val.startsWith("38")) {
							valid = true;
						}
					}
					break;

				case MASTER:
					if (len == 16 && TextUtils.isDigitsOnly(val)) {
						// The digits-only check above keeps parseInt from throwing; "54..." gives
						// 54 and passes, while "56..." fails.
						int firstTwo = Integer.parseInt(val.substring(0, 2));
						if (firstTwo >= 51 && firstTwo <= 55) {
							valid = true;
						}
					}
					break;

				case ENROUTE:
					if (len == 16
							&& (val.startsWith("2014") || val
									.startsWith("2149"))) {
						valid = true;
					}
					break;

				case JCB:
					// JCB accepts 16 characters starting with 3, or 15 starting with 2131 or 1800.
					if ((len == 16 && val.startsWith("3"))
							|| (len == 15 && (val.startsWith("2131") || val
									.startsWith("1800")))) {
						valid = true;
					}
					break;

				case DISCOVER:
					if ((len == 16 && val.startsWith("6011"))) {
						valid = true;
					}
					break;

				default:
					break;
				}

				if (valid) {
					// Luhn runs only after the type's length and prefix rules have passed.
					if (!luhnCheck(val)) {
						valid = false;
					}
				}

				if (!valid) {
					// This text has no placeholders; a custom error message set on the rule
					// replaces it in validate.
					ret = "Please enter a valid Credit Card Number";
				}
			}
		} else {
			// Returned for every non-empty value while no listener is set.
			ret = "Please implement the card type listener.";
		}
		return ret;
	}
}
