package com.galtalor.list.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.telephony.PhoneNumberUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galtalor.list.R;
import com.galtalor.list.model.Restaurant;
import com.galtalor.list.model.RestaurantLocation;
import com.galtalor.list.model.User;

import org.apache.commons.lang.math.NumberUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This utility class should be used as a global storage for static classes and
 * static methods.
 */
public final class CommonUtils {

    /**
     * Constants definition for Intent request parameters
     */
    public static final String ACTION_WIFI_STATE_CHANGED = "android.net.wifi.WIFI_STATE_CHANGED";
    public static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * This constant indicates zero.
     */
    private static final int ZERO = 0;

    /**
     * This constant indicates five minutes.
     */
    private static final int FIVE = 5;

    /**
     * This constant indicates fifteen minutes.
     */
    private static final int FIFTEEN = 15;

    /**
     * This constant indicates thirty minutes.
     */
    private static final int THIRTY = 30;

    /**
     * This constant indicates the index value of '0'
     */
    public static final int INDEX_0 = 0;

    /**
     * Constant indicates the index value of '1'
     */
    public static final int INDEX_1 = 1;

    /**
     * Constant indicates the index value of '2'
     */
    public static final int INDEX_2 = 2;

    /**
     * Constant indicates the index value of '3'
     */
    public static final int INDEX_3 = 3;

    /**
     * Constant indicates the index value of '6'
     */
    public static final int INDEX_6 = 6;

    /**
     * This constant value indicates the separator between options.
     */
    public static final String SPACE = " ";

    /**
     * This constant indicates sixty minutes.
     */
    private static final int SIXTY = 60;

    /**
     * Constant represents the yyyy-MM-dd date format.
     */
    public static final String YEAR_MONTH_DAY_FORMAT = "yyyy-MM-dd";

    /**
     * Constant represents the EEE MMM dd date format.
     */
    public static final String DAY_MONTH_DATE_FORMAT = "EEE MMM dd";

    /**
     * Constant represents the yyyy-MM-dd h:mm a date format.
     */
    public static final String YEAR_MONTH_DAY_HOUR_MIMUTE_AM_PM_FORMAT = "yyyy-MM-dd h:mm a";

    /**
     * Constant represents the HH:mm date format.
     */
    public static final String HH_MM_FORMAT = "HH:mm";

    /**
     * Constant represents the yyyy-MM-dd HH:mm date format.
     */
    public static final String YEAR_MONTH_DAY_HH_MM_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Constant represents the EEEE date format.
     */
    public static final String DAY_ONLY_FORMAT = "EEEE";

    /**
     * Constant represents the EEEE, MMMM dd date format.
     */
    public static final String DAY_MONTH_DATE_FULL_FORMAT = "EEEE, MMMM dd";

    /**
     * Constant represents the mm date format.
     */
    public static final String MINUTE_ONLY_FORMAT = "mm";

    /**
     * Constant represents the h date format.
     */
    public static final String HOUR_ONLY_FORMAT = "h";

    /**
     * Constant represents the h:mm a date format.
     */
    public static final String HOUR_MINUTE_AM_PM_FORMAT = "h:mm a";

    /**
     * Constant represents the a date format.
     */
    public static final String AM_PM_ONLY_FORMAT = "a";

    /**
     * Format string to display a number with at least two digits. The number
     * is padded to 0 till the string length is 2
     */
    public static final String LEADING_ZERO_FORMAT = "%02d";

    /**
     * Represents am time.
     */
    public static final String AM_TEXT = "AM";

    /**
     * Represents pm time.
     */
    public static final String PM_TEXT = "PM";

    /**
     * Represents 7 PM.
     */
    public static final String SEVEN_PM = "7:00 PM";

    /**
     * Represents the tip calc max value string
     */
    public static final String TIP_CALC_MAX_VALUE = "$$ BALLER $$";

    /**
     * Constant representing the hours format
     */
    public static final String HOURS_LONG_FORMAT = "hours";

    public static final String HOURS_SHORT_FORMAT = "h";
    /**
     * Constant representing the minutes format
     */
    public static final String MINUTES_LONG_FORMAT = "minutes";

