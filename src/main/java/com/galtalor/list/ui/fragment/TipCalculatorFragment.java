/*
 * Runs an on-screen keypad tip calculator. Key taps build a decimal string in stringBuilder, which
 * is parsed into the injected TipCalculator's bill amount. updateTextView then applies the checked
 * tip percentage, reads the tip and total back, and writes the bill, tip and total text views.
 * Radio-button changes and split-spinner selections both lead back to updateTextView. For
 * analytics, onCreate sends an open event and onResume stamps a start time. onPause sends a usage
 * event with the elapsed seconds while a TipCalcEventInterceptor is installed, whose canSubmit
 * compares the bill with lastBillAmount.
 */
package com.galtalor.list.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.galtalor.list.R;
import com.galtalor.list.analytics.EventTipCalc;
import com.galtalor.list.analytics.EventUseTipCalc;
import com.galtalor.list.analytics.utils.AnalyticsUtils;
import com.galtalor.list.analytics.utils.WaitlistAnalyticsManager;
import com.galtalor.list.ui.controllers.StateManager;
import com.galtalor.list.utils.CommonUtils;
import com.galtalor.list.utils.TipCalculator;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.analytics.AnalyticsEvent;
import com.zalvotor.android.common.core.analytics.AnalyticsManager;

import roboguice.inject.InjectView;

