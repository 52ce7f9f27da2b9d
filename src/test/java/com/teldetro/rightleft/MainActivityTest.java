/*
 * Drives MainActivity end to end under Robolectric through Player, which builds the activity,
 * clicks its views, draws stack frames and drops slabs at chosen edges. The assertions read views,
 * toasts, started intents, permission requests and a few private fields. The Play services classes
 * are in-memory stubs, so sign-in is whatever SignInForTests last set. A leaderboard client made
 * here for the same account shares the scores the activity submits. That sign-in is static and
 * outlives a test, which is why each test ends by signing out.
 */
package com.teldetro.rightleft;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.teldetro.rightleft.ApplicationMetadata.HIGH_SCORE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.SignInForTests;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.teldetro.rightleft.data.PrefsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** The jobs of the one screen, driven as a player would. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * assertArrayEquals compares in order, so this must list the permissions in the order the
     * activity requests them.
     */
    private static final String[] STORAGE = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    /**
     * Without this, a test after the signed-in one would launch signed in, see no sign-in toast
     * and start no sign-in intent.
     */
    @After
    public void signOut() {
        SignInForTests.signOut();
    }

    @Test
    public void launchShowsBannerSignInToastAndStoredBestScore() {
        // Saved before Player builds the activity, because the best score is already on screen
        // right after launch.
        new PrefsHelper(RuntimeEnvironment.getApplication()).savePref(HIGH_SCORE, 42);
        Player player = new Player();

        assertNotNull(player.activity.sv_view);
        assertEquals(View.VISIBLE, player.activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, player.activity.findViewById(R.id.rl_startGame).getVisibility());
        // With no account set, the stub's silent sign-in fails and the activity shows this toast;
        // the text must match the app's string character for character.
        assertEquals("Play Games Services not coneected.", ShadowToast.getTextOfLatestToast());
        assertEquals("42", player.text(R.id.tv_highestScore));
        // Passes whether the screen has no action bar or a hidden one.
        assertFalse(player.activity.getActionBar() != null && player.activity.getActionBar().isShowing());
    }

    @Test
    public void recreatingTheScreenStopsTheOldRedrawTimer() throws InterruptedException {
        // java.util.Timer names its thread Timer-N, so the threads alive before launch are
        // recorded to tell the activity's timer apart from any left by earlier tests.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        Player player = new Player();
        Set<Thread> timers = newTimerThreads(before);
        assertEquals(1, timers.size());

        // Counting the old timer as already present makes the next count see only timers the
        // recreated activity starts; exactly one means it started a single one.
        before.addAll(timers);
        player.controller.recreate();
        assertEquals(1, newTimerThreads(before).size());
        // A Timer thread ends only after its Timer is cancelled, so the old one must be gone
        // within two seconds of recreation.
        for (Thread timer : timers) {
            timer.join(2000);
            assertFalse(timer.isAlive());
        }
    }

    private static Set<Thread> newTimerThreads(Set<Thread> before) {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && !before.contains(thread)) {
                timers.add(thread);
            }
        }
        return timers;
    }

    @Test
    public void launchOfflineHidesBanner() {
        Context app = RuntimeEnvironment.getApplication();
        // The shadow is set before Player builds the activity, so the launch already sees no
        // active network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertEquals(View.GONE, new Player().activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void gameRunsFromLevelButtonToGameOverAndBestScoreIsKept() {
        Player player = new Player();
        player.click(R.id.btn_beginner);
        assertEquals(View.GONE, player.activity.findViewById(R.id.rl_startGame).getVisibility());

        // The base slab spans 290..790, so a drop at 290 is exact: 2 points and the double-slab
        // sound.
        player.dropAt(290);
        assertEquals("2", player.text(R.id.tv_score));
        assertTrue(player.activity.doubleSlabPlayer.isPlaying());
        // 100..600 is cut to 290..600, a partial drop worth one beginner point, with the plain tap
        // sound.
        player.dropAt(100);
        assertEquals("3", player.text(R.id.tv_score));
        assertTrue(player.activity.tapPlayer.isPlaying());
        // The moving slab keeps the top's 310 px width, so 605..915 lies wholly right of 290..600
        // and the game ends with score 3.
        player.dropAt(605);

        assertEquals("3", player.text(R.id.tv_latestScore));
        assertEquals("0", player.text(R.id.tv_score));
        assertEquals(View.VISIBLE, player.activity.findViewById(R.id.rl_startGame).getVisibility());
        assertEquals("3", player.text(R.id.tv_highestScore));

        // A lower second game starts from an empty stack and leaves the best score.
        player.click(R.id.btn_intermediate);
        player.frame();
        assertEquals(1, player.list("rectList").size());
        // At intermediate, 581..1081 is cut to 581..790 for 2 points; 878 lies beyond 790, ending
        // the game at 2.
        player.dropAt(581);
        player.dropAt(878);
        assertEquals("2", player.text(R.id.tv_latestScore));
        assertEquals("3", player.text(R.id.tv_highestScore));

        // A fresh activity reads the kept best back from preferences.
        assertEquals("3", new Player().text(R.id.tv_highestScore));
    }

    @Test
    public void interstitialLoadedAtLevelStartIsShownOnceAtGameOver() {
        Player player = new Player();
        player.click(R.id.btn_beginner);
        // The stub loads an ad at once, so the activity holds one as soon as a level starts.
        assertNotNull(Player.field(player.activity, "mInterstitialAd"));

        // 580 then 800 ends a one-point game. The stub reports the ad shown and then dismissed at
        // once, after which the activity no longer holds it.
        player.dropAt(580);
        player.dropAt(800);
        assertNull(Player.field(player.activity, "mInterstitialAd"));
    }

    @Test
    public void leaderboardSignedOutStartsSignIn() {
        Player player = new Player();
        player.click(R.id.btn_leaderboard);

        ShadowActivity.IntentForResult started = shadowOf(player.activity).getNextStartedActivityForResult();
        // The stub's sign-in intent carries only this action, and 1313 is the request code the
        // activity starts it with.
        assertEquals(1313, started.requestCode);
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, started.intent.getAction());
    }

    @Test
    public void leaderboardSignedInGetsGameScoresAndRaisesALowerLocalBest() {
        // Signed in before launch, so the stub's silent sign-in succeeds and no not-connected
        // toast appears.
        GoogleSignInAccount account = SignInForTests.signIn();
        Player player = new Player();
        assertNull(ShadowToast.getTextOfLatestToast());
        String board = player.activity.getString(R.string.leaderboard_high_score);
        // Made for the same account, this client sees the same stored scores as the activity's.
        LeaderboardsClient leaderboard = Games.getLeaderboardsClient(player.activity, account);

        player.playShortGame();
        assertEquals(1, leaderboard.loadCurrentPlayerLeaderboardScore(board,
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).getResult().get().getRawScore());

        // 50 on the board beats the local best of 1, so opening the leaderboard, request 9004 for
        // this board, also lifts the shown best to 50.
        leaderboard.submitScore(board, 50);
        player.click(R.id.btn_leaderboard);
        ShadowActivity.IntentForResult started = shadowOf(player.activity).getNextStartedActivityForResult();
        assertEquals(9004, started.requestCode);
        assertEquals(board, started.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        assertEquals("50", player.text(R.id.tv_highestScore));

        PrefsHelper prefs = new PrefsHelper(player.activity);
        // A local best above the board's score is left as it is.
        prefs.savePref(HIGH_SCORE, 100);
        player.click(R.id.btn_leaderboard);
        assertEquals(100, prefs.getPref(HIGH_SCORE));
    }

    @Test
    public void shareAsksForStorageThenSharesAScreenshotThroughTheFileProvider() {
        Player player = new Player();
        // Sharing first asks for both storage permissions with request code 1.
        player.click(R.id.btn_share);
        ShadowActivity.PermissionsRequest request = shadowOf(player.activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);

        // Robolectric does not deliver a permission result itself, so the grant is made on the
        // shadow and the callback is called by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        player.activity.onRequestPermissionsResult(1, STORAGE, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});

        // The screenshot is written to the app's external pictures folder under FilShare; exactly
        // one non-empty file is expected.
        File[] shots = new File(player.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FilShare").listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);
        Intent chooser = shadowOf(player.activity).getNextStartedActivity();
        assertEquals("Share With", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.teldetro.rightleft.MainActivity.provider", uri.getAuthority());
        // No game has been played, so the best score in the text is 0.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("My highest score is 0 in #Stack2d."));
        // After the capture, the buttons, the banner and the start panel's translucent black
        // background are all in place.
        assertEquals(View.VISIBLE, player.activity.findViewById(R.id.ll_btn_container).getVisibility());
        assertEquals(View.VISIBLE, player.activity.findViewById(R.id.adView).getVisibility());
        assertEquals(0x8a000000, ((ColorDrawable) player.activity.findViewById(R.id.rl_startGame).getBackground()).getColor());
    }

    @Test
    public void shareRefusedSharesTheTextAloneOrToastsWithNoAppToTakeIt() {
        Player player = new Player();
        // A one-point game, so the text gives both the score and the best as 1.
        player.playShortGame();
        player.click(R.id.btn_share);
        // With storage refused, only text is shared, under a different chooser title.
        player.activity.onRequestPermissionsResult(1, STORAGE, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});

        Intent chooser = shadowOf(player.activity).getNextStartedActivity();
        assertEquals("Share Stack2D", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I scored 1 and my highest score is 1 in #Stack2d."));

        // With activity checking on, Robolectric will not start an intent that no app resolves,
        // and the activity answers with this toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        player.activity.onRequestPermissionsResult(1, STORAGE, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals("No App Available", ShadowToast.getTextOfLatestToast());
    }
}