    public static final String MINUTES_SHORT_FORMAT = "m";

    /**
     * Text for "Today"
     */
    public static final String TODAY = "Today";

    /**
     * Text for "Tomorrow"
     */
    public static final String TOMORROW = "Tomorrow";

    /**
     * This is the minimum distance string
     */
    public final static String DISPLAY_MIN_DISTANCE = "<0.1mi";

    /**
     * This is the maximum distance value
     */
    public final static String DISPLAY_MAX_DISTANCE = ">999mi";

    /**
     * This is the ceiling for the distance difference between the restaurant
     * and the user location.
     */
    public final static double DISTANCE_CEILING = 999.0;

    /**
     * This is the minimum rounded value suggested for distance data.
     */
    public final static double DISTANCE_FLOOR = 0.1;

    /**
     * This is the minimum distance value
     */
    public final static double MIN_DISTANCE = 0.0;

    /**
     * 24 h x 60 min x 60 s x 1000 ms = 86,400,000. This is a fixed length, so it does not match
     * days of 23 or 25 hours across daylight-saving changes.
     */
    public static final long MILLIS_IN_ONE_DAY = 86400000L;

    /**
     * The regular expression for phone numbers
     */
    public static final String PHONENO_REGEX = "^[+]?[01]?[- .]?(\\([2-9]\\d{2}\\)|[2-9]\\d{2})[- .]?\\d{3}[- .]?\\d{4}$";

    /**
     * Compiled once. Pattern is immutable and can be shared, and a new Matcher is created per
     * call. For example, "(212) 555-1234" and "+1 212 555 1234" match, but "123-555-1234" does
     * not, because the area code must start with 2-9.
     */
    private static final Pattern VALID_PHONE_NUMBER_PATTERN = Pattern
            .compile(PHONENO_REGEX);

    /**
     * Google acount type
     */
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    /**
     * List of days to be returned by getListOfDaysForReservation().
     */
    private static final int LIST_OF_DAYS = 90;

    /**
     * Number of days added to now in isDateWithSameWeekAsToday. Dates before that moment are shown
     * by weekday name.
     */
    public static final int DATE_WITHIN_WEEK_MAX_VALUE = 6;

    public static final String DATE_ONLY_FORMAT = "dd";

    private static final String OK_BUTTON_TEXT = "OK";

    private static final String ON_BOARDING_PREFERENCE = "ON_BOARDING_PREFERENCE";

    private static final String ON_BOARDING_PREFERENCE_KEY = "ON_BOARDING_PREFERENCE_KEY";

    private static final String PDF_TYPE_URL = ".pdf";

    // Util class, so private contructor.
    private CommonUtils() {

    }

    /**
     * @return user agent string
     */
    public static String getUserAgentString(Context context,
            PackageInfo packageInfo) {
        // Example result: "ExampleApp Mobile/2.1 (Android/13; Maker model; en_US)". Without a
        // context the locale is left out and the string ends in ";)". A null packageInfo gives
        // "N/A" as the version.
        String rootAppName = "ExampleApp Mobile";
        StringBuilder userAgentStringBuilder = new StringBuilder();
        userAgentStringBuilder.append(rootAppName);
        userAgentStringBuilder.append("/");
        userAgentStringBuilder
                .append(packageInfo == null ? "N/A" : packageInfo.versionName);
        userAgentStringBuilder.append(" ");

        userAgentStringBuilder.append("("); // Start of attribute-value list

        // Target device's OS context (device model, build, etc.)
        String androidReleaseVersion = Build.VERSION.RELEASE;
        String androidDeviceName = Build.DEVICE;
        String androidDeviceManufacturer = Build.MANUFACTURER;
        userAgentStringBuilder.append("Android/");
        userAgentStringBuilder.append(androidReleaseVersion);
        userAgentStringBuilder.append("; ");
        userAgentStringBuilder.append(androidDeviceManufacturer);
        userAgentStringBuilder.append(" ");
        userAgentStringBuilder.append(androidDeviceName);
        userAgentStringBuilder.append(";");

        if (context != null) {
            // Locale info
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            Locale locale = config.locale;
            userAgentStringBuilder.append(" ");
            userAgentStringBuilder
                    .append(locale == null ? "N/A" : locale.toString());
        }

        userAgentStringBuilder.append(")");

        return userAgentStringBuilder.toString();
    }

