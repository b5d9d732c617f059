package com.galtalor.list.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer for the depth effect: the page leaving to the left slides out as usual, while
 * the page coming in from the right rises from behind it, fading in and growing from 75% size.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View view, float position) {
		if (position < -1) {
			// off-screen to the left
			view.setAlpha(0);
		} else if (position <= 0) {
			// the current page, or the one moving out to the left
			view.setAlpha(1);
			view.setTranslationX(0);
			view.setScaleX(1);
			view.setScaleY(1);
		} else if (position <= 1) {
			// the page coming in from the right: cancel the slide so it stays in place behind
			view.setAlpha(1 - position);
			view.setTranslationX(view.getWidth() * -position);
			float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);
		} else {
			// off-screen to the right
			view.setAlpha(0);
		}
	}
}
