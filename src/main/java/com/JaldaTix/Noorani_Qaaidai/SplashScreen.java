/*
 * Full-screen splash that opens Main_Menu after 2000 ms and then finishes itself. While the
 * "dialog" flag in "my pref" is still true, each creation adds one to the stored "count", the
 * number Main_Menu compares against 3 for its rate prompt. Tapping the splash opens a web page
 * once.
 */
package com.JaldaTix.Noorani_Qaaidai;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.JaldaTix.Noorani_Qaaida.R;

public class SplashScreen extends AppCompatActivity implements View.OnClickListener {

    Handler handler;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    int launchCount = 0;
    private View splashView;

    @Override
    public void onClick(View v) {
        if (v == splashView) {
            // Turned off at once so a second tap cannot start the browser again.
            splashView.setClickable(false);
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer-page.example/"));
            startActivity(webIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splashscreen);
        // Created on the main thread, so the delayed Runnable runs on the UI thread.
        handler = new Handler();
        prefs = getSharedPreferences("my pref", Context.MODE_PRIVATE);
        editor = prefs.edit();
        boolean showDialog = prefs.getBoolean("dialog", true);
        // Once Rate or Never in Main_Menu stores false, the count is no longer raised.
        if (showDialog) {
            System.out.println("counter==" + launchCount);
            launchCount = prefs.getInt("count", 0);
            // E.g. a stored 2 becomes 3 here, so the Main_Menu start that follows shows the rate
            // dialog.
            launchCount = launchCount + 1;
            editor.putInt("count", launchCount);
            editor.apply();
        }
        splashView = findViewById(R.id.splash_screen);
        splashView.setOnClickListener(this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent menuIntent = new Intent(SplashScreen.this, Main_Menu.class);
                startActivity(menuIntent);
                // Finishing removes the splash from the back stack, so leaving the menu does not
                // return here.
                finish();
            }

        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left before the 2000 ms passed: the menu is not opened.
        handler.removeCallbacksAndMessages(null);
    }
}