    /**
     * Hide the soft keyboard
     *
     * @param mContext context used to get the input method service.
     */
    public static void hideKeyboard(Context mContext, View v) {
        // Both mContext and v must be non-null. The window token is taken from v.
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Function to format a string to double.
     *
     * @param strValue
     * @return double
     */
    public static double formatStringToDouble(String strValue) {
        double value = 0;
        // value stays 0 unless NumberUtils.isNumber(strValue) returns true. When it does, parseDouble still
        // throws NumberFormatException for text it cannot parse.
        if (NumberUtils.isNumber(strValue)) {
            value = Double.parseDouble(strValue);
        }
        return value;
    }

    /**
     * Return the string representation for the given string resource id.
     */
    public static String getStringResource(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Function to get the intent for a particular action.
     *
     * @param action
     * @return intent
     */
    public static Intent getIntentWithAction(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        return intent;
    }

    /**
     * Gets primary user.
     *
     * @return account name fetched.
     */
    public static String getPrimaryEmail(Context context) {
        String accountName = null;
        // Returns the name of the first account whose type equals com.google, ignoring case, in
        // the order getAccounts returns them. Returns null if there is none.
        Account[] account = AccountManager.get(context).getAccounts();
        for (int i = 0; i < account.length; i++) {
            if (account[i].type.equalsIgnoreCase(GOOGLE_ACCOUNT_TYPE)) {
                accountName = account[i].name;
                break;
            }
        }
        return accountName;
    }

    /**
     * Verifies whether the given phone number is a valid one or not
     *
     * @param phoneNumber The phone number to be validated.
     * @return True if phone number is valid, false otherwise.
     */
    public static boolean validatePhoneNumber(String phoneNumber) {
        boolean validPhoneNumber = false;
        if (phoneNumber != null) {
            Matcher matcher = VALID_PHONE_NUMBER_PATTERN.matcher(phoneNumber);
            validPhoneNumber = matcher.matches();
        }
        return validPhoneNumber;
    }

    /**
     * Function to display Alert Dialog
     *
     * @param title
     * @param message
     * @param context
     * @param clickListener
     */
    public static void showAlertDialog(String title, String message,
            Context context, DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);

        alertBuilder.setTitle(title);
        // Not cancelable, so back presses and outside taps do not dismiss the dialog. The OK
        // button is the only exit.
        alertBuilder.setMessage(message).setCancelable(false)
                .setPositiveButton(OK_BUTTON_TEXT, clickListener);
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }

    /**
     * Checks if the device is online by checking for the active network's
     * connection status.
     *
     * @return True if the device is connected to network's otherwise false.
     */
    public static boolean isOnline(Context context) {
        boolean isOnline = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network means offline. A network that exists but is not yet connected also
        // gives false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            isOnline = activeNetwork.isConnected();
        }
        return isOnline;
    }

    /**
     * Creates copy of a user object from the parcel data that has been saved.
     *
     * @return A deep copy of the user object
     */
    public static User copyUser(User userSrc) {
        User userTarget = null;
        if (userSrc != null) {
            // Makes a deep copy by a round trip through a Parcel. This relies on
            // User.writeToParcel and User.CREATOR agreeing on field order. Returns null for null
            // input.
            Parcel parcel = Parcel.obtain();
            userSrc.writeToParcel(parcel, 0);
            // Set data position back to origin so target object can be re-created.
            parcel.setDataPosition(ZERO);
            userTarget = User.CREATOR.createFromParcel(parcel);
            // After recycle the parcel goes back to the pool and must not be touched again.
            parcel.recycle();
        }
        return userTarget;
    }

