/*
 * Tests the splash and the rate prompt. The menu must start exactly 2000 ms after launch, and the
 * splash must finish. A tap opens a view intent only once. The rate prompt depends on a launch
 * count kept under "count" and a "dialog" flag in "my pref". promptOnLaunch goes up to the menu
 * and spots a new prompt by comparing the latest dialog before and after.
 */
package com.JaldaTix.Noorani_Qaaidai;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import com.JaldaTix.Noorani_Qaaida.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The splash, its tap, and the launch count behind the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void opensTheMenuAfterTwoSecondsAndFinishes() {
        long created = SystemClock.uptimeMillis();
        Activity splash = Host.launch();
        // The clock is read before launch, so time spent launching counts; idling to 1 ms short of
        // two seconds must start nothing, and one more ms starts the menu.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(created + 1999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Main_Menu.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aTapOpensTheDeveloperPageOnce() {
        Activity splash = Host.launch();
        View view = splash.findViewById(R.id.splash_screen);
        // Host.tap sends real touches, which do nothing on an unclickable view, so the second tap
        // checks that the view no longer reacts.
        Host.tap(view);
        assertEquals(Intent.ACTION_VIEW, shadowOf(splash).getNextStartedActivity().getAction());
        Host.tap(view);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterBringsThePromptBackThreeLaunchesOn() {
        // The prompt appears on the third launch. Later (negative) sets count back to 0, so it
        // returns three launches on.
        assertNull(promptOnLaunch());
        assertNull(promptOnLaunch());
        answer(promptOnLaunch(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, prefs().getInt("count", -1));
        assertNull(promptOnLaunch());
        assertNull(promptOnLaunch());
        // Neutral sets "dialog" to false and count to 0, and no later launch prompts.
        answer(promptOnLaunch(), DialogInterface.BUTTON_NEUTRAL);
        assertNull(promptOnLaunch());
        assertFalse(prefs().getBoolean("dialog", true));
        assertEquals(0, prefs().getInt("count", -1));
    }

    @Test
    public void rateAppOpensTheStoreAndStopsTheCounting() {
        promptOnLaunch();
        promptOnLaunch();
        answer(promptOnLaunch(), DialogInterface.BUTTON_POSITIVE);
        // Rating first tries the store's market URI, then stops both the prompt and the counting.
        Intent store = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals("market://details?id=" + Host.app().getPackageName(), store.getDataString());
        assertNull(promptOnLaunch());
        assertEquals(0, prefs().getInt("count", -1));
    }

    @Test
    public void rateAppOpensTheWebPageWhenNoStoreAppTakesIt() {
        // checkActivities(true) makes intents that no activity resolves fail, so the market intent
        // fails and the registered web page intent is used.
        shadowOf(Host.app()).checkActivities(true);
        Intent page = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + Host.app().getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(page, browser);
        promptOnLaunch();
        promptOnLaunch();
        answer(promptOnLaunch(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(page.getData(), shadowOf(Host.app()).getNextStartedActivity().getData());
    }

    /** Launches the app up to the menu: the rate prompt that it shows, or null. */
    private static AlertDialog promptOnLaunch() {
        Dialog before = ShadowDialog.getLatestDialog();
        Host.menu();
        Dialog latest = ShadowDialog.getLatestDialog();
        // The same dialog object as before means no prompt was shown on this launch.
        return latest == before ? null : (AlertDialog) latest;
    }

    private static void answer(AlertDialog prompt, int button) {
        // The prompt must be showing before its button is clicked.
        assertTrue(prompt.isShowing());
        prompt.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static SharedPreferences prefs() {
        return Host.app().getSharedPreferences("my pref", 0);
    }
}
