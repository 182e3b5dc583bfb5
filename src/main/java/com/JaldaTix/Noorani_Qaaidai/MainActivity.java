/*
 * Shows one exercise as a grid of item images and plays the audio clip that goes with each item,
 * where clip i belongs to grid item i. onCreate reads the exercise number and item count from the
 * intent, decrypts that exercise's audio into app storage, loads the matching drawables and binds
 * them to a flexbox RecyclerView. Tapping an item plays only that clip. The play button instead
 * starts sequential playback through playCurrent, whose completion listener replays each clip as
 * many extra times as the stored repeat counter says before moving on. The click handlers and
 * playCurrent share player, currentIndex, repeatCount and the stopped, finished and playRequested
 * flags, and these decide which branch each click takes.
 */
package com.JaldaTix.Noorani_Qaaidai;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.JaldaTix.Noorani_Qaaida.R;
import com.andremion.counterfab.CounterFab;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

//Lessons Activity
public class MainActivity extends AppCompatActivity implements ItemClickListener{


    private AdView adView;
    private RecyclerView recyclerView;
    private ImageGridAdapter adapter;
    CounterFab counterFab;
    FloatingActionButton playButton;
    MediaPlayer player;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    int counter;
    File dataFolder;
    /**
     * Exercise number from the intent. It names the audio subfolder and prefixes drawable and
     * decrypted file names, e.g. position 3 gives "ex3_1".
     */
    int position=0;
    /**
     * Item count as text from the intent, parsed to an int in loadDrawables.
     */
    String exItems="";
    ArrayList<File> audioFiles;
    ArrayList<Drawable> drawables;
    ImageView banner;
    /**
     * finished becomes true once a sequence runs past the last clip, so the next play press
     * restarts at index 0. playRequested marks sequential mode, so an item tap continues the
     * sequence from that item instead of playing a single clip.
     */
    Boolean stopped=false, finished=false,playRequested=false;
    /**
     * Index into audioFiles, and adapter position of the item playing in sequential mode.
     */
    int currentIndex=0;
    /**
     * How many times the current clip has already been replayed in sequential mode.
     */
    int repeatCount=0;

    //Get the audio files of the current exercise from the data folder
    public ArrayList<File> loadAudioFiles() {
        ArrayList<File> files = new ArrayList<>();
        // Appends the position subfolder to the current value, so dataFolder must still hold the
        // Data_Audio root set in onCreate, e.g. position 3 gives .../Data_Audio/3/.
        dataFolder = new File(dataFolder + "/" + position + "/");
        System.out.println("imagefolder==" + dataFolder);
        // listFiles returns null when the folder is missing, so Arrays.sort then throws
        // NullPointerException, which onCreate catches and reports with the "Files Not Found"
        // toast.
        File[] fList = dataFolder.listFiles();
        // Sorting fixes the clip order so clip i lines up with grid item i. Files compare
        // lexicographically by path, so "10" sorts before "2" unless names are zero padded.
        Arrays.sort(fList);
        Log.d("Files", "Path: " + dataFolder);
        int size = fList.length;
        Log.d("Files", "Size: " + size);

        //Decrypt each encrypted file into the app specific folder
        for (int i = 0; i < fList.length; i++) {
            System.out.println("length==" + fList.length);
            File temp = fList[i];
            System.out.println("temp==" + temp);
            if (dataFolder.exists()) {
                try {
                    // Output names use the zero-based loop index. A file whose decryption throws
                    // is logged and left out, so the clips after it take lower indexes.
                    files.add(decryptToFile(temp,"ex"+position+"_"+i));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                }
            }
        }
        System.out.println("Filesss==" + files);
        return files;
    }

    //Load the exercise drawables by resource name
    public ArrayList<Drawable> loadDrawables()
    {
        ArrayList<Drawable> drawableList=new ArrayList<Drawable>();

        // Drawables are named one-based, ex<position>_1 through ex<position>_<exItems>, e.g.
        // exItems "4" at position 2 loads ex2_1 to ex2_4.
        for(int i=1;i<=Integer.parseInt(exItems);i++)
        {
            // getIdentifier returns 0 when no drawable has that name, and getDrawable(0) throws
            // Resources.NotFoundException.
            drawableList.add(getResources().getDrawable(getResources().getIdentifier("ex" + position+"_"+i, "drawable", getPackageName())));
        }
        return drawableList;
    }

