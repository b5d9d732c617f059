// Stand-in for com.leaspet.internationalnumberpicker's PhoneNumberEditText, a library no registry
// serves: not the real library. Its real method names are unknown, so its methods are named by what
// their callers use them for. It is a row of two fields, the country code ("+1") and the number;
// there is no country picker.
package com.leaspet.internationalnumberpicker.ui;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class PhoneNumberEditText extends LinearLayout {

    private final EditText countryCodeEdit;
    private final EditText numberEdit;

    public PhoneNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        countryCodeEdit = newField(context, "country_code_edit");
        countryCodeEdit.setHint("+");
        countryCodeEdit.setMinEms(3);
        numberEdit = newField(context, "phone_edit");
        addView(countryCodeEdit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(numberEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * The fields carry the ids country_code_edit and phone_edit, by which the app tells them apart. A
     * library's ids end up in the app's R, so they are looked up by name.
     */
    private EditText newField(Context context, String idName) {
        EditText field = new EditText(context);
        field.setId(getResources().getIdentifier(idName, "id", context.getPackageName()));
        field.setInputType(InputType.TYPE_CLASS_PHONE);
        return field;
    }

    /** Set-up: a country code, typed or set, always starts with "+". */
    public void setUp() {
        countryCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && s.charAt(0) != '+') {
                    s.insert(0, "+");
                }
            }
        });
    }

    /** The country code field. */
    public EditText getCountryCodeEditText() {
        return countryCodeEdit;
    }

    /** The number field. */
    public EditText getPhoneNumberEditText() {
        return numberEdit;
    }

    /** The country code as shown, e.g. "+1". */
    public String getCountryCode() {
        return countryCodeEdit.getText().toString();
    }

    /** The number as typed. */
    public String getPhoneNumber() {
        return numberEdit.getText().toString();
    }

    /** The manager would show the country picker, which the stand-in does without: the code is typed. */
    public void setFragmentManager(FragmentManager fragmentManager) {
    }

    /** Sets the number and the country code. */
    public void setPhoneNumber(String phone, String countryCode) {
        numberEdit.setText(phone);
        countryCodeEdit.setText(countryCode);
    }

    /** Sets the country code. */
    public void setCountryCode(String countryCode) {
        countryCodeEdit.setText(countryCode);
    }
}
