/*
 * Robolectric tests for banners and full-screen ads. Each test sets the static fill flags on
 * MobileAds and AudienceNetworkAds before it launches the menu. The banner tests idle the main
 * looper so that ad loads finish, then check which view was kept. The full-screen test opens a
 * lesson and checks what the app logs when Back is pressed. noFill resets both flags after each
 * test so a fill does not carry into the next one.
 */
package com.JaldaTix.Noorani_Qaaidai;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;

import com.JaldaTix.Noorani_Qaaida.R;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Banners fall back from AdMob to Audience Network; Back in a lesson shows the loaded full-screen ad. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Both flags are static, so they are reset to false after every test.
     */
    @After
    public void noFill() {
        MobileAds.fill = false;
        AudienceNetworkAds.fill = false;
    }

    @Test
    public void menuBannersFallBackToAudienceNetwork() {
        Main_Menu menu = Host.menu();
        shadowOf(getMainLooper()).idle();
        // density converts dp to pixels, so 50 dp at a density of 2 gives 100 px; Math.round gives
        // the expected pixel heights.
        float density = menu.getResources().getDisplayMetrics().density;
        assertEquals(View.GONE, menu.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.adView2).getVisibility());
        ViewGroup first = menu.findViewById(R.id.banner_container);
        ViewGroup second = menu.findViewById(R.id.banner_container2);
        // When MobileAds does not fill, both AdMob views are gone and each container holds one
        // fallback banner, 50 dp and 250 dp high.
        assertTrue(first.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(Math.round(50 * density), first.getChildAt(0).getLayoutParams().height);
        assertEquals(Math.round(250 * density), second.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void menuBannersShowAdMobWhenItFills() {
        MobileAds.fill = true;
        Main_Menu menu = Host.menu();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.adView2).getVisibility());
        // When MobileAds fills, the app adds nothing to either fallback container.
        assertEquals(0, ((ViewGroup) menu.findViewById(R.id.banner_container)).getChildCount());
        assertEquals(0, ((ViewGroup) menu.findViewById(R.id.banner_container2)).getChildCount());
    }

    @Test
    public void backInALessonShowsTheLoadedFullScreenAd() throws Exception {
        // Storage is granted and lesson 1 data is on disk, so tile 0 opens the lesson without a
        // download.
        Host.device();
        Host.lessonData(1, 1);
        // If both networks fill, the AdMob line is logged; if only AudienceNetworkAds fills, its
        // line is logged; if neither fills, neither line is logged.
        assertTrue(logsOnBack(true, true).contains("Ad showed fullscreen content."));
        assertTrue(logsOnBack(false, true).contains("Interstitial ad displayed."));
        List<String> none = logsOnBack(false, false);
        assertFalse(none.contains("Ad showed fullscreen content.") || none.contains("Interstitial ad displayed."));
    }

    /** With these networks filling, the menu preloads, a lesson opens, Back: what the app logged. */
    private static List<String> logsOnBack(boolean adMob, boolean audienceNetwork) {
        MobileAds.fill = adMob;
        AudienceNetworkAds.fill = audienceNetwork;
        Main_Menu menu = Host.menu();
        shadowOf(getMainLooper()).idle();
        Host.tapTile(menu, 0);
        MainActivity lesson = (MainActivity) Host.next();
        // The log is cleared after the lesson opens, so only what Back causes is returned.
        ShadowLog.clear();
        lesson.onBackPressed();
        // Back finishes the lesson whether or not an ad is shown.
        assertTrue(lesson.isFinishing());
        return ShadowLog.getLogsForTag(ContentValues.TAG).stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
