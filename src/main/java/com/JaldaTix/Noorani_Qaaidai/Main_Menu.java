/*
 * Menu activity that shows seventeen lesson images in a grid and opens MainActivity for the tapped
 * one. A tap goes to openLesson, which checks the storage permissions and then asks the Downloader
 * whether its data is present. A permission request goes through requestPermissionsThenOpen and
 * onRequestPermissionsResult, and when granted it continues in downloadAndOpenLesson, the same
 * method used for missing data, whose success callback starts MainActivity. onCreate also reads
 * the launch count SplashScreen keeps in "my pref" to decide on the rate dialog, loads banner and
 * interstitial ads through MyApp and refreshes the consent information. Back presses toggle an
 * in-layout exit menu instead of leaving.
 */
package com.JaldaTix.Noorani_Qaaidai;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.JaldaTix.Noorani_Qaaida.R;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

public class Main_Menu extends AppCompatActivity {
    /**
     * Grid position i shows lesson_(i+1); the seventeen entries line up index for index with
     * exampleItems.
     */
    private final int[] lessonImages = {
            R.drawable.lesson_1, R.drawable.lesson_2, R.drawable.lesson_3, R.drawable.lesson_4, R.drawable.lesson_5, R.drawable.lesson_6, R.drawable.lesson_7, R.drawable.lesson_8,
            R.drawable.lesson_9, R.drawable.lesson_10, R.drawable.lesson_11, R.drawable.lesson_12, R.drawable.lesson_13, R.drawable.lesson_14, R.drawable.lesson_15, R.drawable.lesson_16,
            R.drawable.lesson_17};
    private GridView gridView;
    MainMenuAdapter adapter;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    int launchCount;
    boolean showDialog = true;
    Downloader downloader;
    /**
     * One string per grid position, passed unchanged to MainActivity as the "Ex_items" extra; it
     * needs an entry for every image in lessonImages, since both are indexed by the same position.
     */
    private String[] exampleItems = {"30", "127", "14", "84", "84", "54", "33", "140", "101", "48", "148", "69", "56", "23", "10", "11", "36"};
    private ConsentInformation consentInformation;
    /**
     * Written only by requestPermissionsThenOpen and read by onRequestPermissionsResult, whose
     * callback carries no grid position; it starts at 0, the first lesson.
     */
    int pendingPosition = 0;


    private void showInternetError() {
        // setCancelable(false) means a back press or an outside tap cannot close the dialog; only
        // OK does.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Material_Light));
        alertDialogBuilder.setTitle("Internet Connection Error");
        alertDialogBuilder.setMessage("Please Check Your Internet Connection")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.create().show();
    }

