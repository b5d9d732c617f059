package com.galtalor.list.ui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.telephony.PhoneNumberUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.analytics.EventProfile;
import com.galtalor.list.analytics.EventUpdateProfile;
import com.galtalor.list.api.events.LoadProfileEvent;
import com.galtalor.list.api.events.UpdateProfileEvent;
import com.galtalor.list.model.User;
import com.galtalor.list.ui.activty.WaitListBaseActivity;
import com.galtalor.list.ui.events.DataRefreshEvent;
import com.galtalor.list.ui.events.LongRunningTaskBeginEvent;
import com.galtalor.list.ui.events.LongRunningTaskFinishEvent;
import com.galtalor.list.utils.CommonUtils;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.analytics.AnalyticsManager;
import com.zalvotor.android.common.core.exception.CoreNetworkException;
import com.zalvotor.android.common.core.model.event.ModelAvailableEvent;
import com.zalvotor.android.common.core.model.event.ModelUnavailbleEvent;
import com.zalvotor.android.common.core.ui.widgets.DatePickerFragment;
import com.zalvotor.android.common.core.utils.CoreUtils;
import com.zalvotor.android.common.core.validation.ValidationManager;
import com.zalvotor.android.common.core.validation.ValidatorEmailAddress;
import com.zalvotor.android.common.core.validation.ValidatorString;
import com.leaspet.internationalnumberpicker.ui.PhoneNumberEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * Profile screen: loads the user, shows it in editable fields and offers a save action only while
 * the edits differ from the loaded profile. It is also the swipe-refresh and date-picker listener.
 */