    /**
     * This is a utility method to extract data from a parcel. The parcel data
     * is read based on the given key value where the returned object is parsable
     * based on the type that is being passed by.  Take care of casting.
     *
     * @return The data in a bundle for the given key
     */
    @SuppressWarnings({
            "unchecked", "unused"
    })
    public static <T> T getDataFromParcel(Bundle bundle, String key) {
        T data = null;
        // Returns null for a null bundle or for a key with no value.
        if (bundle != null) {
            try {
                data = (T) bundle.get(key);
            } catch (ClassCastException classCastException) {
                return data;
            }
        }
        return data;
    }

    /**
     * Removes '-', '+' , '.' , '^', ':',',' from the given string.
     *
     * @return The string without those characters, or null if it was null
     */
    public static String removeSpecialCharacters(String originalString) {
        String str = null;
        if (originalString != null) {
            // Inside the brackets, a leading '-' and a non-leading '^' are literal. For example,
            // "+1-212.555:1234" becomes "12125551234". Spaces and parentheses are kept.
            str = originalString.replaceAll("[-+.^:,]", "");
        }
        return str;
    }

    /**
     * Whether the location services have been enabled.
     *
     * @param context
     * @return
     */
    public static boolean isLocationServicesEnabled(Context context) {
        boolean isLocationServicesEnabled = false;
        if (context != null) {
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            // True if either the network provider or the GPS provider is enabled. A null context
            // gives false.
            isLocationServicesEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    || locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return isLocationServicesEnabled;
    }

    /**
     * Retrieves the list of days starting from current system day to next 90
     * days.
     *
     * @return Array of days starting from current system day to next 90 days.
     */
    public static String[] getListOfDaysForReservation() {

        // Entry i describes the day i days after today: 0 is "Today", 1 is "Tomorrow", 2 to 6 use
        // the full weekday name, and 7 to 89 use abbreviated weekday, month and day of month. Day
        // names follow the device locale; the two fixed labels do not.
        String[] dateString = new String[LIST_OF_DAYS];
        Calendar calendar = Calendar.getInstance();
        dateString[0] = TODAY;

        for (int i = 1; i < LIST_OF_DAYS; i++) {
            // The calendar advances one day before each entry is formatted, which keeps entry i at
            // today plus i days.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            if (i == 1) {
                dateString[i] = TOMORROW;
            } else if (i >= 2 && i <= INDEX_6) {
                dateString[i] = DateFormat.format(
                        DAY_ONLY_FORMAT, calendar).toString();
            } else {
                dateString[i] = DateFormat.format(
                        DAY_MONTH_DATE_FORMAT, calendar).toString();
            }
        }
        return dateString;
    }

