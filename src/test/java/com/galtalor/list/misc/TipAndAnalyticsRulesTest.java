/*
 * Checks two rules that run on the plain JVM: the tip calculator's dollar formatting with its
 * upper cap, and the analytics manager's dropping of an event that repeats a name. The second test
 * builds the manager through a Guice injector whose provider records each event name it receives.
 * The expected list therefore shows which calls got through.
 */
package com.galtalor.list.misc;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import com.galtalor.list.analytics.EventProfile;
import com.galtalor.list.analytics.EventRateApp;
import com.galtalor.list.analytics.utils.WaitlistAnalyticsManager;
import com.galtalor.list.utils.CommonUtils;
import com.galtalor.list.utils.TipCalculator;
import com.google.inject.Guice;
import com.zalvotor.android.common.core.analytics.AnalyticsEvent;
import com.zalvotor.android.common.core.analytics.AnalyticsProvider;
import com.zalvotor.android.common.core.analytics.AnalyticsProviderEmpty;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** The tip calculator's formats, and the analytics manager's repeat suppression (no Android needed). */
public class TipAndAnalyticsRulesTest {

    @Test
    public void amountsAndTheTypedBillAreFormattedInDollars() {
        assertEquals("$1,234.50", TipCalculator.formatCurrency(1234.5));
        // The leading zero of the typed bill is dropped, and a whole amount is shown without
        // cents.
        assertEquals("$5", TipCalculator.formatBillAmount("05"));
        assertEquals("$9,999.99", TipCalculator.formatBillAmount("09999.99"));
        // An input of 10000 returns the constant itself, not a formatted amount, so this check
        // follows whatever CommonUtils.TIP_CALC_MAX_VALUE holds.
        assertEquals(CommonUtils.TIP_CALC_MAX_VALUE, TipCalculator.formatBillAmount("10000"));
    }

    /**
     * An event flagged with markInvalid(true); its name never appears in the expected list, so the
     * manager must not pass it on.
     */
    private static class Invalid extends AnalyticsEvent {
        Invalid() {
            super("Invalid");
            markInvalid(true);
        }
    }

    @Test
    public void anEventRepeatingThePreviousNameIsDroppedUnlessAnInterceptorAllowsIt() {
        final List<String> sent = new ArrayList<String>();
        // A ContextWrapper with no base satisfies the Context binding without a running Android
        // system.
        WaitlistAnalyticsManager manager = Guice.createInjector(binder -> {
            binder.bind(Context.class).toInstance(new ContextWrapper(null));
            // The recording provider shares the sent list with the test, so the final assertion
            // sees every event the manager forwarded, in order.
            binder.bind(AnalyticsProvider.class).toInstance(new AnalyticsProviderEmpty() {
                @Override
                public void trackEvent(AnalyticsEvent event) {
                    sent.add(event.getEventName());
                }
            });
        }).getInstance(WaitlistAnalyticsManager.class);

        manager.trackEvent(new EventProfile());
        // Same name as the event just before it, so it is absent from the expected list.
        manager.trackEvent(new EventProfile());
        manager.trackEvent(new EventRateApp());
        // Four Rate App calls surround this null call but only three reach the provider, so
        // exactly one of them is held back as a repeat.
        manager.trackEvent(null);
        manager.trackEvent(new EventRateApp());
        // An interceptor that answers true for every event, set between two identical calls.
        manager.setInterceptor(event -> true);
        manager.trackEvent(new EventRateApp());
        manager.removeInterceptor();
        manager.trackEvent(new EventRateApp());
        manager.trackEvent(new Invalid());
        assertEquals(Arrays.asList("Profile", "Rate App", "Rate App", "Rate App"), sent);
    }
}
