package com.galtalor.list.utils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Works out the tip and the total of a bill for a tip percentage, each split evenly between the
 * given number of people.
 */
public class TipCalculator {

	/**
	 * A bill of more whole dollars than this shows CommonUtils.TIP_CALC_MAX_VALUE instead.
	 */
	private static final BigDecimal MAX_BILL_AMOUNT = new BigDecimal(9999);

	private double billAmount;
	private int tipPercentage;
	private int split = 1;

	public double getBillAmount() {
		return billAmount;
	}

	public void setBillAmount(double billAmount) {
		this.billAmount = billAmount;
	}

	public void setTipPercentage(int tipPercentage) {
		this.tipPercentage = tipPercentage;
	}

	public void setSplit(int split) {
		this.split = split;
	}

	/**
	 * @return each person's share of the tip
	 */
	public double calculateTipAmount() {
		return billAmount * tipPercentage / 100 / split;
	}

	/**
	 * @return each person's share of the bill plus tip
	 */
	public double calculateTotalAmount() {
		return billAmount / split + calculateTipAmount();
	}

	/**
	 * Dollars and cents, e.g. 1234.5 gives "$1,234.50".
	 */
	public static String formatCurrency(double amount) {
		return NumberFormat.getCurrencyInstance(Locale.US).format(amount);
	}

	/**
	 * The bill as typed on the keypad, in dollars: "05" gives "$5", "1234.5" gives "$1,234.5" and
	 * "12." gives "$12.", so the point and the cents show while they are typed. From
	 * $10,000 on it gives CommonUtils.TIP_CALC_MAX_VALUE, which TipCalculatorFragment shows with a
	 * tip and total of 0.
	 */
	public static String formatBillAmount(String billAmount) {
		int point = billAmount.indexOf('.');
		String dollars = point < 0 ? billAmount : billAmount.substring(0, point);
		String cents = point < 0 ? "" : billAmount.substring(point);
		BigDecimal wholeDollars = new BigDecimal(dollars);
		if (wholeDollars.compareTo(MAX_BILL_AMOUNT) > 0) {
			return CommonUtils.TIP_CALC_MAX_VALUE;
		}
		return "$" + NumberFormat.getIntegerInstance(Locale.US).format(wholeDollars) + cents;
	}
}
