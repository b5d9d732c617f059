/*
 * Runs sign-up for both email and Facebook: it validates name, email, phone and, for email only,
 * password, then posts EmailSignUpEvent or FacebookSignUpEvent on the Otto bus. A FacebookProfile
 * under "userData" in the activity intent selects the Facebook path, prefills fields and hides the
 * password. A valid User from the bus is tracked, sent to the host as SIGN_UP_SUCCESS_ACTION and
 * moves the StateManager to SIGNED_IN. The birthday is shown in the medium date format, survives
 * recreation, and is sent in the date_format_mMddyyyy pattern. Shared preferences are wiped when
 * data is unavailable on the email path, or when a Facebook sign-up is left without a valid user.
 */
package com.galtalor.list.ui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.PhoneNumberUtils;
import android.text.format.DateFormat;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.analytics.EventSignUp;
import com.galtalor.list.analytics.utils.AnalyticsUtils;
import com.galtalor.list.api.events.AuthClearEvent;
import com.galtalor.list.api.events.EmailSignUpEvent;
import com.galtalor.list.api.events.FacebookSignUpEvent;
import com.galtalor.list.model.FacebookProfile;
import com.galtalor.list.model.User;
import com.galtalor.list.socialmedia.facebook.Facebook;
import com.galtalor.list.ui.controllers.StateManager;
import com.galtalor.list.ui.controllers.StateManager.State;
import com.galtalor.list.ui.events.LongRunningTaskBeginEvent;
import com.galtalor.list.utils.CommonUtils;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.analytics.AnalyticsManager;
import com.zalvotor.android.common.core.model.event.ModelUnavailbleEvent;
import com.zalvotor.android.common.core.ui.widgets.DatePickerFragment;
import com.zalvotor.android.common.core.utils.CoreUtils;
import com.zalvotor.android.common.core.validation.ValidationManager;
import com.zalvotor.android.common.core.validation.ValidatorEmailAddress;
import com.zalvotor.android.common.core.validation.ValidatorMinLength;
import com.zalvotor.android.common.core.validation.ValidatorString;
import com.leaspet.internationalnumberpicker.ui.PhoneNumberEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import roboguice.inject.InjectView;

public class SignUpFragment extends WaitListBaseFragment implements DatePickerDialog.OnDateSetListener, View.OnClickListener {

    private static final int PHONE_MAX_LIMIT = 15;
    /**
     * Bundle key under which onSaveInstanceState stores the displayed birthday text and
     * setDefaultState reads it back.
     */
    private static final String BIRTHDAY_EDIT_FIELD_VALUE = "birthday";

    public static final String SIGN_UP_SUCCESSFUL_ACTION = "SIGN_UP_SUCCESS_ACTION";
    @InjectView(R.id.name_edt_txt)
    private EditText nameEdit;
    @InjectView(R.id.signup_email_edt_txt)
    private EditText emailEdit;
    @InjectView(R.id.phone_edt_txt)
    private PhoneNumberEditText phoneNumberEditText;
    @InjectView(R.id.signup_pwd_edt_txt)
    private EditText passwordEdit;
    @InjectView(R.id.birthday_edit)
    private TextView birthdayEdit;
    @InjectView(R.id.sign_up_btn)
    private Button signUpBtn;
    @Inject
    private SharedPreferences pref;
    @Inject
    private Facebook facebook;
    @Inject
    private AnalyticsManager analyticsManager;

    @Inject
    private StateManager manager;

    private ValidationManager validationManager;
    /**
     * Non-null only when setDefaultData found a FacebookProfile in the activity intent. It selects
     * the Facebook path in validation, submission, analytics, dataUnavailable and onPause.
     */
    private FacebookProfile facebookProfile;
    /**
     * Set only from a valid User received on the bus. onPause treats null here as a Facebook
     * sign-up that never completed.
     */
    private User user;

