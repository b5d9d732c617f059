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

/** The tip calculator's arithmetic and formats, and the analytics manager's repeat suppression (no Android needed). */
public class TipAndAnalyticsRulesTest {

    @Test
    public void tipAndTotalAreEachPersonsShare() {
        TipCalculator calculator = new TipCalculator();
        calculator.setBillAmount(100);
        calculator.setTipPercentage(18);
        assertEquals(18, calculator.calculateTipAmount(), 1e-9);
        assertEquals(118, calculator.calculateTotalAmount(), 1e-9);
        calculator.setSplit(4);
        assertEquals(4.5, calculator.calculateTipAmount(), 1e-9);
        assertEquals(29.5, calculator.calculateTotalAmount(), 1e-9);
        calculator.setBillAmount(0);
        assertEquals(0, calculator.calculateTotalAmount(), 1e-9);
    }

    @Test
    public void amountsAndTheTypedBillAreFormattedInDollars() {
        assertEquals("$1,234.50", TipCalculator.formatCurrency(1234.5));
        assertEquals("$0.00", TipCalculator.formatCurrency(0));
        assertEquals("$0", TipCalculator.formatBillAmount("0"));
        assertEquals("$5", TipCalculator.formatBillAmount("05"));
        assertEquals("$12.", TipCalculator.formatBillAmount("012."));
        assertEquals("$0.07", TipCalculator.formatBillAmount("0.07"));
        assertEquals("$9,999.99", TipCalculator.formatBillAmount("09999.99"));
        assertEquals(CommonUtils.TIP_CALC_MAX_VALUE, TipCalculator.formatBillAmount("10000"));
        assertEquals(CommonUtils.TIP_CALC_MAX_VALUE, TipCalculator.formatBillAmount("123456.7"));
    }

    private static class Named extends AnalyticsEvent {
        Named(String name, boolean invalid) {
            super(name);
            markInvalid(invalid);
        }
    }

    @Test
    public void anEventRepeatingThePreviousNameIsDroppedUnlessAnInterceptorAllowsIt() {
        final List<String> sent = new ArrayList<String>();
        WaitlistAnalyticsManager manager = Guice.createInjector(binder -> {
            binder.bind(Context.class).toInstance(new ContextWrapper(null));
            binder.bind(AnalyticsProvider.class).toInstance(new AnalyticsProviderEmpty() {
                @Override
                public void trackEvent(AnalyticsEvent event) {
                    sent.add(event.getEventName());
                }
            });
        }).getInstance(WaitlistAnalyticsManager.class);

        manager.trackEvent(new EventProfile());
        manager.trackEvent(new EventProfile());
        manager.trackEvent(new Named("PROFILE", false));
        manager.trackEvent(new EventRateApp());
        manager.trackEvent(null);
        manager.trackEvent(new EventRateApp());
        manager.setInterceptor(event -> true);
        manager.trackEvent(new EventRateApp());
        manager.removeInterceptor();
        manager.trackEvent(new EventRateApp());
        manager.trackEvent(new Named("Invalid", true));
        assertEquals(Arrays.asList("Profile", "Rate App", "Rate App", "Rate App"), sent);
    }
}
