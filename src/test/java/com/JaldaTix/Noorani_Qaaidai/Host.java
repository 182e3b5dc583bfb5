/*
 * Helpers shared by the tests. They start activities the way the system would, from intents the
 * app recorded, and they drive the main looper. They also prepare device state: storage
 * permissions, a package signature, media durations, and lesson data. The lesson data uses one
 * encrypted layout, written either as files on disk or as zip bytes for a server to send. Tests
 * call device and lessonData before menu, so the app finds them when it starts.
 */
package com.JaldaTix.Noorani_Qaaidai;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.JaldaTix.Noorani_Qaaida.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The host's part under Robolectric: starts activities as Android does, and gives what a device has. */
final class Host {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity. */
    static Activity launch() {
        // The intent comes from the manifest's launcher entry, as it would from a device's home
        // screen.
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Starts the activity that the app asked for last, as Android would; null when it asked for none. */
    static Activity next() {
        // getNextStartedActivity removes the intent it returns, so a second call with no new start
        // in between gives null.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    private static Activity start(Intent intent) {
        try {
            // The class is loaded by the name in the intent's component. setup takes the activity
            // through creation to resumed and visible.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion, not as a checked exception.
            throw new AssertionError(e);
        }
    }

    /** Launches the app and lets the splash pass. */
    static Main_Menu menu() {
        launch();
        // 2000 ms is the splash delay that SplashTest checks, so the menu's start intent is
        // recorded by the time next runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        return (Main_Menu) next();
    }

    static void tapTile(Main_Menu menu, int tile) {
        GridView grid = menu.findViewById(R.id.grid_view_menu);
        // The click takes a null view, the tile's position and id 0; idling then runs the work the
        // click posted.
        grid.performItemClick(null, tile, 0);
        shadowOf(getMainLooper()).idle();
    }

    /** A finger's tap: unlike performClick, it does nothing on a view that is not clickable. */
    static void tap(View view) {
        // DOWN and UP share one timestamp, so they form a tap rather than a long press; (1, 1)
        // falls inside the view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper until done, while a background thread works. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds, then it returns even if done is still
        // false; the caller's later asserts catch that.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * What a device has: the storage permissions, a signature, and media that plays for a second.
     * Returns the list of each played file's name, in order.
     */
    static List<String> device() {
        shadowOf(app()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        List<String> played = new ArrayList<>();
        // For each data source the app sets, the file in Virus with that source is recorded by
        // name. Every source reports 1000 ms of duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            for (File file : new File(app().getExternalFilesDir(null), "Virus").listFiles()) {
                if (DataSource.toDataSource(app(), Uri.fromFile(file)).equals(source)) {
                    played.add(file.getName());
                }
            }
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        return played;
    }

    /** The plain bytes of a lesson's audio file. */
    static byte[] audio(int lesson, int file) {
        // For example, lesson 3, file 1 gives the bytes of "audio 3_1", so every file has distinct
        // content to compare after decryption.
        return ("audio " + lesson + "_" + file).getBytes();
    }

    /** Encrypted as the lesson data is: AES with the app's key. */
    static byte[] encrypted(byte[] plain) throws Exception {
        // The transformation "AES" leaves mode and padding to the provider's defaults, so the
        // app's decryption must use the same transformation.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES"));
        return cipher.doFinal(plain);
    }

    /** Lesson data as a download unpacks it: Data_Audio/<lesson>/a00, a01, ... */
    static void lessonData(int lesson, int files) throws Exception {
        File folder = new File(app().getExternalFilesDir(null), "Data_Audio/" + lesson);
        folder.mkdirs();
        for (int i = 0; i < files; i++) {
            // %02d pads the index, so file 1 is named a01 and the names sort in order.
            Files.write(new File(folder, String.format("a%02d", i)).toPath(), encrypted(audio(lesson, i)));
        }
    }

    /** The same data as the server's archive. */
    static byte[] archive(int lesson, int files) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < files; i++) {
                // Entries are named like "3/a00" with no directory entries, which is why the
                // Downloader creates parent folders itself.
                zip.putNextEntry(new ZipEntry(String.format("%d/a%02d", lesson, i)));
                zip.write(encrypted(audio(lesson, i)));
            }
        }
        return bytes.toByteArray();
    }
}
