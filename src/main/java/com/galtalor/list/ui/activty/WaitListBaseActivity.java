/*
 * Base activity giving subclasses helpers to launch another activity carrying a fragment class
 * name, and to place a fragment into a container by class. The setupView overloads all funnel into
 * the seven-argument form, which first clears any progress fragment and then replaces or adds a
 * new instance only when the container is empty or holds a different class, optionally with slide
 * animations and a back-stack entry. hideProgressFragment takes the fragment in the
 * single-fragment container, else the navigation container, else any added progress fragment, and
 * removes it with one back-stack pop only if it is a progress fragment.
 */
package com.galtalor.list.ui.activty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galtalor.list.R;
import com.galtalor.list.ui.fragment.ProgressFragment;
import com.zalvotor.android.common.core.ui.AbstractBaseActivity;
import com.zalvotor.android.common.core.ui.AbstractBaseFragment;

public abstract class WaitListBaseActivity extends AbstractBaseActivity {

    /**
     * Action codes for the full setupView form; any value other than FRAGMENT_REPLACE makes it add
     * instead.
     */
    public static final int FRAGMENT_ADD = 987940;
    public static final int FRAGMENT_REPLACE = 987409;

    /**
     * Same key string as SingleFragmentActivity's constant, so that activity reads launches from
     * this helper the same way.
     */
    public static final String CONTAINING_FRAGMENT_NAME = "FRAGMENT_CLASS";

    /**
     * Starts the given activity that will contain the given fragment.
     */
    protected void startActivityWithFragment(Context from, Class<? extends Fragment> toFragmentType, Class toActivity) {
        startActivityWithFragment(from, toFragmentType, Bundle.EMPTY, toActivity);
    }

    /**
     * Starts the given activity that will contain the given fragment.
     */
    protected void startActivityWithFragment(Context from, Class<? extends Fragment> toFragmentType,
                                             Bundle bundle, Class toActivity) {
        if (from != null) {
            if (bundle == Bundle.EMPTY) {
                bundle = new Bundle();
            }
            bundle.putString(CONTAINING_FRAGMENT_NAME, toFragmentType.getName());
            // pass on to the activity.
            Intent intent = new Intent(from, toActivity);
            intent.putExtras(bundle);
            // Unlike the static helper in SingleFragmentActivity, this starts from this activity
            // rather than from the passed context, adds no NEW_TASK flag, and uses from only for
            // the null check and the intent.
            startActivity(intent);
        }
    }

    /**
     * Return the fragment for the provided fragmentId
     */
    protected Fragment getFragmentById(int fragmentId) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(fragmentId);
        return fragment;
    }

    protected void setupView(int fragmentId, Class<? extends AbstractBaseFragment> abstractBaseFragment) {
        setupView(fragmentId, abstractBaseFragment, false);
    }

    protected void setupView(int fragmentId, Class<? extends AbstractBaseFragment> fragmentClazz,
                             boolean addToBackStack) {
        // Defaults: no arguments and no slide animation.
        setupView(fragmentId, fragmentClazz, null, addToBackStack, false);
    }

    protected void setupView(int fragmentId, Class<? extends AbstractBaseFragment> fragmentClazz, Bundle bundle) {
        setupView(fragmentId, fragmentClazz, bundle, false, false);
    }

    protected void setupView(int fragmentId, Class<? extends AbstractBaseFragment> fragmentClazz, Bundle bundle,
                             boolean addToBackStack, boolean shouldSlideFragment) {
        // Defaults to replacing, with forward animations.
        setupView(fragmentId, fragmentClazz, bundle, addToBackStack, shouldSlideFragment, FRAGMENT_REPLACE, false);
    }

    protected void setupView(int fragmentId, Class<? extends AbstractBaseFragment> fragmentClazz, Bundle bundle,
                             boolean addToBackStack, boolean shouldSlideFragment, int actionType /*FRAGMENT_REPLACE*/,
                             boolean reverseAnimation) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment containedFragment = fragmentManager.findFragmentById(fragmentId);
        // remove any ongoing progress views.
        hideProgressFragment();
        // A fragment of the same class already present is kept, so repeated calls, such as on
        // recreation, add no duplicate, and its arguments are not updated from the new bundle.
        if (containedFragment == null || !containedFragment.getClass().equals(fragmentClazz)) {
            // Built by class name, so the fragment class needs a public no-argument constructor.
            containedFragment = Fragment.instantiate(getApplicationContext(), fragmentClazz.getName());
            if (bundle != null) {
                containedFragment.setArguments(bundle);
            }
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (shouldSlideFragment) {
                if (!reverseAnimation) {
                    // Forward slide: the new screen enters from the right, and the pop animations
                    // reverse it.
                    ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right, R.anim.slide_in_left, android.R.anim.slide_out_right);
                } else {
                    // Reversed: the new screen fades in while the old one slides out to the left.
                    ft.setCustomAnimations(R.anim.fade_in, R.anim.slide_out_left, R.anim.fade_in, R.anim.slide_out_left);
                }
            }
            if (actionType == FRAGMENT_REPLACE) {
                ft.replace(fragmentId, containedFragment);
            } else {
                // Adding keeps the existing fragment beneath the new one in the same container.
                ft.add(fragmentId, containedFragment);
            }
            if (addToBackStack) {
                // The entry is named after the fragment class.
                ft.addToBackStack(fragmentClazz.getName());
            }
            ft.commit();

        } else if (containedFragment.isDetached()) {
            // A detached fragment of the same class is reattached; an attached one is left as it
            // is.
            fragmentManager.beginTransaction().attach(containedFragment).commit();
        }
    }

    protected void addActivityPushTransitions() {
        overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out);
    }

    public void hideProgressFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container_single_fragment);
        // The navigation container is the fallback for layouts without the single-fragment
        // container.
        if(fragment == null) {
            fragment = fragmentManager.findFragmentById(R.id.fragment_container_navigation);
        }
        // The launcher, main and loop-in-party screens add progress to a container of their own.
        for (Fragment added : fragmentManager.getFragments()) {
            // Added fragments are searched only when neither container holds a fragment; a
            // non-progress fragment found in a container ends the search and nothing is removed.
            if (fragment == null && added instanceof ProgressFragment) {
                fragment = added;
            }
        }
        if (fragment instanceof ProgressFragment) {
            // Removed at once, so a second finish event in the same dispatch finds no progress and
            // pops nothing more.
            fragmentManager.beginTransaction().remove(fragment).commitNow();
            // Drops the back-stack entry that added the progress, such as the PROGRESS entry from
            // SingleFragmentActivity; popBackStack runs asynchronously.
            fragmentManager.popBackStack();
        }
    }
}
