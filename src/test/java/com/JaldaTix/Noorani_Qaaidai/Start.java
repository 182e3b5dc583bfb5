/*
 * Launches the app as a device would, runs the main looper past the 2000 ms splash, then prints
 * which screen started and how many lesson tiles its grid holds. It only reports and asserts
 * nothing.
 */
package com.JaldaTix.Noorani_Qaaidai;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import com.JaldaTix.Noorani_Qaaida.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start, not part of the test run: `mvn -B test -Dtest=Start`. Robolectric creates the app
 * (MyApp), then the manifest's launcher activity starts; the main looper runs past the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Host.launch();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The splash's recorded intent starts the next screen; the grid lookup expects it to be
        // the menu.
        Activity screen = Host.next();
        GridView grid = screen.findViewById(R.id.grid_view_menu);
        System.out.println("On screen: " + screen.getClass().getSimpleName() + ", lesson tiles: " + grid.getCount());
    }
}
