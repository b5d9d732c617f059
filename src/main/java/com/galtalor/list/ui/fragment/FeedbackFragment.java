/*
 * Collects a diner's star rating, optional comments and improvement checkboxes for one restaurant,
 * then submits them on the event bus. The restaurant id and name come from the fragment arguments.
 * Each rating change decides whether the improvement panel is visible and whether submit is
 * enabled. Tapping submit builds a Feedback from the current widgets and posts a
 * ProvideFeedbackEvent. A later ModelAvailableEvent whose source is that event and whose data is
 * true triggers analytics, a thanks toast and a back navigation.
 */
package com.galtalor.list.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.analytics.EventProvideFeedback;
import com.galtalor.list.api.events.ProvideFeedbackEvent;
import com.galtalor.list.model.Feedback;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.analytics.AnalyticsManager;
import com.zalvotor.android.common.core.model.event.ModelAvailableEvent;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class FeedbackFragment extends WaitListBaseFragment implements View.OnClickListener {

    /**
     * Ratings above zero and at or below this value show the improvement checkboxes; for example 3
     * shows them and 3.5 hides them.
     */
    private static final int ADDITIONAL_COMMENT_VISIBLE_THRESHOLD = 3;
    @InjectView(R.id.restaurant_title)
    private TextView restaurantNameText;
    
    @InjectView(R.id.rating_bar)
    private RatingBar ratingBar;
    
    /**
     * Container of the improvement checkboxes; getImprovementFromButtonText looks each box up
     * inside it.
     */
    @InjectView(R.id.ratings_container)
    private View ratingsView;

    @InjectView(R.id.comments)
    private EditText commentsEditText;


    @Inject
    private AnalyticsManager analyticsManager;

    /**
     * Enabled only while the rating is above zero, as set by the rating listener.
     */
    @InjectView(R.id.submit_feedback)
    Button submitButton;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_feedback, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeRatingBar();
        setUpUi(view);
    }


    private void setUpUi(View view) {
        // Reads the "restaurant_name" argument, so the fragment must be created with arguments;
        // constructFeedback relies on the same bundle.
        final String restaurantNameStr = getArguments().getString("restaurant_name");
        restaurantNameText.setText(restaurantNameStr);
        submitButton.setOnClickListener(this);
    }
    
    private void initializeRatingBar() {
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Every rating change re-evaluates the panel, and submit is enabled only for a
                // nonzero rating, so clearing the bar back to 0 disables it again.
                hideCheckBoxesBasedOnRating(rating);
                submitButton.setEnabled(rating > 0);
                
            }
        });
    }

    final void hideCheckBoxesBasedOnRating(float rating){
        int visibility = View.VISIBLE;
        // The panel is hidden above the threshold and also at zero, so an unrated bar shows no
        // panel; it is visible for 0 < rating <= 3, e.g. 2.5.
        if(rating > ADDITIONAL_COMMENT_VISIBLE_THRESHOLD || rating <= 0){
            visibility = View.GONE;
        }
        ratingsView.setVisibility(visibility);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupActivity(getActivity());
    }

    private void setupActivity(final Activity activity) {
        if (activity != null) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            activity.setTitle(R.string.feedback_fragment_title);
        }
    }
    

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.submit_feedback:
            onSubmitButtonTapped();
            break;
        }
    }

    private void onSubmitButtonTapped() {
        bus.post(new ProvideFeedbackEvent(constructFeedback()));
    }

    private Feedback constructFeedback() {
        Feedback feedback = new Feedback();
        feedback.setRestaurantId(getArguments().getString("restaurant_id"));
        feedback.setRestaurantName(getArguments().getString("restaurant_name"));
        // The RatingBar reports a float and the cast truncates it, so 3.5 stars is sent as 3.
        feedback.setRating((int) ratingBar.getRating());
        feedback.setComments(commentsEditText.getText().toString());
        feedback.addImprovements(getImprovementsList());
        return feedback;
    }

    /**
     * Always yields four entries in this fixed order; an unchecked box, or a view that is not a
     * CheckBox, contributes null at its position.
     */
    private List<String> getImprovementsList() {
        List<String> improvements = new ArrayList<String>();
        improvements.add(getImprovementFromButtonText(R.id.improvements));
        improvements.add(getImprovementFromButtonText(R.id.hierarchy));
        improvements.add(getImprovementFromButtonText(R.id.simplicity));
        improvements.add(getImprovementFromButtonText(R.id.images));
        return improvements;
    }

    private String getImprovementFromButtonText(final int buttonId) {
        // The checkbox label itself becomes the improvement string, so the submitted value is the
        // displayed text.
        View improvementCheckBox = ratingsView.findViewById(buttonId);
        if (improvementCheckBox instanceof CheckBox 
            && ((CheckBox)improvementCheckBox).isChecked()){
            return ((CheckBox)improvementCheckBox).getText().toString();
        }
        return null;
    }

    @Subscribe
    public void onModelAvailable(final ModelAvailableEvent modelAvailableEvent) {
        // Only boolean results from a feedback submission are handled, and only while attached,
        // because the toast and the back navigation need the activity.
        if (modelAvailableEvent.getData() instanceof Boolean 
                && modelAvailableEvent.getSource() instanceof ProvideFeedbackEvent
                && getActivity() != null) {
            boolean feedbackPosted = ((Boolean)modelAvailableEvent.getData()).booleanValue();
            if(feedbackPosted) {
                // Rebuilds the Feedback from the widgets as they are now rather than reusing the
                // submitted object.
                analyticsManager.trackEvent(new EventProvideFeedback(constructFeedback()));
                Toast.makeText(getActivity().getApplicationContext(), getString(R.string.feedback_thanks_string), Toast.LENGTH_SHORT).show();
                // Leaves the screen after a successful post; a false result keeps the user here
                // with their input intact.
                getActivity().onBackPressed();
            }
        }
        
    }
}
