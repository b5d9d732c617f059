/*
 * Scrollable tab row kept in step with a ViewPager. setViewPager stores the pager, registers a
 * page listener and builds the tabs. After that, the listener keeps scrollPosition and
 * scrollOffset current, and TabStrip reads both fields on every draw to place the indicator.
 * distributeEvenly and the text colorizer are read only while tabs are built, so set them before
 * setViewPager.
 */
package com.galtalor.list.ui.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles for a {@link ViewPager}, one per page, taken from the adapter's page titles.
 * Tapping a tab selects its page. The selected tab is marked selected (for its text colour list)
 * and has an indicator line under it, which follows the pager while it is swiped.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Supplies the indicator colour for a tab position. Without one, the indicator is not drawn at
     * all.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * Supplies a colour list for each tab, so a tab's text can change colour when selectTab marks
     * it selected.
     */
    public interface TabStripColorizer {
        ColorStateList getTextColor(int position);
    }

    /**
     * Padding and indicator height are in dp and are multiplied by density, so 3 dp at density 2
     * gives a 6 pixel bar. Text size is in sp and is passed to setTextSize as sp.
     */
    private static final int INDICATOR_HEIGHT_DIP = 3;
    private static final int TAB_PADDING_DIP = 16;
    private static final int TAB_TEXT_SIZE_SP = 14;

    /**
     * The only direct child, since a HorizontalScrollView holds just one.
     */
    private final TabStrip tabStrip;
    private final float density;
    private boolean distributeEvenly;
    private TabColorizer tabColorizer;
    private TabStripColorizer tabStripColorizer;
    private ViewPager viewPager;

    /**
     * Page index and fraction towards the next page from the latest scroll callback; TabStrip
     * draws the indicator from these.
     */
    private int scrollPosition;
    private float scrollOffset;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        // Lets an evenly distributed strip fill the whole width.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Read only in populateTabStrip, so it has no effect on tabs that already exist.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        // Redraws at once so the indicator takes the new colours.
        tabStrip.invalidate();
    }

    /**
     * Applies only to tabs built after this call.
     */
    public void setTabStripColorizer(TabStripColorizer tabStripColorizer) {
        this.tabStripColorizer = tabStripColorizer;
    }

    /**
     * Builds one tab per page of the pager's adapter, so the adapter must be set first.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Records where the pager is between pages and redraws the strip so the indicator
                // follows the swipe. For example, a quarter of the way from page 1 to page 2
                // stores position 1 and offset 0.25.
                scrollPosition = position;
                scrollOffset = positionOffset;
                tabStrip.invalidate();
                // Scrolls the row so its left edge follows the moving tab: a tab at x=200 that is
                // 100 wide, at offset 0.5, gives scrollX 250. The null check skips positions that
                // have no tab.
                View tab = tabStrip.getChildAt(position);
                if (tab != null) {
                    scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()), 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Changes only the selected state; the indicator position comes from
                // onPageScrolled.
                selectTab(position);
            }
        });
        populateTabStrip();
    }

    private void populateTabStrip() {
        // Clears the old tabs so a rebuild does not append to them.
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = (int) (TAB_PADDING_DIP * density);
        // The adapter must be set by now. Its count and titles are read only here.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // Uses sp units so the text follows the user's font scale.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
            tab.setPadding(padding, padding, padding, padding);
            // Without a colorizer, the TextView keeps its default text colour.
            if (tabStripColorizer != null) {
                tab.setTextColor(tabStripColorizer.getTextColor(i));
            }
            // A final copy, so each click listener keeps its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the page changes, the pager's listener calls onPageSelected, which
                    // marks this tab selected.
                    viewPager.setCurrentItem(position);
                }
            });
            // Even distribution gives every tab width 0 and weight 1, so the tabs share the row
            // equally. Otherwise each tab is as wide as its text plus padding.
            LinearLayout.LayoutParams params = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabStrip.addView(tab, params);
        }
        // No scroll callback has arrived yet, so the indicator starts on the current page with no
        // offset and that tab is marked selected.
        scrollPosition = viewPager.getCurrentItem();
        scrollOffset = 0f;
        selectTab(scrollPosition);
    }

    private void selectTab(int position) {
        // Marks exactly one tab selected, or none when the position has no tab.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * Holds the tabs and draws the indicator under the tab at the pager's scroll position, moved
     * towards the next tab by the scroll offset.
     */
    private class TabStrip extends LinearLayout {

        /**
         * One Paint reused for every draw and recoloured each time.
         */
        private final Paint indicatorPaint = new Paint();

        TabStrip(Context context) {
            super(context);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            // Draws nothing when there is no tab at the position or no colorizer.
            View tab = getChildAt(scrollPosition);
            if (tab == null || tabColorizer == null) {
                return;
            }
            int left = tab.getLeft();
            int right = tab.getRight();
            // Moves both edges towards the next tab by the offset, so the width changes too. Going
            // from a tab at 0..100 to one at 100..300, offset 0.5 gives 50..200. On the last tab
            // there is no next one, and the bar stays put.
            View next = getChildAt(scrollPosition + 1);
            if (next != null) {
                left += (int) (scrollOffset * (next.getLeft() - left));
                right += (int) (scrollOffset * (next.getRight() - right));
            }
            // Takes the colour of the tab the scroll started from, which changes only when
            // scrollPosition moves on.
            indicatorPaint.setColor(tabColorizer.getIndicatorColor(scrollPosition));
            // The bar sits on the strip's bottom edge and is INDICATOR_HEIGHT_DIP times density
            // tall.
            canvas.drawRect(left, getHeight() - INDICATOR_HEIGHT_DIP * density, right, getHeight(), indicatorPaint);
        }
    }
}
