/*
 * Robolectric tests that attach the library's validators to plain EditText views and check both
 * what validate returns and which error text each field ends up with. A chained ValidationManager
 * covers required, email and minimum-length rules together. A lone optional email rule shows that
 * it passes when empty but still checks anything typed. Card-number and date rules are fed
 * malformed input to show they return false instead of throwing.
 */
package com.galtalor.list.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;
import com.zalvotor.android.common.core.validation.ValidationManager;
import com.zalvotor.android.common.core.validation.ValidatorCreditCardNumber;
import com.zalvotor.android.common.core.validation.ValidatorDate;
import com.zalvotor.android.common.core.validation.ValidatorEmailAddress;
import com.zalvotor.android.common.core.validation.ValidatorMinLength;
import com.zalvotor.android.common.core.validation.ValidatorString;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The validators the sign-up, sign-in and profile forms are built from, and the others the library offers. */
@RunWith(RobolectricTestRunner.class)
public class AccountValidationTest {

    /**
     * Trimmed so the assertions don't depend on whitespace around the message; null means the
     * field shows no error at the moment.
     */
    private static String error(TextView field) {
        return field.getError() == null ? null : field.getError().toString().trim();
    }

    @Test
    public void requiredFieldsEmailPatternAndMinimumLength() {
        EditText name = new EditText(RuntimeEnvironment.getApplication());
        EditText email = new EditText(RuntimeEnvironment.getApplication());
        EditText password = new EditText(RuntimeEnvironment.getApplication());
        ValidatorEmailAddress emailRule = new ValidatorEmailAddress(email, "email", true);
        emailRule.setCustomEmptyMessage("Your email address is required.");
        // addValidator returns the manager, so the chain builds one form whose validate runs all
        // three rules and sets each failing field's error.
        ValidationManager form = new ValidationManager().addValidator(new ValidatorString(name, "name", true))
                .addValidator(emailRule).addValidator(new ValidatorMinLength(password, 6, "password", true));

        // blanks count as empty, and every field gets its error, not only the first
        name.setText("   ");
        email.setText("");
        // Seven characters raw, yet the test expects the too-short error, so the spaces are not
        // counted: five digits against a minimum of 6.
        password.setText(" 12345 ");
        assertFalse(form.validate());
        assertEquals("Name cannot be empty.", error(name));
        assertEquals("Your email address is required.", error(email));
        assertEquals("Password must have at least 6 characters.", error(password));

        name.setText("Ann");
        // Has no dot after the at sign, so it fails the pattern while the name and password now
        // pass.
        email.setText("ann@example");
        password.setText("123456");
        assertFalse(form.validate());
        // The errors set by the previous run are gone, so a passing rule clears its field's error.
        assertNull(error(name));
        assertEquals("Please enter a valid email address.", error(email));
        assertNull(error(password));

        // Surrounding spaces don't break the pattern; the whole form now passes and the last error
        // is cleared.
        email.setText(" ann@example.com ");
        assertTrue(form.validate());
        assertNull(error(email));
    }

    @Test
    public void anOptionalFieldWithACustomErrorIsStillValidated() {
        EditText email = new EditText(RuntimeEnvironment.getApplication());
        // Unlike the constructors above, no required flag is passed, and the empty field passes
        // below.
        ValidatorEmailAddress rule = new ValidatorEmailAddress(email, "email");
        // On a pattern failure this text is shown in place of "Please enter a valid email
        // address.".
        rule.setCustomErrorMessage("Check your email address.");
        assertTrue(rule.validate());
        email.setText("ann@example.com");
        assertTrue(rule.validate());
        email.setText("ann@");
        assertFalse(rule.validate());
        assertEquals("Check your email address.", error(email));
    }

    @Test
    public void malformedCardNumbersAndDatesFailWithoutThrowing() {
        EditText card = new EditText(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda read a card type the test changes later.
        final ValidatorCreditCardNumber.CardType[] type = {ValidatorCreditCardNumber.CardType.VISA};
        ValidatorCreditCardNumber number = new ValidatorCreditCardNumber(card, () -> type[0], "card");
        card.setText("4111111111111111");
        assertTrue(number.validate());
        // Spaces and only twelve digits: the rule returns false instead of failing on the parse.
        card.setText("4111 1111 1111");
        assertFalse(number.validate());
        type[0] = ValidatorCreditCardNumber.CardType.MASTER;
        card.setText("5-11111111111111");
        assertFalse(number.validate());

        EditText day = new EditText(RuntimeEnvironment.getApplication());
        // Null bounds, so only the format is checked.
        ValidatorDate date = new ValidatorDate(day, "date", null, null, "yyyy-MM-dd");
        day.setText("2024-01-31");
        assertTrue(date.validate());
        // Month 13 is rejected rather than rolled into the next year, so parsing is strict.
        day.setText("2024-13-01");
        assertFalse(date.validate());
        // Trailing text after a valid date fails, so the whole string must match the pattern.
        day.setText("2024-01-31 at noon");
        assertFalse(date.validate());
    }
}
