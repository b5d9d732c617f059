package com.galtalor.list.ui.fragment;

import com.galtalor.list.analytics.utils.WaitlistAnalyticsManager;
import com.zalvotor.android.common.core.analytics.AnalyticsEvent;

class TipCalculatorFragment$TipCalcEventInterceptor implements WaitlistAnalyticsManager.EventInterceptor {
    final TipCalculatorFragment fragment;

    TipCalculatorFragment$TipCalcEventInterceptor(TipCalculatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canSubmit(AnalyticsEvent event) {
        boolean allow = false;
        if (fragment.tipCalculator.getBillAmount() > 0 && fragment.lastBillAmount != fragment.tipCalculator.getBillAmount())
            allow = true;
        return allow;
    }
}
