/*
 * Runs a tap-to-stack game screen and its ads, leaderboard and sharing. A timer redraws the stack
 * view every 10 ms, each finger-down adds a slab, and the view reports score updates, placement
 * sounds and a final score back here. Each level button hides the start overlay, preloads an
 * interstitial ad and starts a game. When the game ends, the score is sent to the Play Games
 * leaderboard if an account is signed in, the preloaded ad shows, and the stored high score rises
 * if it was beaten. The leaderboard button signs in or opens the board and merges the player's
 * leaderboard score into the local best, and the share button sends a screenshot with text, or
 * text alone.
 */
package com.teldetro.rightleft;

import static android.content.ContentValues.TAG;
import static com.teldetro.rightleft.ApplicationMetadata.HIGH_SCORE;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.teldetro.rightleft.data.PrefsHelper;
import com.teldetro.rightleft.utils.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity itself is the click listener for the level, share and leaderboard buttons, so every
 * button click goes through the one switch in onClick.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    MyStackView sv_view=null;
    TextView tv_score =null;
    private int currentScore=0;
    private RelativeLayout rl_startGame=null;
    private RelativeLayout rl_pauseGame=null;
    private LinearLayout llBtnContainer=null;

    private PrefsHelper prefsHelper=null;
    private  Button btnBeginner=null;
    private  Button btnIntermediate=null;
    private  Button btnHard=null;
    private  Button btn_pauseGame=null;
    private  Button btn_leaderboard=null;
    private  Button btnShare=null;
    private TextView tv_highestScore=null;
    private TextView tv_latestScore=null;

    private AdView mAdView;
    /**
     * Holds an interstitial that finished loading and has not been shown yet. It is set by the
     * load callback and cleared after the ad is dismissed, fails to show or fails to load, so an
     * ad is shown at most once.
     */
    private InterstitialAd mInterstitialAd;
    MediaPlayer tapPlayer =null;
    MediaPlayer doubleSlabPlayer =null;
    /**
     * Kept so onDestroy can cancel the redraw tick started in onCreate.
     */
    private Timer timer=null;

    /**
     * Appended to the end of every share text.
     */
    private static final String APP_LINK = "https://play.google.com/store/apps/details?id=com.teldetro.rightleft";
    /**
     * Request codes that tell activity results apart in onActivityResult.
     */
    private static final int RC_SIGN_IN = 1313;
    private GoogleSignInClient googleSignInClient = null;
    private LeaderboardsClient leaderboardsClient = null;
    private static final int RC_LEADERBOARD_UI = 9004;
    private final boolean production=true;

    // Storage Permissions variables
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Requested together when sharing. The permission result handler reads only the first grant
     * result, which belongs to READ_EXTERNAL_STORAGE.
     */
    private static final String[] PERMISSION_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those calls find nothing.
        setContentView(R.layout.activity_main);
        mAdView=findViewById(R.id.adView);
        // The completion listener is empty, and the banner request on the next line is made
        // without waiting for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {

            }
        });
        setAdRequest();
        // Starts a silent sign-in at launch, so a player who signed in before is usually connected
        // without any prompt.
        initGoogleClientAndSignin();
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        // Each player is created once and reused for every placement sound, then released in
        // onDestroy.
        doubleSlabPlayer = MediaPlayer.create(this, R.raw.double_slab);
        tapPlayer = MediaPlayer.create(this, R.raw.tap);
        sv_view=findViewById(R.id.sv_view);
        tv_score =findViewById(R.id.tv_score);
        tv_highestScore=findViewById(R.id.tv_highestScore);
        tv_latestScore=findViewById(R.id.tv_latestScore);
        btn_leaderboard=findViewById(R.id.btn_leaderboard);
        prefsHelper= new PrefsHelper(MainActivity.this);
        // Shows the stored best at launch. If nothing has been saved yet, the label keeps its
        // layout text.
        if (prefsHelper.isPrefExists(HIGH_SCORE)){
            int high_score = prefsHelper.getPref(HIGH_SCORE);
            tv_highestScore.setText(String.valueOf(high_score));
        }

        // Redraw tick that starts after 1 s and then runs every 10 ms, about 100 frames a second.
        // Timer tasks run on a background thread, so the redraw is posted to the UI thread, where
        // views must be touched. onDestroy cancels it.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask(){
            int sec=0;
            @Override
            public void run(){
                runOnUiThread(new Runnable() {
                    public void run() {
                        sv_view.reDraw();
                    }
                });
            }
        },1000,10);

        // Only the finger-down event adds a slab, so one tap adds one slab however long the finger
        // stays down. Returning true there claims the gesture, and every other action returns
        // false.
        sv_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction()== MotionEvent.ACTION_DOWN){
                    sv_view.addRect();
                    return true;
                }

                return false;
            }
        });

        // Runs once per finished game with its final score.
        sv_view.setGameFinishedListener(new MyStackView.GameFinishedLisntener() {
            @Override
            public void gameFinished(int score) {
                currentScore=score;
                // Uses the cached account instead of the leaderboardsClient field. The submit is
                // fire-and-forget, and it is skipped with no other handling when no account is
                // signed in.
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(MainActivity.this);
                if(account != null){
                    Games.getLeaderboardsClient(MainActivity.this, account).submitScore(getString(R.string.leaderboard_high_score), score);
                }
                // Shows the ad preloaded when this game started. If that load is still running or
                // failed, nothing shows and the game simply ends.
                showInterstitial();
                // The live counter goes back to 0, the finished score moves to the latest-score
                // label, and the start overlay returns so a level can be picked again.
                tv_score.setText(String.valueOf(0));
                tv_latestScore.setText(String.valueOf(score));
                rl_startGame.setVisibility(View.VISIBLE);
                // Only a strictly higher score replaces the stored one. With 12 stored, a score of
                // 15 saves and shows 15, while 12 leaves it alone. When nothing is stored, any
                // score, even 0, becomes the high score.
                if (prefsHelper.isPrefExists(HIGH_SCORE)){
                    int high_score = prefsHelper.getPref(HIGH_SCORE);
                    if (score>high_score){
                        prefsHelper.savePref(HIGH_SCORE, score);
                        tv_highestScore.setText(String.valueOf(score));
                    }
                }else {
                    prefsHelper.savePref(HIGH_SCORE, score);
                    tv_highestScore.setText(String.valueOf(score));
                }

            }
        });

        // The view calls back with the running score after placements and tells whether each slab
        // landed exactly on the one below.
        sv_view.setScoreUpdater(new MyStackView.ScoreUpdater() {
            @Override
            public void updateScore(int score) {
                tv_score.setText(String.valueOf(score));
            }

            @Override
            public void placedExactlyAbove(boolean placedExactlyAbove) {
                // An exact placement plays the double-slab sound, and any other placement plays
                // the tap sound.
                if(placedExactlyAbove){
                    // Rewind a sound that is still playing so it restarts
                    if (!BuildConfig.DEBUG){ if (doubleSlabPlayer.isPlaying()){
                        doubleSlabPlayer.seekTo(0);
                    }}

                    doubleSlabPlayer.start();
                }else{
                    if (!BuildConfig.DEBUG){if (tapPlayer.isPlaying()){
                        tapPlayer.seekTo(0);
                    }}

                    tapPlayer.start();
                }
            }
        });
        rl_pauseGame = findViewById(R.id.rl_pauseGame);
        llBtnContainer =findViewById(R.id.ll_btn_container);
        rl_startGame = findViewById(R.id.rl_startGame);
        btn_pauseGame = findViewById(R.id.btn_pauseGame);
        btn_pauseGame.setOnClickListener(this);
        btnBeginner=findViewById(R.id.btn_beginner);
        btnIntermediate=findViewById(R.id.btn_intermediate);
        btnHard=findViewById(R.id.btn_hard);
        btnShare=findViewById(R.id.btn_share);
        btnBeginner.setOnClickListener(this);
        btnIntermediate.setOnClickListener(this);
        btnHard.setOnClickListener(this);
        btn_leaderboard.setOnClickListener(this);
        btnShare.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. An id with no case here falls through and does
        // nothing.
        switch (view.getId()){
            case R.id.btn_beginner:
                // Every level button follows the same order. It hides the overlay, starts loading
                // an interstitial for the end of this game, sets the level on the view, then
                // starts the game.
                rl_startGame.setVisibility(View.GONE);
                loadInterstitialAd();
                sv_view.setGameLevel(MyStackView.BEGINNER);
                sv_view.startGame();
                break;
            case R.id.btn_intermediate:
                rl_startGame.setVisibility(View.GONE);
                loadInterstitialAd();
                sv_view.setGameLevel(MyStackView.INTERMEDIATE);
                sv_view.startGame();
                break;
            case R.id.btn_hard:
                rl_startGame.setVisibility(View.GONE);
                loadInterstitialAd();
                sv_view.setGameLevel(MyStackView.HARD);
                sv_view.startGame();
                break;
            case R.id.btn_share:
                shareApp();
                break;
            case R.id.btn_leaderboard:
                showLeaderboard();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks, so no redraw is posted to a destroyed view.
        // The players are released here and must not be started again after this.
        timer.cancel();
        tapPlayer.release();
        doubleSlabPlayer.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the leaderboard screen's result is examined here.
        if (requestCode == RC_LEADERBOARD_UI){
            if (resultCode == RESULT_OK) {
               String result = data.getStringExtra("result");

            }
        }

    }

    /**
     * Builds the games sign-in client and tries to connect without showing UI. On success the
     * leaderboards client is kept in the field.
     */
    private void initGoogleClientAndSignin() {
        // Create the client used to sign in to Google services.
        googleSignInClient = GoogleSignIn.getClient(MainActivity.this,
                new GoogleSignInOptions.Builder(
                        GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .build());
        // Silent sign-in succeeds only when access was granted earlier. Otherwise the task fails,
        // and the error is logged here.
        googleSignInClient.silentSignIn().addOnCompleteListener(
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            // The signed in account is stored in the task's result.
                            GoogleSignInAccount signedInAccount = task.getResult();
                            leaderboardsClient = Games.getLeaderboardsClient(MainActivity.this, signedInAccount);
                        } else {
                            Log.e("Error", "signInError", task.getException());
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            // A failed task reaches both listeners, so a failure is logged by the completion
            // listener and also shown as a toast here.
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(MainActivity.this, "Play Games Services not coneected.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Start a sign in activity.
     */
    private void startSignInIntent() {
        // Opens the interactive Google sign-in screen. Its result comes back to onActivityResult
        // under RC_SIGN_IN.
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        Intent intent = signInClient.getSignInIntent();
        startActivityForResult(intent, RC_SIGN_IN);
    }

    private void showLeaderboard(){
        // With no signed-in account this only starts sign-in, and the user has to press the
        // leaderboard button again afterwards to see the board.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if(account == null){
            startSignInIntent();
        }
        else {
            // Get the leaderboard Intent
            LeaderboardsClient leaderboardsClient = Games.getLeaderboardsClient(MainActivity.this, account);
            // Asks the games client for the leaderboard screen's intent. It is started only on
            // success, and a failure shows a toast.
            leaderboardsClient.getLeaderboardIntent(getString(R.string.leaderboard_high_score))
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            startActivityForResult(intent, RC_LEADERBOARD_UI);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Toast.makeText(MainActivity.this, "Play Games Services not connected.", Toast.LENGTH_LONG).show();
                }
            });

            if (leaderboardsClient != null) {
                // Fetches the player's all-time public score as well, so a higher score held on
                // the leaderboard replaces a lower local best. The listener is tied to this
                // activity, so it is dropped when the activity stops.
                leaderboardsClient.loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_high_score),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                        .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                            @Override
                            public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                                LeaderboardScore score;
                                // Stays 0 when the response holds no score, and only that 0 is
                                // logged.
                                long leaderboardHighScore=0;
                                if (leaderboardScoreAnnotatedData != null) {
                                    if (leaderboardScoreAnnotatedData.get() != null) {
                                        score = leaderboardScoreAnnotatedData.get();
                                        leaderboardHighScore = score.getRawScore();
                                        Log.d(TAG, "LeaderBoard: " + Long.toString(leaderboardHighScore));
                                        if (prefsHelper.isPrefExists(HIGH_SCORE)) {
                                            int high_score = prefsHelper.getPref(HIGH_SCORE);
                                            // With 25 stored locally and 40 on the leaderboard, 40
                                            // is saved and shown. A leaderboard score at or below
                                            // the local best changes nothing.
                                            if (leaderboardHighScore > high_score) {
                                                // The raw score is a long and is narrowed to int for
                                                // storage, so values above Integer.MAX_VALUE would
                                                // wrap.
                                                prefsHelper.savePref(HIGH_SCORE, (int) leaderboardHighScore);
                                                tv_highestScore.setText(String.valueOf(leaderboardHighScore));
                                            }
                                        } else {
                                            prefsHelper.savePref(HIGH_SCORE, (int) leaderboardHighScore);
                                            tv_highestScore.setText(String.valueOf(leaderboardHighScore));
                                        }

                                    } else {
                                        Log.d(TAG, "LeaderBoard: " + ".get() is null");
                                    }
                                } else {
                                    Log.d(TAG, "LeaderBoard: " + Long.toString(leaderboardHighScore));
                                }

                            }
                        })
                        .addOnFailureListener(new OnFailureListener(){
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Toast.makeText(MainActivity.this, "Failure", Toast.LENGTH_SHORT).show();
                                Log.d(TAG, "LeaderBoard: " + "FAILURE");
                            }
                        });
            }
        }

    }
    /**
     * Network state is checked once, from onCreate. A device that is offline at launch keeps the
     * banner hidden until the activity is created again.
     */
    private void setAdRequest() {
        if(NetworkUtil.isNetworkConnected(MainActivity.this)) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    private void loadInterstitialAd(){
        // Interstitials load only in release builds, so in debug builds mInterstitialAd stays null
        // and showInterstitial never shows anything.
        if(!BuildConfig.DEBUG){
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // Stored so showInterstitial can show this ad when the game ends. The
                            // full-screen callback is attached before it can be shown.
                            mInterstitialAd = interstitialAd;
                            Log.i(TAG, "onAdLoaded");
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    mInterstitialAd = null;
                                    Log.d("TAG", "The ad was dismissed.");
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    mInterstitialAd = null;
                                    Log.d("TAG", "The ad failed to show.");
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    Log.d("TAG", "The ad was shown.");
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Handle the error
                            Log.i(TAG, loadAdError.getMessage());
                            // Clearing the field after a failed load means a game that ends
                            // afterwards shows no ad.
                            mInterstitialAd = null;
                        }
                    });
        }
    }
    private void showInterstitial() {
        // Does nothing while no ad is loaded, so the end of a game never waits on an ad.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(MainActivity.this);
        }
    }
    private void shareApp(){
        // Checks only the write permission. If it is granted, the screenshot share runs at once.
        // Otherwise the permission dialog opens, and onRequestPermissionsResult continues the
        // share.
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSION_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        } else{
            takeScreenShot();
        }

    }
    /**
     * The buttons and banner are hidden and the overlay made transparent, so the capture shows the
     * game and scores alone. An IOException shares the text alone, and the restore also runs after
     * the try, so the UI still comes back.
     */
    private void takeScreenShot() {

        // A banner hidden at launch for want of network stays hidden after the capture.
        int adVisibility = mAdView.getVisibility();
        llBtnContainer.setVisibility(View.GONE);
        mAdView.setVisibility(View.GONE);
        // Fully transparent ARGB, so the game behind the start overlay shows through in the
        // capture.
        rl_startGame.setBackgroundColor(Color.parseColor("#00000000"));

        //create bitmap screen capture
        View v1 = getWindow().getDecorView();
        // Month, day, year, then hour, minute and second go into the file name, so captures taken
        // at different seconds get separate files.
        CharSequence date = DateFormat.format("MM-dd-yyyy_hh-mm-ss", new Date());
        try {
            // Saves into a subfolder of the app's own external pictures directory, created on
            // first use.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),"FilShare");
            if (!file.exists()){
                file.mkdir();
            }
            final String mPath = file.toString()+"/"+"Stack2D-" + date + ".jpeg";
            // The cache is enabled only long enough to read it. createBitmap copies it, so the
            // bitmap stays valid after the cache is turned off.
            v1.setDrawingCacheEnabled(true);
            Bitmap bm = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);
            File imageFile = new File(mPath);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            // JPEG quality on the 0–100 scale.
            int quality = 90;
            bm.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

            // The chooser starts asynchronously, so restoring the UI right after does not change
            // the image already written to the file.
            shareScreenShot(imageFile);
            llBtnContainer.setVisibility(View.VISIBLE);
            mAdView.setVisibility(adVisibility);
            // Semi-transparent black with alpha 0x8a, 138 of 255, which is the overlay's dimmed
            // look outside captures.
            rl_startGame.setBackgroundColor(Color.parseColor("#8a000000"));
        } catch (IOException e) {
            e.printStackTrace();
            shareWithoutImage();
        }
        // This restore runs after both the success path and the IOException path, so the buttons,
        // banner and overlay come back either way.
        llBtnContainer.setVisibility(View.VISIBLE);
        mAdView.setVisibility(adVisibility);
        rl_startGame.setBackgroundColor(Color.parseColor("#8a000000"));
    }
    private void shareScreenShot(File imageFile) {
        // The authority is the application id, then the local class name, then ".provider", for
        // example "com.teldetro.rightleft.MainActivity.provider". It must match the FileProvider
        // declared for the app, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(
                MainActivity.this,
                BuildConfig.APPLICATION_ID + "." +this.getLocalClassName()+".provider", imageFile);

        String text;
        // Falls back to 0 when no high score has been stored yet.
        int bestScore = prefsHelper.getPref(HIGH_SCORE, 0);
        if (currentScore==0){
            text = "My highest score is "+bestScore+" in #Stack2d. Download now \n"+APP_LINK;
        }else{
            text = "I scored "+currentScore+" and my highest score is "+bestScore+" in #Stack2d. Download now \n"+APP_LINK;
        }

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        // The type is any image, and both the text and the file stream are attached. Each
        // receiving app decides which of them it uses.
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, text);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Starting the chooser can throw ActivityNotFoundException, and that case becomes a short
        // toast.
        try {
            startActivity(Intent.createChooser(share, "Share With"));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(MainActivity.this, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Text-only share, used when storage permission is refused or the screenshot can't be written.
     */
    private void shareWithoutImage(){
        String text;
        int bestScore = prefsHelper.getPref(HIGH_SCORE, 0);
        if (currentScore==0){
            text = "My highest score is "+bestScore+" in #Stack2d. Download now \n"+APP_LINK;
        }else{
            text = "I scored "+currentScore+" and my highest score is "+bestScore+" in #Stack2d. Download now \n"+APP_LINK;
        }
        Intent share = new Intent();
        share.setType("text/plain");
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(Intent.createChooser(share, "Share Stack2D"));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(MainActivity.this, "No App Available", Toast.LENGTH_SHORT).show();
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // A grant of the first requested permission goes on to the screenshot share. A denial,
            // or an empty result, falls back to the text-only share, so the user always gets a
            // share sheet.
            case REQUEST_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takeScreenShot();
                } else {
                    shareWithoutImage();
                }
            }
        }
    }

}
