/*
 * Shows the sign-in screen: it hides the action bar and wires three buttons, each of which passes
 * an action intent to the host's listener. It also receives bus events about the user model. A
 * loaded User flagged for profile creation or update is sent on to sign-up with its Facebook
 * profile attached. A valid user moves the app state to SIGNED_IN, and a model-unavailable event
 * is turned into an AuthClearEvent.
 */
package com.galtalor.list.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.analytics.EventFacebookSignIn;
import com.galtalor.list.analytics.utils.AnalyticsUtils;
import com.galtalor.list.api.events.AuthClearEvent;
import com.galtalor.list.model.User;
import com.galtalor.list.ui.controllers.StateManager;
import com.galtalor.list.ui.controllers.StateManager.State;
import com.galtalor.list.utils.CommonUtils;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.analytics.AnalyticsManager;
import com.zalvotor.android.common.core.model.event.ModelAvailableEvent;
import com.zalvotor.android.common.core.model.event.ModelUnavailbleEvent;

import org.apache.commons.lang.StringUtils;

import roboguice.inject.InjectView;

public class UnAuthenticatedFragment extends WaitListBaseFragment implements View.OnClickListener{

	public static final String SIGN_IN_FB_ACTION = "SIGN_IN_FB_ACTION";
	public static final String SIGN_IN_EMAIL_ACTION = "SIGN_IN_EMAIL_ACTION";
	public static final String SIGN_UP_ACTION = "SIGN_UP_ACTION";
	
	@InjectView(R.id.signInFacebook) private Button signInFacebookBtn;
    @InjectView(R.id.signUp) private Button signUpBtn;
    @InjectView(R.id.signInEmail) private Button signInEmailBtn;

    @Inject private AnalyticsManager analyticsManager;
    @Inject private StateManager manager;

    public static UnAuthenticatedFragment newInstance() {
		return new UnAuthenticatedFragment();
	}
	
	public UnAuthenticatedFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The action bar is hidden on every view creation; nothing in this class shows it again.
		getActionBar().hide();
		return inflater.inflate(R.layout.fragment_sign_in, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		signInFacebookBtn.setOnClickListener(this);
        signUpBtn.setOnClickListener(this);
        signInEmailBtn.setOnClickListener(this);
	}

    @Override
    public void onClick(View view) {
        int btnId = view.getId();
        switch (btnId) {
            case R.id.signInFacebook:
                onSignInFacebookButtonTapped();
                break;
            case R.id.signUp:
                onSignUpButtonTapped();
                break;
            case R.id.signInEmail:
                onSignInEmailButtonTapped();
                break;
            default:
                break;
        }
    }

	
	private void onSignInFacebookButtonTapped() {
		onButtonPressed(CommonUtils.getIntentWithAction("SIGN_IN_WITH_FACEBOOK"));
	}
	
	private void onSignUpButtonTapped() {
		onButtonPressed(CommonUtils.getIntentWithAction(SIGN_UP_ACTION));
	}
	
	private void onSignInEmailButtonTapped() {
		onButtonPressed(CommonUtils.getIntentWithAction(SIGN_IN_EMAIL_ACTION));
	}

	/**
	 * All three buttons end here; the host listener decides what to do with each intent's action
	 * string.
	 */
	private void onButtonPressed(Intent intent) {
        getListener().onFragmentInteraction(intent);
    }

    /**
     * Payloads that are not a User are ignored. The profile check comes before isValid, so a user
     * flagged for profile work goes to sign-up and the state is not changed.
     */
    @Subscribe
    public void modelAvailable(ModelAvailableEvent event) {
        if (event.getData() instanceof User) {
            User user = (User) event.getData();

            if (user.getCreateProfile() || user.getUpdateProfile()) {
                Intent intent = CommonUtils.getIntentWithAction(SIGN_UP_ACTION);
                intent.putExtra("userData", user.getFacebookProfile());
                getListener().onFragmentInteraction(intent);
            } else if (user.isValid()) {
                // The analytics login, profile, super-property and sign-in calls run only when a
                // Facebook id is present; a valid user without one still reaches SIGNED_IN.
                if (StringUtils.isNotBlank(user.getFbUserId())) {
                    analyticsManager.userLogIn(user.getUserId(), null);
                    AnalyticsUtils.addUserProfileProperties(user, analyticsManager);
                    AnalyticsUtils.registerSuperProperties(analyticsManager, user);
                    analyticsManager.trackEvent(new EventFacebookSignIn(user.getUserId(), user.getFbUserId(), user.getEmail()));
                }
                manager.updateState(StateManager.State.SIGNED_IN);
            }
        }
    }

    /**
     * Any model-unavailable event, whatever it carries, is answered by posting AuthClearEvent on
     * the bus.
     */
    @Subscribe
    public void dataUnavailable(ModelUnavailbleEvent event) {
        bus.post(new AuthClearEvent());
    }

}