    private void openLesson(final int position) {
        // The permission path is taken only when both storage permissions are denied; if either is
        // granted the code goes on to check for downloaded data.
        if (ContextCompat.checkSelfPermission(Main_Menu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(Main_Menu.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissionsThenOpen(position);
        } else {
            if (downloader.isDataAvailable()) {
                Intent lessonIntent = new Intent(Main_Menu.this, MainActivity.class);
                // The lesson number is one-based: grid position 0 is sent as 1, while the
                // exampleItems lookup stays zero-based.
                lessonIntent.putExtra("Position", position + 1);
                lessonIntent.putExtra("Ex_items", exampleItems[position]);
                startActivity(lessonIntent);
            } else {
                downloadAndOpenLesson(position);
            }
        }
    }

    private void openAppSettings() {
        // Opens this app's system details screen, where the user can turn on a storage permission
        // refused earlier.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    private void showConsentForm() {
        // The form is loaded and shown only when the consent information says one is required; an
        // error is logged and otherwise ignored.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, formError -> {

            if (formError != null) {
                Log.w("TAG", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
            }
        });
    }

    private void showBackPressMenu() {
        final LinearLayout backpressLayout = findViewById(R.id.backpress_linear);

        // Each call flips the menu: GONE becomes visible and any other state becomes GONE, so a
        // second back press closes it.
        if (backpressLayout.getVisibility() == View.GONE) {
            backpressLayout.setVisibility(View.VISIBLE);
            backpressLayout.setClickable(true);
        } else {
            backpressLayout.setVisibility(View.GONE);
        }

        Button exitBTN = findViewById(R.id.exit_btn);
        Button moreBTN = findViewById(R.id.more_btn);
        Button cancelBTN = findViewById(R.id.cancel_btn);

        // Listeners are set again on every call; each replaces the previous one on the same
        // button, so a tap still runs one handler.
        exitBTN.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        moreBTN.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW);
                moreAppsIntent.setData(Uri.parse("https://developer-apps.example/"));
                startActivity(moreAppsIntent);
            }
        });

        cancelBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backpressLayout.setVisibility(View.GONE);
            }
        });
    }

    public void showRateDialog() {
        // Every button resets "count" to 0, so while "dialog" stays true the prompt returns after
        // three more launches counted by SplashScreen; "Rate App" and "Never" also store "dialog"
        // as false, which stops both the counting and the prompt.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Rate App");
        builder.setCancelable(false);
        builder.setMessage("\u0627\u06af\u0631 \u0622\u067e \u06a9\u0648 \u06c1\u0645\u0627\u0631\u06cc \u06cc\u06c1 \u06a9\u0627\u0648\u0634 \u067e\u0633\u0646\u062f \u0622\u0626\u06d2 \u062a\u0648 \u067e\u0644\u06d2 \u0633\u0679\u0648\u0631 \u067e\u0631 \u0627\u0633 \u0627\u06cc\u067e \u06a9\u0648 \u0631\u06cc\u0679 \u06a9\u0631 \u06a9\u06d2 \u0627\u067e\u0646\u06cc \u0631\u0627\u0626\u06d2 \u06a9\u0627 \u0627\u0638\u06c1\u0627\u0631 \u06a9\u0631\u06cc\u06ba\u060c \u0634\u06a9\u0631\u06cc\u06c1");
        builder.setPositiveButton("Rate App", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editor.putBoolean("dialog", false).apply();
                editor.putInt("count", 0);
                editor.apply();
                // The market link needs a store app; without one startActivity throws
                // ActivityNotFoundException and the store's web page is opened instead.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent);
                }
            }
        });
        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editor.putInt("count", 0);
                editor.apply();
            }
        });
        builder.setNeutralButton("Never", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editor.putBoolean("dialog", false).apply();
                editor.putInt("count", 0);
                editor.apply();
            }
        });
        builder.create().show();
    }

    public void downloadAndOpenLesson(final int position) {
        // With no active connection no download starts and only the error dialog shows.
        if (isNetworkAvailable()) {
            downloader.setProgressMessage("Please Wait, animation data downloading in progress");
            downloader.download(getString(R.string.test), false);
            // On success this starts MainActivity with the same one-based position and example
            // string as openLesson; on failure it shows a toast and the user stays on the menu.
            downloader.setCallback(new Downloader.Callback() {
                @Override
                public void onSuccess() {
                    Intent lessonIntent = new Intent(Main_Menu.this, MainActivity.class);
                    lessonIntent.putExtra("Position", position + 1);
                    lessonIntent.putExtra("Ex_items", exampleItems[position]);
                    startActivity(lessonIntent);
                }

                @Override
                public void onFailure(String message) {
                    Toast.makeText(Main_Menu.this, "Internet Connection Error!", Toast.LENGTH_LONG).show();
                }
            });
        } else showInternetError();
    }

    public void requestPermissionsThenOpen(final int position) {
        // Below API 23 storage permissions are granted at install time, so the download runs
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Here the request is made when either permission is missing, because | is true as
            // soon as one side is true.
            if (ContextCompat.checkSelfPermission(Main_Menu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED | ContextCompat.checkSelfPermission(Main_Menu.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Remembered so the lesson can be opened once the permission is granted
                pendingPosition = position;
                // Request code 45 is the value onRequestPermissionsResult switches on; the answer
                // arrives later through that callback, not as a return value.
                ActivityCompat.requestPermissions(Main_Menu.this,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 45);
            } else downloadAndOpenLesson(position);
        } else {
            downloadAndOpenLesson(position);
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity by itself; only the menu's exit button does.
        showBackPressMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        // Window features and flags are applied before setContentView, because features must be
        // requested before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.main_menu);

        // Created before any tap can reach openLesson or downloadAndOpenLesson, which both use it.
        downloader = new Downloader(this);

        prefs = getSharedPreferences("my pref", Context.MODE_PRIVATE);
        // This editor is shared by the rate dialog's buttons.
        editor = prefs.edit();

        // When "dialog" is true, SplashScreen has already raised this count for the current
        // launch.
        launchCount = prefs.getInt("count", 0);
        System.out.println("counter2==" + launchCount);

        // Ask for a rating once the app has been opened three times
        if (launchCount >= 3) {
            // The flag is read only once the count reaches 3, e.g. on the third counted launch
            // SplashScreen stores 3 and the dialog opens unless Rate or Never was chosen earlier.
            showDialog = prefs.getBoolean("dialog", true);
            if (showDialog) {
                showRateDialog();
            }
        }


        // Get the widgets reference from XML layout
        gridView = findViewById(R.id.grid_view_menu);

        adapter = new MainMenuAdapter(this, lessonImages);

        // The interstitial starts loading now so MyApp.showAdmobInterstitial can have one ready
        // later; each banner falls back to a Facebook ad in its container if the Google ad fails.
        MyApp.loadAdmobInterstitial(this);
        MyApp.loadGoogleBanner(this, findViewById(R.id.adView), findViewById(R.id.banner_container));
        MyApp.loadSecondGoogleBanner(this, findViewById(R.id.adView2), findViewById(R.id.banner_container2));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final android.view.View v, int position, long id) {
                openLesson(position);
            }
        });

        // Consent information is refreshed on every creation; on success showConsentForm decides
        // whether a form is needed, and a failed refresh is only logged.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> showConsentForm(),
                formError -> Log.w(
                        "TAG", String.format("%s: %s", formError.getErrorCode(), formError.getMessage())));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 45: {
                // Only the first result, WRITE_EXTERNAL_STORAGE as listed in the request, decides:
                // granted continues with the saved position, refused shows a dialog.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadAndOpenLesson(pendingPosition);
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Main_Menu.this);
                    alertDialogBuilder.setTitle("Permission Required!");
                    // The dialog cannot be dismissed; SETTINGS opens the app's details screen and
                    // EXIT finishes the menu activity.
                    alertDialogBuilder.setMessage("You must have to allow this permission to download Graphics. To Allow this Permission press Settings Button then Permissions and then Turn on Storage Permission.")
                            .setCancelable(false)
                            .setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    openAppSettings();
                                    dialog.dismiss();
                                    dialog.cancel();
                                }
                            }).setNegativeButton("EXIT", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            dialog.cancel();
                            finish();
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Rebinds the grid on return, and since MainMenuAdapter builds fresh rows every time, the
        // slide animations play again.
        adapter.notifyDataSetChanged();
    }
}
