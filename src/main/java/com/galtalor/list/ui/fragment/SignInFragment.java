/*
 * Runs the email sign-in screen. It validates the email and password fields, posts an
 * EmailSignInEvent on the Otto bus, and waits for a User to come back on the bus. A valid user is
 * logged in analytics, the host receives SIGN_IN_SUCCESS_ACTION, and the StateManager moves to
 * SIGNED_IN. An invalid user or a ModelUnavailbleEvent posts AuthClearEvent instead. The
 * validation manager is built in onActivityCreated, so the sign-in button and the keyboard's done
 * action rely on that step having run.
 */
package com.galtalor.list.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.analytics.EventEmailSignIn;
import com.galtalor.list.analytics.utils.AnalyticsUtils;
import com.galtalor.list.api.events.AuthClearEvent;
import com.galtalor.list.api.events.EmailSignInEvent;
import com.galtalor.list.model.User;
import com.galtalor.list.ui.controllers.StateManager;
import com.galtalor.list.ui.controllers.StateManager.State;
import com.galtalor.list.ui.events.LongRunningTaskBeginEvent;
import com.galtalor.list.utils.CommonUtils;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.analytics.AnalyticsManager;
import com.zalvotor.android.common.core.model.event.ModelUnavailbleEvent;
import com.zalvotor.android.common.core.validation.ValidationManager;
import com.zalvotor.android.common.core.validation.ValidatorEmailAddress;
import com.zalvotor.android.common.core.validation.ValidatorMinLength;

import roboguice.inject.InjectView;

public class SignInFragment extends WaitListBaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Action strings set on the intents this fragment passes to the host listener.
     */
    public static final String SIGN_IN_SUCCESSFUL_ACTION = "SIGN_IN_SUCCESS_ACTION";
    public static final String FORGOT_PASSWORD_ACTION = "FORGOT_PASSWORD_ACTION";

    @InjectView(R.id.email_edt_txt)
    private EditText emailEdit;
    @InjectView(R.id.pwd_edt_txt)
    private EditText passwordEdit;
    @InjectView(R.id.forgot_pwd_btn)
    private Button forgotPasswordBtn;
    @InjectView(R.id.sign_in_btn)
    private Button signInBtn;
    @Inject
    private AnalyticsManager analyticsManager;

    @Inject
    private SharedPreferences sharedPreferences;
    @Inject
    private StateManager manager;
    /**
     * Built in setupValidation and null until onActivityCreated has run. onSignInButtonTapped
     * dereferences it.
     */
    private ValidationManager validationManager;

    public static SignInFragment newInstance() {
        return new SignInFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signin, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        signInBtn.setOnClickListener(this);
        forgotPasswordBtn.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both steps read the injected edit texts, so they run here, after onViewCreated has
        // produced the view.
        setDefaultState();
        setupValidation();
    }

    private void setDefaultState() {
        passwordEdit.setTypeface(Typeface.DEFAULT);
        // Masks the typed password and routes the keyboard's editor actions to onEditorAction,
        // where done submits the form.
        passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
        passwordEdit.setOnEditorActionListener(this);
    }

    private void setupValidation() {
        ValidatorEmailAddress email = new ValidatorEmailAddress(emailEdit, getString(R.string.validation_error_invalid_email), true);
        email.setCustomEmptyMessage(getString(R.string.validation_error_empty_email));
        // The minimum password length comes from the minimum_password_length integer resource
        // rather than being fixed here. Each field also gets its own message for the empty case.
        ValidatorMinLength password = new ValidatorMinLength(passwordEdit, getResources().getInteger(R.integer.minimum_password_length), getString(R.string.validation_error_invalid_password), true);
        password.setCustomEmptyMessage(getString(R.string.validation_error_empty_password));
        // The manager checks email first, then password.
        validationManager = new ValidationManager().addValidator(email).addValidator(password);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The title is set as soon as the fragment attaches, before its view is created.
        setupActivity(activity);
    }

    private void setupActivity(Activity activity) {
        if (activity != null) {
            activity.setTitle(R.string.action_bar_title_signin);
        }
    }

    //region Click selection
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.forgot_pwd_btn: {
                onForgotPasswordTapped();
            }
            break;
            case R.id.sign_in_btn: {
                onSignInButtonTapped();
            }
            break;
        }
    }
    //endregion

    private void onForgotPasswordTapped() {
        Intent intent = CommonUtils.getIntentWithAction(FORGOT_PASSWORD_ACTION);
        // The email text goes along untrimmed, exactly as typed, as the "email" extra.
        intent.putExtra("email", emailEdit.getText().toString());
        getListener().onFragmentInteraction(intent);
    }

    private void onSignInButtonTapped() {
        // Nothing is posted when validation fails. On success both fields are trimmed, so a
        // password typed as " secret " is sent as "secret".
        if (validationManager.validate()) {
            String email = emailEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();

            bus.post(new EmailSignInEvent(email, password));
            CommonUtils.hideKeyboard(getActivity(), getView());
            // The keyboard is hidden and the long-running-task event is posted only after the
            // sign-in request is on the bus.
            bus.post(new LongRunningTaskBeginEvent());
        }
    }

    @Subscribe
    public void onUserAvailable(User user) {
        // A User that fails isValid does not navigate; AuthClearEvent is posted instead.
        if (user.isValid()) {
            // Analytics uses the email as it currently appears in the field, not a value from the
            // returned user.
            String email = emailEdit.getText().toString();
            analyticsManager.userLogIn(user.getUserId(), email);
            AnalyticsUtils.addUserProfileProperties(user, analyticsManager);
            AnalyticsUtils.registerSuperProperties(analyticsManager, user);
            analyticsManager.trackEvent(new EventEmailSignIn(user.getUserId(), email));
            Intent intent = CommonUtils.getIntentWithAction(SIGN_IN_SUCCESSFUL_ACTION);
            // Navigation and the state change happen only after all analytics calls have been
            // made.
            onSignInDone(intent);
        } else {
            bus.post(new AuthClearEvent());
        }

    }

    @Override
    public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onSignInButtonTapped();
        }
        // Returning false leaves the action unconsumed, so the editor's default done handling
        // still runs after the sign-in attempt.
        return false;
    }

    public void onSignInDone(Intent intent) {
        // The host is notified before the StateManager moves to SIGNED_IN.
        getListener().onFragmentInteraction(intent);
        manager.updateState(State.SIGNED_IN);
    }

    @Subscribe
    public void dataUnavailable(ModelUnavailbleEvent event) {
        // An unavailable model clears auth through the bus and makes the forgot-password button
        // visible.
        bus.post(new AuthClearEvent());
        forgotPasswordBtn.setVisibility(View.VISIBLE);
    }
}
