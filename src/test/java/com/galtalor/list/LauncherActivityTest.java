/*
 * Checks the first screen an app with no stored session shows. After a fresh server starts, the
 * launcher is built through its whole start-up, and it must host the unauthenticated fragment with
 * all three entry buttons visible.
 */
package com.galtalor.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.galtalor.list.ui.activty.LauncherActivity;
import com.galtalor.list.ui.fragment.UnAuthenticatedFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void freshInstallShowsTheUnauthenticatedScreen() throws Exception {
        AppTestSupport.startServer();
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        // findFragmentById on the launcher's parent container returns whichever fragment the
        // launcher placed there during start-up.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.activty_launcher_parent)
                instanceof UnAuthenticatedFragment);
        for (int id : new int[] {R.id.signInFacebook, R.id.signUp, R.id.signInEmail}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }
}
