/*
 * Resolves the app's launcher intent for a returning user and starts it. The test checks that the
 * first screen is the splash, and that after 4.5 seconds the splash has finished and MainActivity
 * is shown with a visible HomeFragment.
 */
package com.belvonix.cloudpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belvonix.cloudpc.view.base.MainActivity;
import com.belvonix.cloudpc.view.fragment.HomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts from its launcher: the splash counts down and opens Main with the home tab. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @BeforeClass
    public static void hosts() {
        // JUnit runs this once before the class's tests, so StandIns.start() is in effect before
        // any launch.
        StandIns.start();
    }

    @Test
    public void launcherCountsDownToMainWithHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StandIns.returningUser(context);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = LaunchApp.start(launch);
        assertEquals("SplashActivity", splash.getClass().getSimpleName());

        // 4500 ms lets the splash countdown run out; settle hands back whichever activity is in
        // front at the end.
        Activity shown = TestSupport.settle(splash, 4500);

        assertEquals(MainActivity.class, shown.getClass());
        assertTrue(splash.isFinishing());
        boolean homeShown = false;
        for (Fragment f : ((FragmentActivity) shown).getSupportFragmentManager().getFragments()) {
            // The |= keeps true once any visible HomeFragment turns up, so other fragments in the
            // manager don't matter.
            homeShown |= f instanceof HomeFragment && f.isVisible();
        }
        assertTrue(homeShown);
    }
}
