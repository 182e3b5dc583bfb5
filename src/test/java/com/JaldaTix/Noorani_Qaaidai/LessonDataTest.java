/*
 * Tests the path from a tapped tile to an open lesson: the storage request, the two answers to a
 * denial, and downloading missing data. The download comes from a local HttpServer, and the error
 * toast and dialog are covered too. Before each test, the server starts at the host, port and path
 * given in the string resource test. It sends Host.archive(3, 2) or just the status code. The
 * status and requests fields let a test choose the response and count how many requests arrived.
 */
package com.JaldaTix.Noorani_Qaaidai;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.JaldaTix.Noorani_Qaaida.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

/** A tapped tile asks for storage, then opens the lesson, downloading its data first. */
@RunWith(RobolectricTestRunner.class)
public class LessonDataTest {
    private HttpServer server;
    /**
     * The handler reads this on every request, so a test changes it before it taps a tile.
     */
    private int status = 200;
    /**
     * Tests where no download should happen assert that this is still 0.
     */
    private int requests;

    /** Serves the lesson archive at the address that the string test names. */
    @Before
    public void serve() throws Exception {
        URI url = URI.create(Host.app().getString(R.string.test));
        byte[] archive = Host.archive(3, 2);
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            requests++;
            // A length of -1 sends no body, so a non-200 response is headers only; 200 declares
            // the archive's exact length.
            exchange.sendResponseHeaders(status, status == 200 ? archive.length : -1);
            if (status == 200) {
                exchange.getResponseBody().write(archive);
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        // stop(0) frees the port right away for the next test's server.
        server.stop(0);
    }

    @Test
    public void deniedStorageShowsPermissionRequired() {
        Main_Menu menu = Host.menu();
        Host.tapTile(menu, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
        // 45 is the request code the app uses; deny passes the same code back.
        assertEquals(45, request.requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, request.requestedPermissions);

        // After the first denial, the positive button opens this package's app settings and the
        // menu stays open.
        deny(menu);
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(menu).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + menu.getPackageName(), settings.getDataString());
        assertFalse(menu.isFinishing());

        // After a second denial, the negative button finishes the menu.
        deny(menu);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void grantedStorageDownloadsTheDataThenOpensTheLesson() throws Exception {
        Main_Menu menu = Host.menu();
        // Tile 2 is lesson 3, the lesson the archive holds. Storage is granted through the result
        // callback rather than Host.device.
        Host.tapTile(menu, 2);
        menu.onRequestPermissionsResult(45, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please Wait, animation data downloading in progress", shadowOf(progress).getMessage());
        // The dialog is dismissed only in the runnable that the worker posts after unpacking, so
        // once it is hidden the files are on disk.
        Host.await(() -> !progress.isShowing());

        File folder = new File(menu.getExternalFilesDir(null), "Data_Audio/3");
        // a01 holds the encrypted bytes unchanged, so the Downloader writes each entry as it
        // received it.
        assertArrayEquals(Host.encrypted(Host.audio(3, 1)), Files.readAllBytes(new File(folder, "a01").toPath()));
        Intent lesson = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), lesson.getComponent().getClassName());
        // Position is the tile index plus one; lesson 3 gets "14" items, which matches the adapter
        // count in LessonTest.
        assertEquals(3, lesson.getIntExtra("Position", 0));
        assertEquals("14", lesson.getStringExtra("Ex_items"));
    }

    @Test
    public void dataAlreadyThereOpensTheLessonAtOnce() throws Exception {
        Host.device();
        // Only lesson 1 data exists, yet tile 16 (lesson 17) opens at once: the menu checks only
        // that Data_Audio is not empty.
        Host.lessonData(1, 1);
        Main_Menu menu = Host.menu();
        Host.tapTile(menu, 16);
        Intent lesson = shadowOf(menu).getNextStartedActivity();
        assertEquals(17, lesson.getIntExtra("Position", 0));
        assertEquals("36", lesson.getStringExtra("Ex_items"));
        assertEquals(0, requests);
    }

    @Test
    public void aFailedDownloadShowsTheErrorToast() throws Exception {
        // A 404 leads to onFailure, the app shows the toast, and no lesson is started.
        status = 404;
        Host.device();
        Main_Menu menu = Host.menu();
        Host.tapTile(menu, 0);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        Host.await(() -> !progress.isShowing());
        assertEquals("Internet Connection Error!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsTheErrorDialog() {
        Host.device();
        ConnectivityManager connectivity = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app shows its dialog before any request is made, so requests
        // stays 0.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Main_Menu menu = Host.menu();
        Host.tapTile(menu, 0);
        assertEquals("Internet Connection Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(0, requests);
    }

    private static void deny(Main_Menu menu) {
        menu.onRequestPermissionsResult(45, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        // Every denial shows this dialog, so both answer paths check it here.
        assertEquals("Permission Required!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling runs the work the click posted, such as starting settings or finishing the menu.
        shadowOf(getMainLooper()).idle();
    }
}