    /**
     * Returns the formatted phone number as per count country format
     *
     * @param rawNumber unformatted phone number which needs to be returned in the
     *                  formatted format
     * @return foratted phone number
     */
    public static String formatPhoneNumber(String rawNumber) {
        String formattedPhoneNumber = null;
        // The overload taking a country code exists only from API 21. It formats by the default
        // locale's country, and older releases fall back to the single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            formattedPhoneNumber = PhoneNumberUtils.formatNumber(rawNumber, Locale.getDefault().getCountry());
        } else {
            formattedPhoneNumber = PhoneNumberUtils.formatNumber(rawNumber);
        }
        return formattedPhoneNumber;
    }

    /**
     * Starts navigation to the restaurant, using its coordinates if they are
     * valid, otherwise its address.
     */
    public static void startDirectionsForRestaurant(Restaurant restaurant, Context context) {
        // restaurant and context must be non-null. Coordinates take priority over the address.
        // When location is null or neither is valid, no activity is started.
        RestaurantLocation location = restaurant.getLocation();
        Uri navigationUri = null;
        if (location != null) {
            if (restaurant.isLocationValid()) {
                navigationUri = Uri.parse(String.format(Locale.US, "google.navigation:q=%f,%f",
                        location.getLatitude(), location.getLongitude()));
            } else if (restaurant.isAddressValid()) {
                navigationUri = Uri.parse(String.format("google.navigation:q=%s",
                        Uri.encode(location.getAddressLong())));
            }
            if (navigationUri != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, navigationUri);
                // Needed when context is not an Activity, since starting an activity from other
                // contexts requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Formats a number of minutes as minutes, or as hours and minutes when it
     * is an hour or more.
     *
     * @return formatted wait time
     */
    public static String getFormattedHoursAndMinutes(String interval, boolean shouldIncludeNewLine) {
        // interval is whole minutes; non-numeric text throws NumberFormatException. Examples: 45
        // gives "45m" or "45\nminutes", 65 gives "1:05h", and 120 gives "2h" or "2\nhours".
        int totaltime = Integer.parseInt(interval);
        String waitTime;
        if (totaltime < SIXTY) {
            int displayMinutes = totaltime;
            if(shouldIncludeNewLine){
                waitTime = displayMinutes + "\n"
                        + MINUTES_LONG_FORMAT;
            }else{
                waitTime = displayMinutes + MINUTES_SHORT_FORMAT;
            }
        } else {
            int displayHours = totaltime / SIXTY;
            int displayMinutes = totaltime % SIXTY;
            if (displayMinutes > ZERO) {
                String paddedMinutes = String.format(LEADING_ZERO_FORMAT, displayMinutes);
                if(shouldIncludeNewLine){
                    waitTime = displayHours + ":" + paddedMinutes + "\n"
                            + HOURS_LONG_FORMAT;
                }else{
                    waitTime = displayHours + ":" + paddedMinutes + HOURS_SHORT_FORMAT;
                }

            } else {
                if(shouldIncludeNewLine){
                    waitTime = displayHours + "\n" + HOURS_LONG_FORMAT;
                }else{
                    waitTime = displayHours + HOURS_SHORT_FORMAT;
                }
            }
        }
        return waitTime;

    }

    /**
     * Get the time interval in the format range in if both the times are in minutes else time in hours and minutes
     *
     * @param startTime
     * @param endTime
     * @param shouldIncludeNewLine true if a new line needs to added in the waittime string and appended with the hours or minutes string
     * @return time interval
     */
    public static String getFormattedHoursAndMinutesFromRange(String startTime,
                                                              String endTime, boolean shouldIncludeNewLine) {
        // Both inputs are whole minutes; non-numeric text throws NumberFormatException. Examples:
        // 15 and 45 give "15 - 45m", 60 and 120 give "1 - 2h", and 90 and 120 give "1:30 - 2h".
        int startTimeInMinutes = Integer.parseInt(startTime);
        int endTimeInMinutes = Integer.parseInt(endTime);
        String waitTime;
        if (startTimeInMinutes < SIXTY && endTimeInMinutes < SIXTY) {
            if(shouldIncludeNewLine){
                waitTime = String.valueOf(startTimeInMinutes) + " - " + String.valueOf(endTimeInMinutes) + "\n"
                        + MINUTES_LONG_FORMAT;
            }else{
                waitTime = String.valueOf(startTimeInMinutes) + " - " + String.valueOf(endTimeInMinutes) + MINUTES_SHORT_FORMAT;
            }

        } else {
            int startTimeInHours = startTimeInMinutes / SIXTY;
            int startMinutes = startTimeInMinutes % SIXTY;
            int endTimeInHours = endTimeInMinutes / SIXTY;
            int endMinutes = endTimeInMinutes % SIXTY;
            // This mixed branch never adds the newline or the long unit, whatever
            // shouldIncludeNewLine says.
            if (startMinutes > ZERO || endMinutes > ZERO) {
                waitTime = String.valueOf(startTimeInHours);
                if (startMinutes > ZERO) {

                    waitTime = waitTime
                            + ":"
                            + String.format(LEADING_ZERO_FORMAT,
                            startMinutes);
                }

                // A start under an hour is shown in minutes instead of as "0:30". For example, 30
                // and 90 give "30m - 1:30h", and 30 and 60 give "30m - 1h".
                if (startTimeInHours <= ZERO && startMinutes > ZERO) {
                    waitTime = String.valueOf(startMinutes)
                            + MINUTES_SHORT_FORMAT;
                }
                waitTime = waitTime
                        + " - "
                        + String.valueOf(endTimeInHours);

                if (endMinutes > ZERO) {
                    waitTime = waitTime
                            + ":"
                            + String.format(LEADING_ZERO_FORMAT,
                            endMinutes);
                }
                waitTime = waitTime + HOURS_SHORT_FORMAT;
            } else {
                if(shouldIncludeNewLine){
                    waitTime = String.valueOf(startTimeInHours)
                            + " - "
                            + String.valueOf(endTimeInHours) + "\n"
                            + HOURS_LONG_FORMAT;
                }else{
                    waitTime = String.valueOf(startTimeInHours)
                            + " - "
                            + String.valueOf(endTimeInHours) + HOURS_SHORT_FORMAT;
                }

            }
        }
        return waitTime;
    }

    /**
     * Returns 7 PM today if the given time is earlier; otherwise the time 30
     * minutes later rounded to a quarter hour, or 7 PM the next day if that
     * falls outside today.
     */
    public static Calendar getRoundedUpCalendar(Calendar calendar) {
        // Mutates and returns the same calendar. Any time before 7 PM today, including times on
        // earlier days, becomes 7:00 PM today.
        SimpleDateFormat format = new SimpleDateFormat(
                YEAR_MONTH_DAY_HOUR_MIMUTE_AM_PM_FORMAT, Locale.US);
        String todayDateStr = ((new SimpleDateFormat(YEAR_MONTH_DAY_FORMAT,
                Locale.US)).format(new Date()));
        try {
            String selectedDateString = format.format(calendar.getTime());
            // The round trip through text drops seconds, so the comparison with 7 PM is at minute
            // precision. If parsing fails, the calendar is returned unchanged, because no field is
            // modified before the parses.
            Date selectedDate = format.parse(selectedDateString);
            Date sevenPmTime = format.parse(todayDateStr + SPACE
                    + SEVEN_PM);
            if (selectedDate.before(sevenPmTime)) {
                calendar.setTime(sevenPmTime);
            } else {
                // Rounding uses the minutes before the 30 are added. For example, 7:37 PM becomes
                // 8:07 PM, and a remainder of 7 exceeds five, so it moves up to 8:15 PM. 7:50 PM
                // becomes 8:20 PM, and a remainder of 5 takes it down to 8:15 PM. Seconds are left
                // unchanged.
                int minutes = calendar.get(Calendar.MINUTE);
                calendar.add(Calendar.MINUTE, THIRTY);
                int modulo = minutes % FIFTEEN;
                if (modulo > FIVE) {
                    calendar.add(Calendar.MINUTE, -(modulo));
                    calendar.add(Calendar.MINUTE, FIFTEEN);
                } else {
                    calendar.add(Calendar.MINUTE, -(modulo));
                }

                // For example, 11:40 PM becomes 12:15 AM the next day, so the result is replaced
                // with 7 PM tomorrow.
                if (!DateUtils.isToday(calendar.getTimeInMillis())) {
                    calendar.setTime(sevenPmTime);
                    calendar.add(Calendar.DATE, 1);
                }
            }

        } catch (ParseException exception) {
        }
        return calendar;
    }

    /**
     * Returns the datetime string in the format specified by the output format
     *
     * @param value
     * @param inputFormat
     * @param expectedFormat
     * @return
     */
    public static String formatDateTime(String value, String inputFormat,
                                        String expectedFormat) {
        String formattedDateTime = null;
        try {
            // Parsed with the default locale. Returns null when value does not match inputFormat.
            Date date = new SimpleDateFormat(inputFormat).parse(value);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            formattedDateTime = DateFormat.format(expectedFormat,
                    calendar).toString();

        } catch (ParseException exception) {
        }
        return formattedDateTime;
    }

    /**
     * Returns "Today", "Tomorrow", the weekday name, or "EEE MMM dd" text, checked in that order.
     * Returns null when value cannot be parsed with inputDateFormat.
     */
    public static String getShortFormattedDateString(String value,
                                                     String inputDateFormat) {
        String shortDateTimeString = null;
        try {
            Date selectedDate = new SimpleDateFormat(inputDateFormat, Locale.US).parse(value);
            Calendar selectedCalendar = Calendar.getInstance();
            selectedCalendar.setTime(selectedDate);
            Calendar tomorrowDateCalendar = Calendar.getInstance();
            tomorrowDateCalendar.add(Calendar.DAY_OF_MONTH, 1);
            // The Today check runs first, so a date that matches both checks is labelled Today.
            if (DateUtils.isToday(selectedCalendar.getTimeInMillis())) {
                shortDateTimeString = CommonUtils.TODAY;
            } else if (org.apache.commons.lang.time.DateUtils.isSameDay(selectedCalendar, tomorrowDateCalendar)) {
                shortDateTimeString = CommonUtils.TOMORROW;
            } else if (isDateWithSameWeekAsToday(value, inputDateFormat)) {
                shortDateTimeString = formatDateTime(value, inputDateFormat,
                        CommonUtils.DAY_ONLY_FORMAT);
            } else {
                shortDateTimeString = formatDateTime(value, inputDateFormat,
                        CommonUtils.DAY_MONTH_DATE_FORMAT);
            }
        } catch (ParseException exception) {
        }
        return shortDateTimeString;
    }

    private static boolean isDateWithSameWeekAsToday(String value,
                                                     String inputDateFormat) {
        boolean isWithinSameWeek = false;
        try {
            Date selectedDate = new SimpleDateFormat(inputDateFormat, Locale.US).parse(value);
            Calendar selectedCalendar = Calendar.getInstance();
            selectedCalendar.setTime(selectedDate);
            Calendar tomorrowDateCalendar = Calendar.getInstance();
            tomorrowDateCalendar.add(Calendar.DAY_OF_MONTH, DATE_WITHIN_WEEK_MAX_VALUE);
            // Compares against now plus six days at the current time of day, so past dates also
            // count as within the week.
            isWithinSameWeek = selectedCalendar.before(tomorrowDateCalendar);
        } catch (ParseException exception) {

        }
        return isWithinSameWeek;
    }

    /**
     * Checks if an app vcan handle a particular intent
     *
     * @return true if the intent can be handled otherwise false.
     */
    public static boolean isIntentAvailable(Context context, String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
        // ones an implicit startActivity can reach.
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        return !resolveInfo.isEmpty();
    }

    /**
     * Checks to append base url to the url obtained
     *
     * @return url for webview is returned
     */
    public static String loadUrlOnWebView(Context context, String url) {
        // Any url containing ".pdf" anywhere is prefixed with the pdfViewUrl resource. If the
        // joined text is not a well-formed URL, the original url is returned. A null url comes
        // back as null.
        if (url != null && url.contains(PDF_TYPE_URL)) {
            String baseUrl = context.getResources().getString(R.string.pdfViewUrl)
                    + url;
            try {
                new URL(baseUrl);
                url = baseUrl;
            } catch (MalformedURLException exception) {
            }
        }
        return url;
    }

    /**
     * Set the flag to indicate onboarding is shown to the user
     */
    public static void setOnboardingDisplayStatusTrue(Context context) {
        SharedPreferences sharedPreferences = getOnBoardingSharedPreference(context);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(ON_BOARDING_PREFERENCE_KEY, true);
            // commit writes synchronously; its returned success flag is not checked.
            editor.commit();
        }
    }

    /**
     * Get the flag value to indicate whether onboarding is shown to the user
     */
    public static boolean getOnboardingDisplayStatus(Context context) {
        boolean displayStatus = false;
        SharedPreferences sharedPreferences = getOnBoardingSharedPreference(context);
        if (sharedPreferences != null) {
            displayStatus = sharedPreferences.getBoolean(
                    ON_BOARDING_PREFERENCE_KEY, false);
        }
        return displayStatus;
    }

    private static SharedPreferences getOnBoardingSharedPreference(
            Context context) {
        SharedPreferences sharedPreferences = null;
        // A null context yields null, which the callers treat as a no-op or as false.
        if (context != null) {
            sharedPreferences = context.getSharedPreferences(
                    ON_BOARDING_PREFERENCE, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * Get the index for value Passed from an array
     *
     * @param values
     * @param value
     * @return index
     */
    public static int getIndexFromStringArray(String[] values, String value) {
        // Returns 0 both for a match at index 0 and for no match at all. values and its elements
        // must be non-null.
        int index = INDEX_0;
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                index = i;
                break;
            }
        }
        return index;
    }

}
