package com.galtalor.list.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class TipCalculatorFragment$SplitSpinnerOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final TipCalculatorFragment fragment;

    TipCalculatorFragment$SplitSpinnerOnItemSelectedListener(TipCalculatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent,
            View view, int position, long id) {
        try {
            // If the entry is not numeric, the split stays unchanged, but the display is still
            // refreshed.
            int spinnerVal = Integer.parseInt(fragment.spinnerValues[position]);
            fragment.tipCalculator.setSplit(spinnerVal);
        } catch (Exception ignored) {
        }
        fragment.updateTextView();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
