package com.galtalor.list.ui.fragment;

import android.widget.RadioGroup;

/**
 * The percentage is read from the checked button inside updateTextView, so this listener only
 * needs to refresh.
 */
class TipCalculatorFragment$TipPercentageCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
    final TipCalculatorFragment fragment;

    TipCalculatorFragment$TipPercentageCheckChangeListener(TipCalculatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group,
            int checkedId) {
        //recalculate the tip amount for the checked percentage
        fragment.updateTextView();
    }
}