    public static SignUpFragment newInstance() {
        return new SignUpFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // After recreation, a date picker shown under the "DATE_PICKER" tag can still exist.
            // It is pointed at this new instance so that onDateSet keeps reaching a live fragment.
            DatePickerFragment pickerFragment = (DatePickerFragment) getActivity().getSupportFragmentManager().findFragmentByTag("DATE_PICKER");
            if (pickerFragment != null) {
                pickerFragment.setDateSetListener(this);
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signup, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        birthdayEdit.setOnClickListener(this);
        signUpBtn.setOnClickListener(this);
        // The phone widget gets the activity's fragment manager here, before setUp is called in
        // onActivityCreated.
        initializeInternationalPhoneEdit();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters. The saved birthday is restored first, then the primary email, and then
        // Facebook data, when present, overwrites name, email and birthday. setupValidation runs
        // after setDefaultData because it reads facebookProfile to decide whether the password is
        // validated.
        setDefaultState(savedInstanceState);
        populateEmail();
        setDefaultData();
        setupValidation();
        phoneNumberEditText.setUp();
    }

    private void initializeInternationalPhoneEdit() {
        phoneNumberEditText.setFragmentManager(getActivity().getSupportFragmentManager());
    }

    private void setDefaultState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String savedBirthday = savedInstanceState.getString(BIRTHDAY_EDIT_FIELD_VALUE);
            birthdayEdit.setText(savedBirthday);
        }
        // The password field uses the default typeface, and a transformation method masks its
        // characters.
        passwordEdit.setTypeface(Typeface.DEFAULT);
        passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
    }

    private void setupValidation() {

        ValidatorString name = new ValidatorString(nameEdit, getString(R.string.validation_error_invalid_name), true);
        name.setCustomEmptyMessage(getString(R.string.validation_error_empty_name));
        ValidatorEmailAddress email = new ValidatorEmailAddress(emailEdit, getString(R.string.validation_error_invalid_signup_email), true);
        email.setCustomEmptyMessage(getString(R.string.validation_error_empty_email));
        // The phone rule checks the inner edit text of the phone widget. It has no invalid-value
        // message, only an empty-field message.
        ValidatorString phone = new ValidatorString(phoneNumberEditText.getPhoneNumberEditText(), null, true);
        phone.setCustomEmptyMessage(getString(R.string.validation_error_empty_phone_dual));
        validationManager = new ValidationManager().addValidator(name).addValidator(email).addValidator(phone);

        // For example, a Facebook sign-up has three validators (name, email and phone), while an
        // email sign-up adds a fourth that checks the password's minimum length.
        if (facebookProfile == null) {
            ValidatorMinLength password = new ValidatorMinLength(passwordEdit, getResources().getInteger(R.integer.minimum_password_length), getString(R.string.validation_error_invalid_password), true);
            password.setCustomEmptyMessage(getString(R.string.validation_error_empty_password));
            validationManager.addValidator(password);
        }
    }

    private void populateEmail() {
        String email = CommonUtils.getPrimaryEmail(getActivity());

        // A null result leaves the field as it is. Facebook data in setDefaultData may still
        // replace the value afterward.
        if (email != null) {
            emailEdit.setText(email);
        }
    }

    private void setDefaultData() {
        Intent intent = getActivity().getIntent();
        Parcelable extraData = intent.getParcelableExtra("userData");
        if (extraData instanceof FacebookProfile) {
            facebookProfile = (FacebookProfile) extraData;
            // Hiding the password field here goes with setupValidation skipping the password rule
            // when facebookProfile is set.
            passwordEdit.setVisibility(View.GONE); // No password needed for facebook login
            nameEdit.setText(facebookProfile.getName());
            emailEdit.setText(facebookProfile.getEmail());
            try {
                String facebookBirthday = facebookProfile.getBirthday();
                if (facebookBirthday != null) {
                    // The Facebook birthday is parsed with the date_format_mMddyyyy pattern and
                    // redisplayed in the medium date format. A null birthday leaves the field
                    // unchanged, and one that does not parse is ignored.
                    SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.date_format_mMddyyyy));
                    Date date = sdf.parse(facebookBirthday);
                    birthdayEdit.setText(DateFormat.getMediumDateFormat(getActivity().getApplicationContext()).format(date));
                }

            } catch (ParseException ignore) {
            }
        }
    }

    //region activity lifecycle
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        setupActivity(activity);
    }

    private void setupActivity(Activity activity) {
        if (activity != null) {
            activity.setTitle(R.string.action_bar_title_signin);
        }
    }
    //endregion

    //region User experience
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.birthday_edit: {
                onBirthdayEditViewTapped();
            }
            break;
            case R.id.sign_up_btn: {
                onSignUpButtonTapped();
            }
            break;
        }
    }


    private void onSignUpButtonTapped() {
        if (validationManager.validate()) {
            User userData = new User();
            userData.setName(nameEdit.getText().toString().trim());
            userData.setEmail(emailEdit.getText().toString().trim());
            // The trimmed text of the password field is sent on both paths, including when the
            // field is hidden for Facebook.
            userData.setPassword(passwordEdit.getText().toString().trim());
            // stripSeparators keeps only dialable characters, so "(555) 123-4567" becomes
            // "5551234567". The country code is sent in its own field.
            userData.setPhone(PhoneNumberUtils.stripSeparators(phoneNumberEditText.getPhoneNumber().trim()));
            userData.setCountryCode(phoneNumberEditText.getCountryCode().trim());
            String birthday = birthdayEdit.getText().toString().trim();

            // The birthday is optional, and an empty one stays unset. Otherwise the displayed
            // medium-format date is converted to the date_format_mMddyyyy pattern. Text that fails
            // to parse leaves the birthday unset without stopping sign-up.
            if (!birthday.isEmpty()) {
                try {
                    Date date = DateFormat.getMediumDateFormat(getActivity()).parse(birthday);
                    userData.setBirthday(DateFormat.format(getString(R.string.date_format_mMddyyyy), date).toString());
                } catch (ParseException pe) {

                }
            }
            // Only the Facebook path attaches the profile and posts FacebookSignUpEvent. Both
            // paths then hide the keyboard and post the long-running-task event.
            if (facebookProfile != null) {
                userData.setFacebookProfile(facebookProfile);
                bus.post(new FacebookSignUpEvent(userData));
            } else {
                bus.post(new EmailSignUpEvent(userData));
            }
            CommonUtils.hideKeyboard(getActivity(), getView());
            bus.post(new LongRunningTaskBeginEvent());
        }
    }

    private void onBirthdayEditViewTapped() {
        DatePickerFragment pickerFragment = null;
        String birthday = birthdayEdit.getText().toString().trim();
        // The picker opens on the date already shown when that text parses. An empty or unparsable
        // field falls back to the picker's default date.
        if (!birthday.isEmpty()) {
            try {
                Date date = DateFormat.getMediumDateFormat(getActivity()).parse(birthday);
                pickerFragment = DatePickerFragment.newInstance(date, this);
            } catch (ParseException ignore) {
            }
        }
        if (pickerFragment == null) {
            pickerFragment = DatePickerFragment.newInstance(this);
        }
        // This tag must match the one onCreate looks up to re-attach the listener after
        // recreation.
        pickerFragment.show(getFragmentManager(), "DATE_PICKER");
    }
    //endregion

    //region Listeners
    @Subscribe
    public void onUserAvailable(User user) {
        if (user.isValid()) {
            // Kept so that onPause knows a valid user arrived and leaves the preferences alone.
            this.user = user;
            analyticsManager.userLogIn(user.getUserId(), user.getEmail());
            AnalyticsUtils.addUserProfileProperties(user, analyticsManager);
            AnalyticsUtils.registerSuperProperties(analyticsManager, user);
            // The sign-up analytics event records whether the Facebook path was used.
            boolean isFacebook = facebookProfile != null;
            analyticsManager.trackEvent(new EventSignUp(user.getUserId(), user.getName(), user.getEmail(), user.getBirthday(), isFacebook));
            Intent intent = CommonUtils.getIntentWithAction(SIGN_UP_SUCCESSFUL_ACTION);
            onSignUpDone(intent);
        } else {
            bus.post(new AuthClearEvent());
        }
    }

    public void onSignUpDone(Intent signUp) {
        getListener().onFragmentInteraction(signUp);
        // The host is notified before the StateManager moves to SIGNED_IN.
        manager.updateState(State.SIGNED_IN);
    }

    @Override
    public void onDateSet(final DatePicker datePicker, final int year, final int month, final int day) {
        // Dates delivered while detached or during a configuration change are dropped. The month
        // is the DatePicker's zero-based month and is handed straight to CoreUtils.construct.
        if (getActivity() != null && !getActivity().isChangingConfigurations()) {
            Date date = CoreUtils.construct(year, month, day);
            birthdayEdit.setText(DateFormat.getMediumDateFormat(getActivity()).format(date));
        }
    }
    //endregion

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The displayed text is saved as it is and is restored by setDefaultState in the next
        // onActivityCreated.
        outState.putString(BIRTHDAY_EDIT_FIELD_VALUE, birthdayEdit.getText().toString());
    }

    @Subscribe
    public void dataUnavailable(ModelUnavailbleEvent event) {
        // On the email path an unavailable model clears all shared preferences. On the Facebook
        // path they are kept here, and clearing is left to onPause.
        if (facebookProfile == null) {
            clearCache();
        }
    }

    @Override
    public void onPause() {
        // Leaving a Facebook sign-up before a valid user has arrived wipes the shared preferences.
        // The check runs before super.onPause.
        if (facebookProfile != null && user == null) {
            clearCache();
        }
        super.onPause();
    }

    private void clearCache() {
        // clear removes every key in the injected preferences, and commit writes them
        // synchronously; its boolean result is ignored.
        pref.edit().clear().commit();
    }
}
