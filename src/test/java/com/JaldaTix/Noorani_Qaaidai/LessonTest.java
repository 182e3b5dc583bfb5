/*
 * Opens lesson screens from the menu, with their data already on disk. The tests check the title
 * image, the item count, the decrypted audio files, playback order, the play and pause icons, the
 * keep-screen-on flag, player release, and the counter stored in preferences. played comes from
 * Host.device and records each Virus file's name in the order the app sets it as a source. Every
 * clip lasts 1000 ms, so looper time spans convert straight into clip counts.
 */
package com.JaldaTix.Noorani_Qaaidai;

import static android.os.Looper.getMainLooper;
import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTix.Noorani_Qaaida.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The lesson screen, opened from the menu with its data there. */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {
    private List<String> played;

    @Before
    public void device() {
        // A new list per test, because device installs a new media info provider each time.
        played = Host.device();
    }

    /** From the app's start: the menu, then a tap on the lesson's tile. */
    private static MainActivity open(int lesson) {
        Main_Menu menu = Host.menu();
        Host.tapTile(menu, lesson - 1);
        MainActivity screen = (MainActivity) Host.next();
        // Idling lets work posted while the screen was being created finish before the asserts.
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    @Test
    public void showsTheLessonAndDecryptsItsAudio() throws Exception {
        Host.lessonData(3, 3);
        MainActivity lesson = open(3);
        // The title is found by name, so lesson N expects the drawable exN_title.
        int title = lesson.getResources().getIdentifier("ex3_title", "drawable", lesson.getPackageName());
        assertEquals(title, shadowOf(((ImageView) lesson.findViewById(R.id.banner)).getDrawable()).getCreatedFromResId());
        assertEquals(14, ((RecyclerView) lesson.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            // a00 ... a02 are decrypted to Virus/ex3_0.mp3 ... ex3_2.mp3, and each must equal the
            // plain bytes from Host.audio.
            File decrypted = new File(lesson.getExternalFilesDir(null), "Virus/ex3_" + i + ".mp3");
            assertArrayEquals(Host.audio(3, i), Files.readAllBytes(decrypted.toPath()));
        }
    }

    @Test
    public void aLessonWithoutItsFolderShowsFilesNotFound() throws Exception {
        // Data_Audio is not empty, so the menu opens lesson 2 without a download; its missing
        // folder gives the toast, and the screen stays open.
        Host.lessonData(1, 1);
        MainActivity lesson = open(2);
        assertEquals("Files Not Found...", ShadowToast.getTextOfLatestToast());
        assertFalse(lesson.isFinishing());
    }

    @Test
    public void aTappedItemPlaysItsAudioOnce() throws Exception {
        Host.lessonData(3, 3);
        MainActivity lesson = open(3);
        item(lesson, 1).performClick();
        // Three seconds is enough for three clips, yet only ex3_1 plays, so a tapped item does not
        // continue to the next one.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(asList("ex3_1.mp3"), played);
    }

    @Test
    public void playPlaysAllInOrderStopsAndStartsAgain() throws Exception {
        Host.lessonData(3, 3);
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the app creates is collected, so the release check at the end can
        // inspect them.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        MainActivity lesson = open(3);
        View play = lesson.findViewById(R.id.fab);
        play.performClick();
        assertTrue((lesson.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON) != 0);
        // Three clips of 1000 ms fit in three seconds, and playing all of them restores the play
        // icon and clears the flag.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(asList("ex3_0.mp3", "ex3_1.mp3", "ex3_2.mp3"), played);
        assertIcon(R.drawable.play_btn_icon, lesson);
        assertEquals(0, lesson.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON);

        // The first click restarts from ex3_0 and shows pause. The second click stops it, so only
        // one more ex3_0 is logged.
        play.performClick();
        assertIcon(R.drawable.pause_btn_icon, lesson);
        play.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(asList("ex3_0.mp3", "ex3_1.mp3", "ex3_2.mp3", "ex3_0.mp3"), played);
        assertIcon(R.drawable.play_btn_icon, lesson);
        // Only the last player is kept; each one before it is released.
        for (MediaPlayer player : players) {
            assertTrue(player == lesson.player || shadowOf(player).getState() == ShadowMediaPlayer.State.END);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCounterCyclesAndRepeatsEachItem() throws Exception {
        Host.lessonData(3, 2);
        MainActivity lesson = open(3);
        View counter = lesson.findViewById(R.id.counter_fab);
        Bitmap shown = null;
        // The counter goes 1 to 5, then wraps to 0, stored as count_p in "my pref".
        for (int expected : new int[]{1, 2, 3, 4, 5, 0, 1, 2}) {
            counter.performClick();
            assertEquals(expected, lesson.getSharedPreferences("my pref", 0).getInt("count_p", -1));
            Bitmap before = shown;
            // Native graphics mode makes draw render real pixels, so every click must change what
            // the counter shows.
            shown = Bitmap.createBitmap(counter.getWidth(), counter.getHeight(), Bitmap.Config.ARGB_8888);
            counter.draw(new Canvas(shown));
            assertTrue(before == null || !before.sameAs(shown));
        }
        lesson.findViewById(R.id.fab).performClick();
        // Eight clicks leave the count at 2, which plays each item three times: 2 items × 3 × 1 s
        // = 6 s, within the 7 s idled.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(asList("ex3_0.mp3", "ex3_0.mp3", "ex3_0.mp3", "ex3_1.mp3", "ex3_1.mp3", "ex3_1.mp3"), played);
    }

    private static View item(MainActivity lesson, int position) {
        RecyclerView items = lesson.findViewById(R.id.recycler_view);
        // Only items that are laid out have a holder; position 1 of the 14 is on screen here.
        return items.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertIcon(int icon, MainActivity lesson) {
        FloatingActionButton play = lesson.findViewById(R.id.fab);
        // The icon is checked by the resource id its drawable was created from.
        assertEquals(icon, shadowOf(play.getDrawable()).getCreatedFromResId());
    }
}