public class ProfileFragment extends WaitListBaseFragment implements DatePickerDialog.OnDateSetListener, OnRefreshListener,
		View.OnClickListener {
	// ~ Static fields/initializers
	// =========================================================================================

	public static final String NAME = "PROFILE";

	/**
	 * Used to present the profile/user object to persist the state.
	 */
	private static final String USER_VALUE = "user";
	private static final int WATCHER_LIST_SIZE = 7;
	private static final int PHONE_MAX_LIMIT = 15;

	/**
	 * These indexes select children of the profile_content flipper, so they must follow the child
	 * order in the layout.
	 */
	public static final int PROGRESS_VIEW_INDEX = 0;
	public static final int DATA_VIEW_INDEX = 1;
	public static final int ERROR_VIEW_INDEX = 2;

	/**
	 * Each index names a watcher's position in watcherList. The add and remove methods must use
	 * the same order: name, email, country code, phone, birthday, preferences.
	 */
	private static final int NAME_WATCHER_INDEX = 0;
	private static final int EMAIL_WATCHER_INDEX = 1;
	private static final int COUNTRY_CODE_WATCHER_INDEX = 2;
	private static final int PHONE_WATCHER_INDEX = 3;
	private static final int BIRTHDAY_WATCHER_INDEX = 4;
	private static final int PREFERENCES_WATCHER_INDEX = 5;
	private static final int LIST_INDEX_6 = 6;

	public static final String PROFILE_ACTION = "PROFILE_ACTION";
	public static final String PROFILE_UPDATE_SUCCESSFUL_ACTION = "PROFILE_UPDATE_SUCCESSFUL_ACTION";

	// ~ Instance fields
	// =======================================================================================
	@Inject
	private Context context;

	/**
	 * used for analytics.
	 */
	@Inject
	private AnalyticsManager analyticsManager;

	/**
	 * containing: progress, data and error layout.
	 */
	@InjectView(R.id.profile_content)
	private ViewFlipper switcher;
	/**
	 * the name field text view.
	 */
	@InjectView(R.id.name_edit)
	private EditText nameEdit;
	/**
	 * the email field text view.
	 */
	@InjectView(R.id.email_edit)
	private EditText emailEdit;
	/**
	 * the phone number field text view.
	 */
	@InjectView(R.id.phone_number_edit)
	private PhoneNumberEditText phoneNumberEditComponent;

	/**
	 * the country_code field text view.
	 */
	private EditText countryCodeEdit;

	/**
	 * the phone number field text view.
	 */
	private EditText phoneNumberEdit;

	/**
	 * the birthday field.
	 */
	@InjectView(R.id.birthday_edit)
	private TextView birthdayEdit;
	/**
	 * the preferences field.
	 */
	@InjectView(R.id.preferences_edit)
	private EditText preferencesEdit;
	/**
	 * the swipe refresh layout around the data view.
	 */
	@InjectView(R.id.swipe_layout_data)
	private SwipeRefreshLayout swipeLayoutData;
	/**
	 * the swipe refresh layout around the error view.
	 */
	@InjectView(R.id.swipe_layout_empty)
	private SwipeRefreshLayout swipeLayoutEmpty;
	/**
	 * the loaded user profile.
	 */
	private User user;

	/**
	 * Built in onActivityCreated and checked before every save, so a save cannot run before the
	 * activity is created.
	 */
	private ValidationManager validationManager;
	private Menu menu;
	/**
	 * Holds the six FieldWatchers in WATCHER_INDEX order. It stays null until the first profile
	 * arrives and is replaced on each load.
	 */
	private List<FieldWatcher> watcherList;

	// ~ Methods
	// =================================================================================================

	/**
	 * Called when the Activity is ready to display the view. At this point, listeners should be set up and event bus
	 * should be registered.
	 * 
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_profile, container, false);
	}

	/**
	 * Called to do initial creation of a fragment so that the retained data can be initialized. This can occur on the
	 * main thread.
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The save item comes from this fragment's menu, so the fragment must take part in option
		// menu creation.
		setHasOptionsMenu(true);

		// After recreation the fragment manager restores the picker, which would still report to
		// the old fragment. The picker is rebound here, and the tag must match the one used in
		// onBirthdayEditViewTapped.
		if (savedInstanceState != null) {
			DatePickerFragment picker = (DatePickerFragment) getActivity().getSupportFragmentManager().findFragmentByTag(
					"DATE_PICKER");
			if (picker != null) {
				picker.setDateSetListener(this);
			}
		}
		analyticsManager.trackEvent(new EventProfile());
	}

	/**
	 * Called immediately after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} and before
	 * {@link #onViewStateRestored(Bundle)}. Subclasses should use this method to initialize views.
	 * 
	 * @param view
	 * @param savedInstanceState
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		birthdayEdit.setOnClickListener(this);

		setupSwipeRefreshView(swipeLayoutData);
		setupSwipeRefreshView(swipeLayoutEmpty);

		// By default display the progress view.
		switcher.setDisplayedChild(PROGRESS_VIEW_INDEX);

		// The component is set up before its inner fields are fetched. The watcher methods depend
		// on countryCodeEdit and phoneNumberEdit being assigned here.
		initializeInternationalPhoneEdit();

		phoneNumberEditComponent.setUp();

		countryCodeEdit = phoneNumberEditComponent.getCountryCodeEditText();

		phoneNumberEdit = phoneNumberEditComponent.getPhoneNumberEditText();

	}

	private void initializeInternationalPhoneEdit() {
		phoneNumberEditComponent.setFragmentManager(getActivity().getSupportFragmentManager());
	}

	private void setupSwipeRefreshView(SwipeRefreshLayout swipeLayout) {
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.swipe_refresh_first_color, R.color.swipe_refresh_second_color,
				R.color.swipe_refresh_third_color, R.color.swipe_refresh_first_color);
	}

	/**
	 * Restores the parcelled user and fills the fields from it, then, as after a load, watches
	 * the fields and starts editableUser as a copy. With user set, onResume skips the network load.
	 */
	private void setDefaultState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			user = savedInstanceState.getParcelable(USER_VALUE);
			onProfileLoad();
			if (user != null) {
				addTextChangeListeners();
				editableUser = CommonUtils.copyUser(user);
			}
		}
	}

	/**
	 * Called when a fragment is first attached to its activity. onCreate(Bundle) will be called after this.
	 * 
	 * @param activity
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		setupActivity(activity);
	}

	/**
	 * Called when the fragment activity has been created and this fragment's view hierarchy instantiated. It can be
	 * used to do final initialization once these pieces are in place, such as retrieving views or restoring state. It
	 * is also useful for fragments that use setRetainInstance(boolean) to retain their instance, as this callback tells
	 * the fragment when it is fully associated with the new activity instance. This is called after onCreateView(ViewGroup, Bundle) and before onViewStateRestored(Bundle).
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fields are restored before the validators are attached to them.
		setDefaultState(savedInstanceState);
		setupValidation();
	}

	private void setupValidation() {
		ValidatorString nameValidator = new ValidatorString(nameEdit, getString(R.string.profile_name_missing), true);
		nameValidator.setCustomEmptyMessage(getString(R.string.profile_name_missing_empty));

		ValidatorEmailAddress emailValidator = new ValidatorEmailAddress(emailEdit, getString(R.string.profile_email_missing),
				true);
		emailValidator.setCustomEmptyMessage(getString(R.string.profile_email_missing_empty));

		// The phone validator has no general message; only the empty-field message is set.
		ValidatorString phoneValidator = new ValidatorString(phoneNumberEditComponent.getPhoneNumberEditText(), null, true);
		phoneValidator.setCustomEmptyMessage(getString(R.string.profile_phone_missing_empty));

		validationManager = new ValidationManager().addValidator(nameValidator).addValidator(emailValidator)
				.addValidator(phoneValidator);
	}

	/**
	 * Reached from onResume when no user is loaded, from a swipe, and from DataRefreshEvent raised
	 * by the retry button.
	 */
	private void getProfile() {
		bus.post(new LoadProfileEvent());
		bus.post(new LongRunningTaskBeginEvent(true));

	}

	/**
	 * Activity related perform.
	 * 
	 * @param activity
	 */
	private void setupActivity(Activity activity) {
		if (activity != null) {
			activity.setTitle(R.string.nav_profile);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.birthday_edit:
				onBirthdayEditViewTapped();
				break;
		}
	}

	private void onSaveButtonTapped() {
		CommonUtils.hideKeyboard(context, getView());
		updateProfile();

	}

	private void onBirthdayEditViewTapped() {
		DatePickerFragment picker;

		// The picker opens on the date already shown. An empty or unparseable field opens it with
		// its default date.
		String birth = birthdayEdit.getText().toString().trim();
		if (!birth.isEmpty()) {
			try {
				java.text.DateFormat dateFormat = DateFormat.getMediumDateFormat(getActivity());
				Date date = dateFormat.parse(birth);
				picker = DatePickerFragment.newInstance(date, this);
			} catch (ParseException e) {
				picker = DatePickerFragment.newInstance(this);
			}
		} else {
			picker = DatePickerFragment.newInstance(this);
		}

		// This tag is looked up in onCreate to rebind a restored picker.
		picker.show(getFragmentManager(), "DATE_PICKER");
	}

	private void updateProfile() {
		// Nothing is sent when a validator fails.
		if (validationManager.validate()) {
			String name = nameEdit.getText().toString().trim();
			String email = emailEdit.getText().toString().trim();
			String phone = phoneNumberEditComponent.getPhoneNumber().trim();
			String countryCode = CommonUtils.removeSpecialCharacters(phoneNumberEditComponent.getCountryCode().trim());

			String preferences = preferencesEdit.getText().toString().trim();

			// Blank fields are sent as null rather than as empty strings.
			name = (name.isEmpty()) ? null : name;
			email = (email.isEmpty()) ? null : email;
			phone = (phone.isEmpty()) ? null : PhoneNumberUtils.stripSeparators(phone);
			preferences = (preferences.isEmpty()) ? null : preferences;

			if (user != null) {
				// The stored birthday is sent if the field is empty or not parseable in the
				// locale's medium format. Otherwise the shown date is converted to the
				// api_date_format form.
				String birthday = user.getBirthday();

				String bday = birthdayEdit.getText().toString().trim();
				if (!bday.isEmpty()) {
					try {
						java.text.DateFormat dateFormat = DateFormat.getMediumDateFormat(getActivity());
						Date date = dateFormat.parse(bday);
						birthday = DateFormat.format(getString(R.string.api_date_format), date).toString();
					} catch (ParseException e) {
						// keep the stored birthday
					}
				}
				bus.post(new UpdateProfileEvent(name, email, phone, countryCode, birthday, preferences));
				bus.post(new LongRunningTaskBeginEvent(UpdateProfileEvent.class, false, true));
			}
		}
	}

	/**
	 * Callback invoked when the date is set in the date picker.
	 * 
	 * @param view
	 * @param year
	 * @param monthOfYear
	 * @param dayOfMonth
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Dates delivered while the activity is being recreated are ignored; the rebound picker
		// reports to the new fragment.
		if (getActivity() != null && !getActivity().isChangingConfigurations()) {
			java.text.DateFormat dateFormat = DateFormat.getMediumDateFormat(getActivity());
			Date date = CoreUtils.construct(year, monthOfYear, dayOfMonth);
			birthdayEdit.setText(dateFormat.format(date));
		}
	}

	@Subscribe
	public void onUserAvailable(ModelAvailableEvent<User> event) {
		bus.post(new LongRunningTaskFinishEvent());
		// The generic type is not checked at runtime, so this guards against a payload that is
		// null or not a User.
		if (event.getData() instanceof User) {
			switcher.setDisplayedChild(DATA_VIEW_INDEX);
			user = event.getData();
			// Listeners come off before the fields are filled, so the setText calls do not write
			// into editableUser or toggle the save button. Then editableUser is copied from the
			// new user, making the two equal and hiding save.
			removeAllTextChangeListeners();
			onProfileLoad();
			addTextChangeListeners();
			
			editableUser = CommonUtils.copyUser(user);
			switcher.setDisplayedChild(DATA_VIEW_INDEX);
		}
	}

	private void removeAllTextChangeListeners() {
		if (watcherList != null && watcherList.size() < WATCHER_LIST_SIZE) {
			nameEdit.removeTextChangedListener(watcherList.get(NAME_WATCHER_INDEX));
			emailEdit.removeTextChangedListener(watcherList.get(EMAIL_WATCHER_INDEX));

			countryCodeEdit.removeTextChangedListener(watcherList.get(COUNTRY_CODE_WATCHER_INDEX));
			phoneNumberEdit.removeTextChangedListener(watcherList.get(PHONE_WATCHER_INDEX));

			birthdayEdit.removeTextChangedListener(watcherList.get(BIRTHDAY_WATCHER_INDEX));
			preferencesEdit.removeTextChangedListener(watcherList.get(PREFERENCES_WATCHER_INDEX));
		}
	}

	/**
	 * Creates fresh watchers each time; the old ones must be removed first or each field would
	 * hold two.
	 */
	private void addTextChangeListeners() {
		watcherList = new ArrayList<FieldWatcher>();
		watcherList.add(new FieldWatcher(this, nameEdit));
		watcherList.add(new FieldWatcher(this, emailEdit));
		watcherList.add(new FieldWatcher(this, countryCodeEdit));
		watcherList.add(new FieldWatcher(this, phoneNumberEdit));
		watcherList.add(new FieldWatcher(this, birthdayEdit));
		watcherList.add(new FieldWatcher(this, preferencesEdit));

		nameEdit.addTextChangedListener(watcherList.get(NAME_WATCHER_INDEX));
		emailEdit.addTextChangedListener(watcherList.get(EMAIL_WATCHER_INDEX));

		countryCodeEdit.addTextChangedListener(watcherList.get(COUNTRY_CODE_WATCHER_INDEX));
		phoneNumberEdit.addTextChangedListener(watcherList.get(PHONE_WATCHER_INDEX));

		birthdayEdit.addTextChangedListener(watcherList.get(BIRTHDAY_WATCHER_INDEX));
		preferencesEdit.addTextChangedListener(watcherList.get(PREFERENCES_WATCHER_INDEX));
	}

	@Subscribe
	public void onModelUnavailable(ModelUnavailbleEvent event) {
		// show the error view only when the profile model is unavailable and
		// there is no data rendered.
		if (switcher.getDisplayedChild() != DATA_VIEW_INDEX) {
			switcher.setDisplayedChild(ERROR_VIEW_INDEX);
		}
		performActivityAfterProgress();
	}

	/**
	 * Handles the network error when the user model is not available.
	 * 
	 * If data is already displayed, the error view is not shown.
	 * 
	 * @param exception
	 */
	@Subscribe
	public void onNetworkError(CoreNetworkException exception) {
		if (switcher.getDisplayedChild() != DATA_VIEW_INDEX) {
			switcher.setDisplayedChild(ERROR_VIEW_INDEX);
		}
		performActivityAfterProgress();
	}

	/**
	 * Only a WaitListBaseActivity host has its menu refreshed and progress fragment hidden; other
	 * hosts are left unchanged.
	 */
	private void performActivityAfterProgress() {
		FragmentActivity activity = getActivity();
		if (activity instanceof WaitListBaseActivity) {
			activity.invalidateOptionsMenu();
			((WaitListBaseActivity) activity).hideProgressFragment();
		}
	}

	@Subscribe
	public void onLongRunningTaskStopped(LongRunningTaskFinishEvent event) {
		// Both indicators are cleared, since a refresh may start from either the data or the error
		// layout.
		swipeLayoutData.setRefreshing(false);
		swipeLayoutEmpty.setRefreshing(false);

	}

	@Subscribe
	public void onProfileUpdated(Boolean success) {
		if (success) {
			// The saved edits become the new baseline, so equals holds and the save item hides.
			user = CommonUtils.copyUser(editableUser);
			setActionButtonVisibility();
			submitAnalyticsEvent();
			getActivity().invalidateOptionsMenu();
			Toast.makeText(getActivity(), getString(R.string.profile_update_success), Toast.LENGTH_SHORT).show();
		}
	}

	private void submitAnalyticsEvent() {
		if (user != null) {
			// An empty field also fails to parse, so no event is sent then either.
			String bday = birthdayEdit.getText().toString().trim();
			try {
				java.text.DateFormat dateFormat = DateFormat.getMediumDateFormat(getActivity());
				Date date = dateFormat.parse(bday);
				String birthday = DateFormat.format(getString(R.string.api_date_format), date).toString();
				analyticsManager.trackEvent(new EventUpdateProfile(user.getUserId(), nameEdit.getText().toString().trim(),
						emailEdit.getText().toString().trim(), birthday));

			} catch (ParseException e) {
				// no event without a valid birthday
			}

		}

	}

	private void onProfileLoad() {
		if (user != null) {
			nameEdit.setText(user.getName());
			emailEdit.setText(user.getEmail());
			// The country code is passed once as stored and again with a "+" prefix, but only when
			// it is non-empty.
			phoneNumberEditComponent.setPhoneNumber(user.getPhone(),user.getCountryCode());
			if(user.getCountryCode()!=null && !user.getCountryCode().isEmpty())
				phoneNumberEditComponent.setCountryCode("+"+user.getCountryCode());
			preferencesEdit.setText(user.getFoodPrefs());

			String birthday = user.getBirthday();
			if (birthday != null && !birthday.isEmpty()) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.api_date_format));
					// Strict parsing rejects out-of-range parts, such as day 31 in a 30-day month,
					// instead of rolling them over. That case clears the field.
					sdf.setLenient(false);
					Date date = sdf.parse(birthday);
					birthdayEdit.setText(DateFormat.getMediumDateFormat(context).format(date));
				} catch (ParseException e) {
					birthdayEdit.setText(null);
				}
			}
			// Rebuilds the menu, which is only inflated once a user exists.
			getActivity().invalidateOptionsMenu();
		}
	}

	// ~ Fragment life cycle callbacks
	// ==========================================================================

	/**
	 * Called when the fragment is visible to the user and actively running. This is generally tied to
	 * Activity.onResume() of the containing Activity's lifecycle.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Loads only when no user came from saved state or an earlier load.
		if (user == null) {
			getProfile();
		}
	}

	// ~ Menu callbacks
	// ================================================================================================
	/**
	 * Initialize the contents of the Activity's options menu. You should place your menu items in to menu.
	 * 
	 * @param menu
	 * @param menuInflater
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		// No save item exists until a profile has loaded.
		if (user != null) {
			menuInflater.inflate(R.menu.profile_menu, menu);
			this.menu = menu;
			setActionButtonVisibility();
		}

		super.onCreateOptionsMenu(menu, menuInflater);
	}

	/**
	 * used to check changes to the user object and updates the save button accordingly.
	 */
	User editableUser = new User();

	final void setActionButtonVisibility() {
		// Save is shown exactly when editableUser and user are not equal. The method does nothing
		// before the menu exists or a profile is loaded.
		if (menu != null && menu.findItem(R.id.action_save) != null && editableUser !=null && user!= null ) {
			if (editableUser.equals(user)) {
				menu.findItem(R.id.action_save).setVisible(false);
			} else {
				menu.findItem(R.id.action_save).setVisible(true);
			}
		}
	}

	/**
	 * Called when a menu item has been selected by the user.
	 * 
	 * @param item
	 * @return boolean
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.action_save:
				onSaveButtonTapped();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Called to ask the fragment to save its current dynamic state, so it can later be reconstructed in a new instance
	 * of its process. This is called for fragments that are visible to the user.
	 * 
	 * @param outState
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (user != null) {
			// Saved only once loaded, so a recreated fragment without it loads from scratch.
			outState.putParcelable(USER_VALUE, user);
		}
	}

	@Subscribe
	public void onDataRefreshRequested(DataRefreshEvent event) {
		getProfile();
	}

	@Override
	public void onRefresh() {
		getProfile();
	}

}