    //Function to keep screen ON while playing audio
    public void setKeepScreenOn(boolean b)
    {
        // playCurrent sets this flag at the start of each clip, and clears it only when the
        // sequence runs past the last clip.
        if(b) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Decrypts encryptedFile with AES into the Virus folder under the app's external files
     * directory as name.mp3, replacing any earlier file of that name, and returns that file.
     * Cipher.getInstance("AES") uses the provider's default mode and padding, so the encrypting
     * side must use the same transformation and key.
     */
    public File decryptToFile(File encryptedFile, String name) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {

            //create app specific directory
        File vir = new File(getExternalFilesDir(null) + "/Virus/");
        // mkdir creates only this last level, and getExternalFilesDir has already created its
        // parent.
        if (!vir.isDirectory())
            vir.mkdir();
            //FileInputStream connection
        FileInputStream in = new FileInputStream(encryptedFile);
            //name the new file
        File outputFile = new File(getExternalFilesDir(null) + "/Virus/"+name+".mp3");
            //FileOutStream connection; both streams close even when reading or decryption throws
        try (in; FileOutputStream out = new FileOutputStream(outputFile)) {
                //Key for decryption-> must be same as encryption key
            byte[] raw = "AES_KEY_16_BYTES".getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES");
                //informs the cipher that decrypt operation is to be performed.
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            // CipherOutputStream decrypts bytes as they are written. It emits the final block,
            // with padding removed, only on close, so cout.close() is needed for complete output.
            CipherOutputStream cout = new CipherOutputStream(out, cipher);
                //Decrypts and saves the file
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of file, and only the first read bytes of the buffer are
            // valid on each pass.
            while ((read = in.read(buffer)) != -1) {
                cout.write(buffer, 0, read);
            }
                //Close all resources
            in.close();
            out.flush();
            // Closing cout also closes out. The try-with-resources close that follows then has no
            // further effect on either stream.
            cout.close();
        }
            //Return the decrypted file
        return outputFile;
    }


    @Override
    public void onBackPressed() {
        // The interstitial is requested before super.onBackPressed finishes the activity.
        MyApp.showAdmobInterstitial(MainActivity.this);
        super.onBackPressed();
    }

    //Repeats the current item or moves to the next one when playing is complete
    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Returns the finished player to idle. playCurrent then releases it and replaces the
            // field with a newly created instance.
            mp.reset();

            // Rereads the repeat counter on every completion, so a change made with the counter
            // button during playback applies to the clip just finished.
            prefs=getSharedPreferences("my pref", Context.MODE_PRIVATE);
            counter=prefs.getInt("count_p",0);
            System.out.println("counterpos=="+counter);
            // With a counter of n, each clip plays n+1 times. For n=2, repeatCount goes 1 and 2
            // with replays, and at 3 it equals n+1, so it resets and the index advances.
            if (counter>0) {
                System.out.println("inner_counter=="+repeatCount);
                repeatCount++;
                if (repeatCount == counter+1) {
                    currentIndex++;
                    repeatCount = 0;
                }
                playCurrent();
                System.out.println("inner_counter=="+repeatCount);
            }
            else{
                // With no repeats, each completion advances one clip. playCurrent ends the
                // sequence once currentIndex reaches audioFiles.size().
                repeatCount=0;
                currentIndex++;
                playCurrent();
            }
        }
    };

    public void scrollToItem(final int pos)
    {
        // Posting defers the scroll to a later pass of the main thread's message queue, after any
        // pending layout.
        recyclerView.post(new Runnable()
        {
            @Override
            public void run()
            {
                recyclerView.smoothScrollToPosition(pos);
                System.out.println("pos_main_resume=="+pos);
            }
        });
    }

    /**
     * Plays audioFiles[currentIndex] in a newly created MediaPlayer with completionListener
     * attached, which drives the sequence loop. When the index is past the end, it restores the
     * play icon and resets the flags instead.
     */
    void playCurrent() {

        try {
            setKeepScreenOn(true);
            System.out.println("Posagain==" + currentIndex);
                if (currentIndex < audioFiles.size()) {
                    playButton.setImageResource(R.drawable.pause_btn_icon);
                    System.out.println("Pos==" + currentIndex);
                    // Releases the previous player, including the idle one reset by the completion
                    // listener, before the field is replaced.
                    player.release();
                    player = MediaPlayer.create(this, Uri.fromFile(audioFiles.get(currentIndex)));
                    try {
                        System.out.println("aaa==" + currentIndex);
                        // Both branches scroll to the same position, whether or not a child view
                        // exists at that index.
                        if (recyclerView.getChildAt(currentIndex) == null) {
                            System.out.println("PosIN==" + currentIndex);
                            scrollToItem(currentIndex );
                        } else {
                            System.out.println("PosIN2==" + currentIndex);
                            scrollToItem(currentIndex);
                        }
                        // findViewHolderForAdapterPosition returns null while the item is not laid
                        // out, for example still off screen during the scroll. The resulting
                        // NullPointerException is caught, so the shake is skipped but playback
                        // still starts.
                        setShakeAnimation(recyclerView.findViewHolderForAdapterPosition(currentIndex).itemView);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                    player.start();
                    player.setOnCompletionListener(completionListener);
                    finished = false;
                }
                else {
                    // finished set to true makes the next play press start again from index 0.
                    setKeepScreenOn(false);
                    playButton.setImageResource(R.drawable.play_btn_icon);
                    stopped = false;
                    finished = true;
                    playRequested = false;
                    System.out.println("Posa==" + currentIndex);
                }
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch(IllegalStateException e){
            e.printStackTrace();
        }
    }

    //OnCLick function of RecyclerView
    @Override
    public void onItemClick(int pos, View view) {

        // Every tap shakes the item and discards the current player, which stops any clip or
        // sequence in progress.
        setShakeAnimation(view);
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }

        if (player == null) {
            player = new MediaPlayer();
        }

        System.out.println("value=="+ stopped+" "+ finished);
        // Outside sequential mode, this plays only the tapped clip, once. Its own listener
        // releases and nulls the player, so the repeat counter is not used.
        if (!(player.isPlaying()) && !stopped && !playRequested) {
            player.setScreenOnWhilePlaying(true);
            System.out.println("here11");

                currentIndex=pos;
                // Releases the blank MediaPlayer created just above, before the clip-specific one
                // replaces it.
                player.release();
                player = MediaPlayer.create(this, Uri.fromFile(audioFiles.get(pos)));
                player.start();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        player.stop();
                        player.reset();
                        player.release();
                        player = null;
                    }
                });
            }

        else if (!(player.isPlaying()) && !stopped && playRequested) {
                // In sequential mode, the sequence jumps to the tapped item and continues from
                // there through playCurrent.
                player.setScreenOnWhilePlaying(true);
                System.out.println("here22");
                currentIndex=pos;
                playButton.setImageResource(R.drawable.pause_btn_icon);
                playCurrent();
            }
        }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        //Log the SHA hash of the app signature
        MessageDigest md = null;
        try {
            // GET_SIGNATURES returns the signing certificates, each of which is hashed below.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), android.content.pm.PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A new digest is created for each signature, so only the last signature's hash is
                // kept. "SHA" is the Java alias for SHA-1.
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
        // digest() resets the MessageDigest after returning its hash.
        System.out.println("ddd=="+Base64.encodeToString(md.digest(), Base64.DEFAULT));
        Log.i("SecretKey = ", Base64.encodeToString(md.digest(), Base64.DEFAULT));

        adView=findViewById(R.id.adView);
        counterFab=findViewById(R.id.counter_fab);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        playButton=findViewById(R.id.fab);
        prefs=getSharedPreferences("my pref", Context.MODE_PRIVATE);
        prefsEditor=prefs.edit();
        // On a fresh activity the fallback is the field's initial 0.
        counter=prefs.getInt("count_p",counter);
        System.out.println("counterInMainStart=="+counter);
        counterFab.setCount(counter);

        // A placeholder player, so the isPlaying checks in the click handlers have an object
        // before any clip is loaded.
        player=new MediaPlayer();

        //Get the current exercise position and item count from the intent
        position= getIntent().getIntExtra("Position",0);
        exItems= getIntent().getStringExtra("Ex_items");
        System.out.println("Ex_no==" + position+" "+exItems);
        // Root folder for the encrypted audio. loadAudioFiles later appends the position subfolder
        // to it.
        dataFolder =new File(getExternalFilesDir(null)+"/Data_Audio/");
        if(!dataFolder.exists()) {
            dataFolder.mkdirs();
        }

        //Float action button for repeat counter
        counterFab.bringToFront();
        counterFab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                System.out.println("counterInMain=="+counter);
                prefs=getSharedPreferences("my pref", Context.MODE_PRIVATE);
                prefsEditor=prefs.edit();
                // The counter cycles from 0 to 5. A press at 5 saves 6, shows it, then saves and
                // shows 0, so a clip can be repeated at most 5 extra times. The value is stored
                // under "count_p", which the completion listener reads.
                counter++;
                prefsEditor.putInt("count_p",counter);
                prefsEditor.apply();
                counterFab.setCount(counter);
                // Hiding and then showing the button replays its appear animation as visual
                // feedback.
                counterFab.hide();
                counterFab.show();
                System.out.println("counterInMain2=="+counter);
                if(counter==6)
                {
                    counter=0;
                    prefsEditor.putInt("count_p",0);
                    prefsEditor.apply();
                    counterFab.setCount(counter);
                }
            }
        });

        //Floating action button for play/stop audio
        playButton.bringToFront();
        playButton.setImageResource(R.drawable.play_btn_icon);
        playButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    System.out.println("value1==" + stopped + " " + finished);
                    if (player == null) {
                        player = new MediaPlayer();
                    }

                    // When idle, the press starts the sequence at currentIndex, or at 0 after a
                    // finished run.
                    if (!(player.isPlaying()) && !stopped) {
                        System.out.println("here1");
                        if (finished)
                            currentIndex = 0;
                        playRequested = true;
                        playButton.setImageResource(R.drawable.pause_btn_icon);
                        playCurrent();
                    } else if (player.isPlaying() && !stopped) {
                        System.out.println("here2");
                        // reset stops the clip and detaches the completion listener, so the
                        // sequence stops advancing. currentIndex is kept, so the next press
                        // replays that clip from its start.
                        player.reset();
                        playButton.setImageResource(R.drawable.play_btn_icon);
                        stopped = false;
                        // Clearing playRequested returns item taps to single-clip mode.
                        playRequested = false;
                    } else {
                        System.out.println("here3");
                        playRequested = true;
                        stopped = false;
                        playCurrent();
                        playButton.setImageResource(R.drawable.pause_btn_icon);
                    }
                }
                catch(IllegalStateException e)
                {
                    e.printStackTrace();
                }
            }
        });

        //Load admob banner
        MyApp.loadGoogleBanner(this, findViewById(R.id.adView), findViewById(R.id.banner_container));

        try {
            audioFiles = loadAudioFiles();
            drawables = loadDrawables();

            System.out.println("Size=="+drawables.size());
            System.out.println("Size=="+audioFiles.size());

            //Set the header of all exercises/lessons. Title 01,02,etc
            banner=findViewById(R.id.banner);
            // The header image is the drawable named ex<position>_title.
            Drawable titleDrawable = getResources().getDrawable(getResources().getIdentifier("ex" + position + "_title", "drawable", getPackageName()));
            banner.setImageDrawable(titleDrawable);

        //Recycler view adapter for grid
            recyclerView = findViewById(R.id.recycler_view);
            // Items are laid out in wrapping rows, spaced around each row and centred across it.
            FlexboxLayoutManager flexboxLayoutManager =new FlexboxLayoutManager(this);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setJustifyContent(JustifyContent.SPACE_AROUND);
            flexboxLayoutManager.setAlignItems(AlignItems.CENTER);
            recyclerView.setLayoutManager(flexboxLayoutManager);
            adapter = new ImageGridAdapter(this, drawables);
            // The adapter reports item taps to onItemClick.
            adapter.setClickListener(this);
            recyclerView.setAdapter(adapter);
        }
        catch(NullPointerException e){
            Toast.makeText(getApplicationContext(),"Files Not Found...",Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the player so audio stops once the activity is destroyed.
        playButton.setImageResource(R.drawable.play_btn_icon);
        stopped=false;
        System.out.println("Posa=="+currentIndex);

        if(player != null)
        {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //Animate the item click of grid recycle view
    public void setShakeAnimation(View view) {
        // Keyframes move the view horizontally in pixels, with the swing shrinking from 25 to 6
        // and back to rest over 1000 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
                0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
        animator.setDuration(1000);
        animator.start();
    }
}
