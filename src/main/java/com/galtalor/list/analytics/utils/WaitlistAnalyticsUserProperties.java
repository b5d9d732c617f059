/*
 * Builds analytics property sets from the user models, each keyed by a HistoryProps constant.
 * AnalyticsUtils creates a fresh instance per call, fills it with one of the three add methods and
 * hands it to the AnalyticsManager as either a user property or a super property.
 */
package com.galtalor.list.analytics.utils;

import com.galtalor.list.model.User;
import com.galtalor.list.model.UserHistory;
import com.zalvotor.android.common.core.analytics.AnalyticsProps;

public class WaitlistAnalyticsUserProperties extends AnalyticsProps {

  private static final String ALL_TIME_WAIT_LIST_COUNT = "Waitlist Count";
  private static final String USER_ID = "User Id";
  private static final String USER_EMAIL = "User Email";
  private static final String USER_NAME = "User Name";
  private final static String CUSTOMER_NAME = "$name";
  private final static String CUSTOMER_EMAIL = "$email";

  /**
   * A null history adds nothing. Otherwise the waitlist count is unboxed and stored as an int.
   */
  public void addUserHistoryProperties(final UserHistory userHistory) {
    if(userHistory != null) {
      add(HistoryProps.AllTimeWaitListCount, userHistory.getWaitlistCount().intValue());
    }
  }

  public void addUserProfileProperties(final User user) {

    if(user != null) {
      add(HistoryProps.CustomerName, user.getName());
      add(HistoryProps.CustomerEmail, user.getEmail());

      // The profile path stores the all-time count as the String the User model holds, and only
      // when it is present.
      final String historyCount = user.getAllTimeWaitListCount();
      if(historyCount != null) {
        add(HistoryProps.AllTimeWaitListCount, historyCount);
      }
    }

  }

  public void addUserSuperProperties(final User user) {

    if(user!= null) {
      add(HistoryProps.UserId, user.getUserId());
      add(HistoryProps.UserEmail, user.getEmail());
      add(HistoryProps.UserName, user.getName());
    }
  }

  /**
   * Each constant carries the property name sent to analytics, and getName returns it.
   */
  public enum HistoryProps implements AnalyticsProps.IEventProps {
	AllTimeWaitListCount("Waitlist Count"),

    CustomerName("$name"),
    CustomerEmail("$email"),

    UserId("User Id"),
    UserEmail("User Email"),
    UserName("User Name");

	private final String mName;

	HistoryProps(final String name) {
		mName = name;
	}

	@Override
	public final String getName() {
		return mName;
	}
  }
}
