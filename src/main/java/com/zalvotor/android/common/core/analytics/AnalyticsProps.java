/*
 * Collects key/value properties into a lazily created JSONObject through chained add and addArray
 * calls that return this. Values are normalized on the way in: strings and array items are trimmed
 * and dropped when blank, booleans become Yes or No, and doubles are rounded to two places unless
 * asked otherwise. A JSONException from a put is swallowed. Subclasses name keys to strip through
 * onBeforeSubmit, which finalizeData applies just before submission.
 */
package com.zalvotor.android.common.core.analytics;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsProps {
    /**
     * Supplies a property key through getName; overloads taking it skip the add when the name is
     * null but need the object itself non-null.
     */
    public static interface IEventProps {
        public String getName();
    }

    private JSONObject data = null;

    /**
     * Returns the live object, or null until the first add reaches getBundle; changing it changes
     * these props.
     */
    public final JSONObject getJSON() {
        return data;
    }

    /**
     * Hook for subclasses: return the properties that finalizeData removes; null removes nothing.
     */
    protected IEventProps[] onBeforeSubmit() {
        return null;
    }

    public final void finalizeData() {
        IEventProps[] exclude = onBeforeSubmit();
        if (exclude != null && data != null) {
            for (IEventProps prop : exclude) {
                if (prop != null) {
                    String propName = prop.getName();

                    if (propName != null) {
                        // Null entries, null names and blank names are skipped; a name with no
                        // matching key removes nothing.
                        propName = propName.trim();
                        if (!propName.equals(""))
                            data.remove(propName);
                    }
                }
            }
        }
    }

    private JSONObject getBundle() {
        if (data == null)
            data = new JSONObject();

        return data;
    }

    public final boolean hasProps() {
        return (data != null) && data.length() > 0;
    }

    public final AnalyticsProps add(IEventProps prop, String value) {
        String propName = prop.getName();

        if (propName != null)
            add(propName, value);

        return this;
    }

    public final AnalyticsProps add(String propName, String value) {
        if (value != null) {
            value = value.trim();
            // A value that is blank after trimming is not stored, so any earlier value under the
            // same key stays.
            if (value.length() > 0) {
                try {
                    getBundle().put(propName, value);
                } catch (JSONException ignore) {
                }
            }
        }

        return this;
    }

    public final AnalyticsProps addArray(IEventProps prop, String[] value) {
        String propName = prop.getName();

        if (propName != null)
            addArray(propName, value);

        return this;
    }

    public final AnalyticsProps addArray(String propName, String[] value) {
        if (value != null) {
            JSONArray array = new JSONArray();
            for (String item : value) {
                if (item != null) {
                    item = item.trim();
                    if (item.length() > 0)
                        array.put(item);
                }
            }

            // Example: {" a ", null, " "} stores ["a"]; input with no non-blank items stores
            // nothing.
            if (array.length() > 0) {
                try {
                    getBundle().put(propName, array);
                } catch (JSONException ignore) {
                }
            }
        }

        return this;
    }

    public final AnalyticsProps add(IEventProps prop, int value) {
        String propName = prop.getName();

        if (propName != null)
            add(propName, value);

        return this;
    }

    public final AnalyticsProps add(String propName, int value) {
        try {
            getBundle().put(propName, value);
        } catch (JSONException ignore) {
        }
        return this;
    }

    public final AnalyticsProps add(IEventProps prop, long value) {
        String propName = prop.getName();

        if (propName != null)
            add(propName, value);

        return this;
    }

    public final AnalyticsProps add(String propName, long value) {
        try {
            getBundle().put(propName, value);
        } catch (JSONException ignore) {
        }
        return this;
    }

    public final AnalyticsProps add(IEventProps prop, double value) {
        String propName = prop.getName();

        if (propName != null)
            add(propName, value, true);

        return this;
    }

    public final AnalyticsProps add(String propName, double value) {
        return add(propName, value, true);
    }

    public final AnalyticsProps add(IEventProps prop, double value, boolean round) {
        String propName = prop.getName();

        if (propName != null)
            add(propName, value, round, 2);

        return this;
    }

    public final AnalyticsProps add(String propName, double value, boolean round) {
        return add(propName, value, round, 2);
    }

    public final AnalyticsProps add(IEventProps prop, double value, boolean round,
                                    int precision) {
        String propName = prop.getName();

        if (propName != null)
            add(propName, value, round, precision);

        return this;
    }

    public final AnalyticsProps add(String propName, double value, boolean round,
                                    int precision) {
        try {
            // Rounding goes through text: precision 2 builds the pattern %.02f, so 3.14159 formats
            // as 3.14 and parses back to the double 3.14; Locale.US keeps the decimal point a dot
            // so Double.valueOf can parse it.
            if (round) {
                // A negative precision falls back to two places; zero rounds to a whole number, so
                // 2.6 becomes 3.0.
                if (precision < 0)
                    precision = 2;

                String fmt = String.format(Locale.US, "%%.0%df", precision);
                getBundle().put(propName,
                        Double.valueOf(String.format(Locale.US, fmt, value)));
            } else {
                getBundle().put(propName, value);
            }
        } catch (JSONException ignore) {
        }
        return this;
    }

    public final AnalyticsProps add(IEventProps prop, boolean value) {
        String propName = prop.getName();

        if (propName != null)
            add(propName, value);

        return this;
    }

    public final AnalyticsProps add(String propName, boolean value) {
        try {
            // Booleans are stored as the strings Yes and No, not as JSON booleans.
            getBundle().put(propName, value ? "Yes" : "No");
        } catch (JSONException ignore) {
        }
        return this;
    }
}
