/*
 * Checks the menu grid and the Back overlay. The grid has 17 tiles, each showing lesson_<n> and
 * sliding in from alternating sides. Back toggles the overlay, and its cancel, more and exit
 * buttons work.
 */
package com.JaldaTix.Noorani_Qaaidai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.GridView;
import android.widget.ImageView;

import com.JaldaTix.Noorani_Qaaida.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lesson tiles, and Back's overlay. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void showsTheSeventeenLessonTilesSlidingInFromAlternatingSides() {
        GridView grid = Host.menu().findViewById(R.id.grid_view_menu);
        assertEquals(17, grid.getAdapter().getCount());
        for (int i = 0; i < 17; i++) {
            ImageView tile = grid.getAdapter().getView(i, null, grid).findViewById(R.id.subject);
            int lesson = Host.app().getResources().getIdentifier("lesson_" + (i + 1), "drawable", Host.app().getPackageName());
            assertEquals(lesson, shadowOf(tile.getDrawable()).getCreatedFromResId());
            Animation slide = tile.getAnimation();
            // With a parent width of 1000, the expected start offsets are -1000 for even tiles and
            // 1000 for odd ones, one parent width to the left or right.
            slide.initialize(100, 100, 1000, 1000);
            Transformation start = new Transformation();
            // The transformation at the start time gives the first frame; MTRANS_X is that frame's
            // horizontal shift.
            slide.getTransformation(slide.getStartTime(), start);
            float[] values = new float[9];
            start.getMatrix().getValues(values);
            assertEquals(i % 2 == 0 ? -1000 : 1000, values[Matrix.MTRANS_X], 0.1);
        }
    }

    @Test
    public void backTogglesTheOverlayAndItsButtonsWork() {
        Main_Menu menu = Host.menu();
        View overlay = menu.findViewById(R.id.backpress_linear);
        // Each Back press flips the overlay: the first shows it, the second hides it.
        menu.onBackPressed();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        menu.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        menu.onBackPressed();
        menu.findViewById(R.id.cancel_btn).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        menu.onBackPressed();
        menu.findViewById(R.id.more_btn).performClick();
        // More starts an ACTION_VIEW intent; exit finishes the menu.
        assertEquals(Intent.ACTION_VIEW, shadowOf(menu).getNextStartedActivity().getAction());
        menu.findViewById(R.id.exit_btn).performClick();
        assertTrue(menu.isFinishing());
    }
}