public class TipCalculatorFragment extends WaitListBaseFragment implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = TipCalculatorFragment.class.getName();
    /**
     * Percentages handed to setTipPercentage, one for each tip radio button matched in
     * calculateTipAmount.
     */
    private static final int TIP_PERCENTAGE_FIFTEEN = 15;
    private static final int TIP_PERCENTAGE_EIGHTEEN = 18;
    private static final int TIP_PERCENTAGE_TWENTY = 20;
    private static final int TIP_PERCENTAGE_TWENTY_FIVE = 25;
    private static final int TIP_PERCENTAGE_THIRTY = 30;

    /**
     * Bill amount saved at the end of the last trackTipCalcUsage call, starting at 0.0;
     * TipCalcEventInterceptor compares the current bill against it.
     */
    double lastBillAmount;

    @Inject
    TipCalculator tipCalculator;

    @Inject
    private AnalyticsManager analyticsManager;
    @Inject
    private StateManager manager;

    
    /**
     * Characters typed so far, e.g. "12.5". It is null at first and after a long-press reset, and
     * onClick and updateTextView create it on demand; updateTextView also leaves "0" in it
     * whenever it is empty.
     */
    private StringBuilder stringBuilder = null;

    @InjectView(R.id.billAmount)
    private TextView billAmountTextView;
    @InjectView(R.id.tipAmount)
    private TextView tipTextView;
    @InjectView(R.id.total)
    private TextView totalTextView;

    @InjectView(R.id.tipRadioGroup)
    private RadioGroup tipPercentageGroup;
    @InjectView(R.id.keyPadClearButton)
    private ImageButton deleteButton;
    @InjectView(R.id.splitSpinner)
    private Spinner splitSpinner;

    /**
     * Each view found here gets this fragment as its click listener, and missing ids are skipped;
     * onClick acts on each button's tag text, not its id.
     */
    private int[] keyPadButtonIds = {R.id.keyPadZeroButton, R.id.keyPadOneButton, R.id.keyPadTwoButton, R.id.keyPadThreeButton,
            R.id.keyPadFourButton, R.id.keyPadFiveButton, R.id.keyPadSixButton, R.id.keyPadSevenButton,
            R.id.keyPadClearButton, R.id.keyPadEightButton, R.id.keyPadNineButton, R.id.keyPadPeriodButton};

    /**
     * Start time in milliseconds, set in onResume and cleared to 0 in onPause after the usage
     * event has been sent.
     */
    private long screenEngagementTime = 0;
    /**
     * Loaded from the split_array resource in setSpinnerAdapter; the adapter and the selection
     * listener both index into it by spinner position.
     */
    String[] spinnerValues = null;

    public static TipCalculatorFragment newInstance() {
        return new TipCalculatorFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends the opened event tagged with the current state's name.
        analyticsManager.trackEvent(new EventTipCalc(manager.getCurrentState().getStateName()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_tip_calculator, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners and the adapter are attached before the first updateTextView, which seeds the
        // buffer with "0" so the screen starts with a zero bill.
        setButtonOnClickListeners(view);
        setSpinnerAdapter();
        tipPercentageGroup.setOnCheckedChangeListener(new TipPercentageCheckChangeListener(this));

        //update the tip calculator text views with initial value
        updateTextView();

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Hides any open soft keyboard, leaving the on-screen keypad as the only input; getView()
        // already has a window token here because the view was created earlier.
        hideKeyBoard();
    }

    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }
    
    /**
     * Each spinner entry is a string from split_array; position 2 is preselected, and
     * onItemSelected later parses the selected entry as an int for the split.
     */
    private void setSpinnerAdapter() {
        spinnerValues = getResources().getStringArray(R.array.split_array);
        SplitSpinnerAdapter adapter = new SplitSpinnerAdapter(this,
                getActivity(), R.layout.split_spinner, spinnerValues);
        splitSpinner.setAdapter(adapter);
        splitSpinner.setSelection(2);
        splitSpinner.setOnItemSelectedListener(new SplitSpinnerOnItemSelectedListener(this));
    }

    private void setButtonOnClickListeners(View view) {
        for (int id : keyPadButtonIds) {
            View button = view.findViewById(id);
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
        // Only the delete key gets a long-press handler, which clears the whole amount.
        deleteButton.setOnLongClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setupActivity(activity);
    }

    private void setupActivity(Activity activity) {
        if (activity != null) {
            activity.setTitle(R.string.title_tip_calculator);
        }
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            // The tag text is compared with the delete and decimal-point string resources to
            // choose an action; any other tag is treated as a digit and appended.
            String clickedOn = view.getTag().toString();

            if (stringBuilder == null) {
                stringBuilder = new StringBuilder();
            }
            Log.d(TAG, "String before modification: " + stringBuilder.toString());

            if (clickedOn != null) {
                updateStringBuilderBasedOnUserInput(clickedOn);
                Log.d(TAG, "String after modification: " + stringBuilder.toString());

                // Non-empty input is parsed into the bill. If parsing throws, only a log line is
                // written and the calculator keeps its previous bill, though the display still
                // refreshes. An empty buffer, e.g. after deleting the last digit, sets the bill to
                // 0.
                if (stringBuilder.length() > 0) {
                    try {
                        tipCalculator.setBillAmount(CommonUtils.formatStringToDouble(stringBuilder.toString()));
                    } catch (Exception e) {
                        Log.i(TAG, "String conversion error: " + e);
                    }
                } else {
                    tipCalculator.setBillAmount(0);
                }
                updateTextView();
            }


        }
    }

    /**
     * Applies one key press to stringBuilder and reads the current bill text view, so it depends
     * on the previous updateTextView call.
     */
    private void updateStringBuilderBasedOnUserInput(String clickedOn) {
        // handle different cases: 1) Delete button clicked
        if (clickedOn.equals(CommonUtils.getStringResource(getActivity(), R.string.label_delete))) {
            // While the display shows the "$$ BALLER $$" text, one delete clears the whole buffer
            // instead of a single character.
            if ("$$ BALLER $$".equalsIgnoreCase(billAmountTextView.getText().toString())) {
                stringBuilder.delete(0, stringBuilder.length());
            } else if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);  // delete the last character
            }
        } else if (clickedOn.equals(CommonUtils.getStringResource(getActivity(), R.string.label_decimal_point))) {
            // A second decimal point is ignored, so "3.5" stays "3.5" when the point is pressed
            // again.
            if (!stringBuilder.toString().contains(CommonUtils.getStringResource(getActivity(), R.string.label_decimal_point))) {
                stringBuilder.append(clickedOn);    // only add decimal point at first click
            }
        } else {
            // At most two digits are allowed after the point: "12.5" plus "7" becomes "12.57", and
            // a further "3" is dropped. "12." splits into one piece, so digits are still appended.
            String coins[] = stringBuilder.toString().split("\\.");
            if (coins != null && coins.length == 2) {
                if (coins[1].length() < 2) { //user input is less than two digits after decimal point
                    stringBuilder.append(clickedOn);
                }
            } else {
                stringBuilder.append(clickedOn);
            }
        }
    }

    public void keyPadButtonOnClick(View view) {


    }

    final void updateTextView() {
        if (stringBuilder == null) {
            stringBuilder = new StringBuilder();
        }
        // An empty buffer becomes "0" so formatBillAmount always gets a number string.
        if (stringBuilder.length() == 0) {
            stringBuilder.append(0);
        }
        String userInput = stringBuilder.toString();

        // The tip is computed first because calculateTipAmount applies the checked percentage; the
        // total on the next line relies on that percentage having been set.
        String tipAmount = TipCalculator.formatCurrency(calculateTipAmount());
        String totalBill = TipCalculator.formatCurrency(tipCalculator.calculateTotalAmount());
        String billAmount = TipCalculator.formatBillAmount(userInput);

        // make the tip amount and total amount to be 0 when bill value exceeds limit
        if ("$$ BALLER $$".equalsIgnoreCase(billAmount)) {
            // The calculator's bill is also zeroed, so a later usage event sees 0, which
            // TipCalcEventInterceptor rejects.
            tipCalculator.setBillAmount(0);
            tipAmount = TipCalculator.formatCurrency(0);
            totalBill = TipCalculator.formatCurrency(0);
        }
        
        // update the values of the different text views
        billAmountTextView.setText(billAmount);
        tipTextView.setText(tipAmount);
        totalTextView.setText(totalBill);
    }


    /**
     * With no radio button checked (id -1) or an unknown id, the percentage already held by
     * TipCalculator stays in effect.
     */
    private double calculateTipAmount() {
        //set the tip percentage based on the checked radio button
        switch (tipPercentageGroup.getCheckedRadioButtonId()) {
            case R.id.tip15PercentRadioButton:
                tipCalculator.setTipPercentage(TIP_PERCENTAGE_FIFTEEN);
                break;
            case R.id.tip18PercentRadioButton:
                tipCalculator.setTipPercentage(TIP_PERCENTAGE_EIGHTEEN);
                break;
            case R.id.tip20PercentRadioButton:
                tipCalculator.setTipPercentage(TIP_PERCENTAGE_TWENTY);
                break;
            case R.id.tip25PercentRadioButton:
                tipCalculator.setTipPercentage(TIP_PERCENTAGE_TWENTY_FIVE);
                break;
            case R.id.tip30PercentRadioButton:
                tipCalculator.setTipPercentage(TIP_PERCENTAGE_THIRTY);
                break;
            default:
                break;
        }
        return tipCalculator.calculateTipAmount();
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true for every view consumes the long press, so the delete key does not also
        // fire its click.
        switch (v.getId()) {
            case R.id.keyPadClearButton:
                resetTipCalculator();
                break;
        }
        return true;
    }

    private void resetTipCalculator() {
        // Nulling the buffer lets updateTextView create a new one holding "0".
        stringBuilder = null;
        tipCalculator.setBillAmount(0);
        updateTextView();
    }

    @Override
    public void onResume() {
        super.onResume();
        screenEngagementTime = AnalyticsUtils.getCurrentTimeInMilliSecond();
    }

    @Override
    public void onPause() {
        
        // The interceptor is present only around this one trackTipCalcUsage call and is removed
        // straight after.
        if (analyticsManager instanceof WaitlistAnalyticsManager) {
            ((WaitlistAnalyticsManager)analyticsManager).setInterceptor( new TipCalcEventInterceptor(this));
        }
        
        trackTipCalcUsage();
        
        if (analyticsManager instanceof WaitlistAnalyticsManager) {
            ((WaitlistAnalyticsManager)analyticsManager).removeInterceptor();
        }
        
        screenEngagementTime = 0;
        super.onPause();
    }
    
    /**
     * Sends the usage event with the seconds since onResume and the current state name.
     * lastBillAmount is updated after trackEvent, so the interceptor still compares against the
     * previous value; a second pause with an unchanged bill makes canSubmit return false.
     */
    public void trackTipCalcUsage() {
        //record the tip calculator usage event
        String currentState = manager.getCurrentState().getStateName();
        long timeInSeconds = AnalyticsUtils.getTimeDifferenceInSeconds(screenEngagementTime, AnalyticsUtils.getCurrentTimeInMilliSecond());
        analyticsManager.trackEvent(new EventUseTipCalc(tipCalculator, timeInSeconds, currentState));
        lastBillAmount = tipCalculator.getBillAmount();
    }

    /**
     * A static nested listener holding an explicit fragment reference; a change of percentage only
     * redraws, since calculateTipAmount reads the checked button.
     */
    static class TipPercentageCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
        final TipCalculatorFragment fragment;

        TipPercentageCheckChangeListener(TipCalculatorFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCheckedChanged(RadioGroup group,
                int checkedId) {
            //recalculate the tip amount for the checked percentage
            fragment.updateTextView();
        }
    }

    /**
     * Every call inflates a new row and does not reuse convertView. The label comes from the
     * fragment's spinnerValues, the same array setSpinnerAdapter passes in as the adapter's items.
     */
    public static class SplitSpinnerAdapter extends ArrayAdapter<String> {
        final TipCalculatorFragment fragment;

        public SplitSpinnerAdapter(TipCalculatorFragment fragment, Context context, int resourceId,
                String[] objects) {
            super(context, resourceId, objects);
            this.fragment = fragment;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {
            View row = fragment.getActivity().getLayoutInflater().inflate(R.layout.split_spinner, parent, false);
            TextView numberPeople = (TextView)row.findViewById(R.id.no_of_people);
            numberPeople.setText(fragment.spinnerValues[position]);
            return row;
        }
    }

    static class SplitSpinnerOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        final TipCalculatorFragment fragment;

        SplitSpinnerOnItemSelectedListener(TipCalculatorFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent,
                View view, int position, long id) {
            try {
                // A non-numeric entry makes parseInt throw; the exception is ignored and the
                // previous split stays, but the display is still refreshed.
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

    static class TipCalcEventInterceptor implements WaitlistAnalyticsManager.EventInterceptor {
        final TipCalculatorFragment fragment;

        TipCalcEventInterceptor(TipCalculatorFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean canSubmit(AnalyticsEvent event) {
            boolean allow = false;
            // True only for a positive bill that differs from lastBillAmount: last 40 and now 40
            // gives false, now 45 gives true, and now 0 gives false.
            if (fragment.tipCalculator.getBillAmount() > 0 && fragment.lastBillAmount != fragment.tipCalculator.getBillAmount())
                allow = true;
            return allow;
        }
    }
}
