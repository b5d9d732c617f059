package com.galtalor.list.analytics.utils;

import com.galtalor.list.model.User;
import com.galtalor.list.model.UserHistory;
import com.zalvotor.android.common.core.analytics.AnalyticsManager;

import java.util.concurrent.TimeUnit;

/**
 * Class to get general data to be used by analytics 
 *
 */
public final class AnalyticsUtils {

	private final static String LOG_TAG = AnalyticsUtils.class.getName();
  private static final String COMMA = ",";

	/**
	 * Do not instance this class it is only for static use
	 */
	private AnalyticsUtils() {

	}

	/**
	 * Gets the length of a array if it is null returns 0
	 * @param array to check
	 * @return length of the array
	 */
	public static int getArrayLength(final int[] array) {

		return (array != null) ? array.length : 0;
	}

  /**
   * Counts the comma separated phone numbers in a string
   * @param phoneNumbers comma separated phone numbers
   * @return number of phone numbers, 0 if null
   */
  public static int getPhoneNumberCount(final String phoneNumbers) {

    // String.split drops trailing empty pieces, so "a,b," counts 2 and "a,,b" counts 3. An empty
    // string still counts 1, because split returns one empty piece.
    return (phoneNumbers != null) ? phoneNumbers.split(COMMA).length : 0;
  }

	/**
	 * Gets the current time in milliseconds
	 * @return time in milliseconds
	 */
	public static long getCurrentTimeInMilliSecond() {

		return System.currentTimeMillis();
	}

	/**
	 * Gets the difference between two times in seconds
	 * @param startTime start time in milliseconds
	 * @param endTime end time in milliseconds
	 * @return the time difference in seconds
	 */
	public static long getTimeDifferenceInSeconds(final long startTime, final long endTime) {

		// The result is truncated toward zero: 1999 ms gives 1 and -1500 ms gives -1. An end time
		// before the start time yields a negative count.
		return TimeUnit.MILLISECONDS.toSeconds(endTime - startTime);
	}

	/**
	 * Null or invalid history is skipped. The manager must be non-null whenever the history is
	 * valid.
	 */
	public static void addUserHistory(final UserHistory userHistory, final AnalyticsManager manager) {
		if(userHistory != null && userHistory.isValid()) {
			final WaitlistAnalyticsUserProperties  properties = new WaitlistAnalyticsUserProperties();
			properties.addUserHistoryProperties(userHistory);
			manager.trackUserProperty(properties);
		}
	}

	public static void addUserProfileProperties(final User user, final AnalyticsManager manager) {

		if(user!= null && user.isValid()) {

			final WaitlistAnalyticsUserProperties  properties = new WaitlistAnalyticsUserProperties();
			properties.addUserProfileProperties(user);
			manager.trackUserProperty(properties);
		}
	}

  public static void registerSuperProperties(final AnalyticsManager manger, final User user) {

    if(manger!= null && user!= null) {
      final WaitlistAnalyticsUserProperties properties = new WaitlistAnalyticsUserProperties();
      properties.addUserSuperProperties(user);
      // The new properties are registered after the clear, so the clear cannot wipe them.
      manger.superClearProperties();
      manger.superRegisterProperties(properties);
    }
  }
}
