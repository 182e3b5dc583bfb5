/*
 * Fetches a zip archive over HTTP and unpacks its entries under Data_Audio in the app's external
 * files folder, then reports the result to a Callback on the main thread. A caller sets the
 * progress message and the callback, then calls download. download shows a dialog and starts a
 * worker thread that runs fetch and then unpack, keeping the message of any IOException. The
 * worker then posts one runnable that dismisses the dialog and calls onSuccess or onFailure.
 * isDataAvailable only checks whether some earlier unpack left anything in the folder.
 */
package com.JaldaTix.Noorani_Qaaidai;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads the lesson data: a zip with one folder per lesson (1 ... 17) of encrypted audio files,
 * unpacked into Data_Audio in the app's external files folder, where MainActivity reads it.
 */
public class Downloader {

    /**
     * Each download ends in a call to one of these two methods, always on the main thread.
     */
    public interface Callback {
        void onSuccess();

        void onFailure(String message);
    }

    private final Context context;
    private final File dataFolder;
    private String progressMessage;
    private Callback callback;

    public Downloader(Context context) {
        this.context = context;
        // The folder is fixed here, so every download and every isDataAvailable check uses the
        // same Data_Audio directory.
        dataFolder = new File(context.getExternalFilesDir(null), "Data_Audio");
    }

    /**
     * True when Data_Audio holds unpacked data. MainActivity creates the folder empty, so an empty
     * folder is not data.
     */
    public boolean isDataAvailable() {
        // list() returns null when the folder is missing or is not a directory, so that case also
        // counts as no data.
        String[] names = dataFolder.list();
        return names != null && names.length > 0;
    }

    public void setProgressMessage(String message) {
        progressMessage = message;
    }

    /**
     * The callback is read on the main thread once the download ends, so it may be set after this
     * call returns.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Shows the progress dialog and fetches the archive at url on a background thread. Its end is
     * reported on the main thread: onSuccess, or onFailure with the error's message.
     */
    public void download(final String url, boolean cancelable) {
        final ProgressDialog dialog = new ProgressDialog(context);
        // The message is read only at this point, so setProgressMessage must be called before
        // download to appear in the dialog.
        dialog.setMessage(progressMessage);
        dialog.setCancelable(cancelable);
        dialog.show();
        // The handler is bound to the main looper, so dismissing the dialog and calling the
        // callback happen on the UI thread, not on the worker.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String error = null;
            try {
                fetch(url);
            } catch (IOException e) {
                // String.valueOf turns a null exception message into the text "null", so any
                // failure leaves message non-null and still leads to onFailure.
                error = String.valueOf(e.getMessage());
            }
            // The lambda can only capture an effectively final variable, and error is assigned
            // twice, so it is copied here.
            final String message = error;
            main.post(() -> {
                dialog.dismiss();
                if (message == null) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(message);
                }
            });
        }).start();
    }

    private void fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 fails the download; for example, a 404 reaches onFailure
            // as "HTTP 404" and nothing is unpacked.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // try-with-resources closes the zip stream before the finally block disconnects.
            try (ZipInputStream zip = new ZipInputStream(connection.getInputStream())) {
                unpack(zip);
            }
        } finally {
            connection.disconnect();
        }
    }

    private void unpack(ZipInputStream zip) throws IOException {
        int entries = 0;
        byte[] buffer = new byte[8192];
        // The counter increments in the loop header, and continue still runs that step, so
        // directory entries count as well as files.
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; entries++) {
            // Entry names resolve relative to Data_Audio, so an entry named "3/a01" is written to
            // Data_Audio/3/a01.
            File file = new File(dataFolder, entry.getName());
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            // An archive may list files without separate directory entries, so the parent folders
            // are created here first.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                // read returns -1 at the end of the current entry, so each file receives only its
                // own entry's bytes.
                for (int read; (read = zip.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
            }
        }
        // When the stream yields no entries at all, this raises an error, so the download reports
        // onFailure rather than onSuccess.
        if (entries == 0) {
            throw new IOException("Not a lesson data archive");
        }
    }
}
