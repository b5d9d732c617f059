package org.apache.commons.lang;

/**
 * The app's string checks for restaurant data. Wait times are whole minutes, given as one time
 * ("15", "0") or as a range of two ("20-30").
 */
public final class StringHelper {

    private StringHelper() {
    }

    public static String join(Object[] array, String separator) {
        return StringUtils.join(array, separator);
    }

    public static boolean isEmpty(String str) {
        return StringUtils.isEmpty(str);
    }

    /**
     * True for a non-empty run of digits, e.g. "15" or "0"; false for "20-30" or " 15".
     */
    public static boolean isSingleTime(String time) {
        return !StringUtils.isEmpty(time) && StringUtils.isNumeric(time);
    }

    /**
     * True for a single time, or for two single times around one "-" (spaces around them
     * allowed), e.g. "15", "0", "20-30" or "20 - 30".
     */
    public static boolean isValidWaitTime(String waitTime) {
        if (isSingleTime(waitTime)) {
            return true;
        }
        if (isEmpty(waitTime)) {
            return false;
        }
        String[] duration = waitTime.split("-");
        return duration.length == 2 && isSingleTime(duration[0].trim()) && isSingleTime(duration[1].trim());
    }
}
