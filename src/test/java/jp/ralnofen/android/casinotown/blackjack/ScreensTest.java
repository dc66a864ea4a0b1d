/*
 * Drives the blackjack activity under Robolectric with the Play helper, and checks each screen
 * change by the type of activity.screen after a run of frames, a tap or a button click. The tests
 * cover the logo, title, table, result and game-over screens, the window flags, finishing on a
 * broadcast, a pause or the error dialog, and the scaling of layout sizes. Each test builds its
 * own Play, so the tests do not depend on the order they run in.
 */
package jp.ralnofen.android.casinotown.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import jp.ralnofen.android.casinotown.cards.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The screens, their transitions and the activity's rules. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void launchShowsTheLogoFullScreenThenTheTitleAfterFiveSecondsOfFrames() {
        Play play = Play.launch();
        Window window = play.activity.getWindow();
        // FLAG_FULLSCREEN is one bit among the window's flags, so it is masked out rather than
        // compared with the whole value.
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue(play.activity.screen instanceof LogoScene);

        // The logo still shows after 4900 and the title after a further 1000, so the switch falls
        // between those totals, 4900 and 5900.
        play.frames(4900);
        assertTrue(play.activity.screen instanceof LogoScene);
        play.frames(1000);
        assertTrue(play.activity.screen instanceof TitleScreen);
    }

    @Test
    public void aTapOnTheLogoGoesToTheTitle() {
        Play play = Play.launch();
        // At 1000 the count is well short of the 4900 at which the logo still showed above, so
        // here the title can only come from the tap.
        play.frames(1000);
        play.tap();
        play.frames(600);
        assertTrue(play.activity.screen instanceof TitleScreen);
    }

    @Test
    public void titlePlaysItsMusicAtHalfVolumeReleasingThePlayerItReplacesAndStartGoesToTheTable() {
        Play play = Play.launch();
        // 5600 is past the logo's switch, which lies between 4900 and 5900, so the title is
        // showing from here; later tests start from the same count.
        play.frames(5600);
        assertTrue(Play.music(play.activity.screen, "bgmPlayer").isPlaying());
        // Robolectric's shadow keeps the volume the player was given, and 0.5 on the left channel
        // is the half volume.
        assertEquals(0.5f, shadowOf(Play.music(play.activity.screen, "bgmPlayer")).getLeftVolume(), 0.001f);
        // A second SoundManager is made only so its private mediaPlayer can be read before
        // playMusic, which lets the test check that playMusic moves the player it replaces to END.
        SoundManager sound = new SoundManager(play.activity);
        MediaPlayer replaced = (MediaPlayer) Play.field(sound, "mediaPlayer");
        sound.playMusic(play.activity, R.raw.ylbgm01);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(replaced).getState());

        play.click(R.id.co_title_button_start);
        play.frames(1000);
        assertTrue(play.activity.screen instanceof BlackjackScene);
    }

    @Test
    public void endOnTheTitleFinishesTheActivity() {
        Play play = Play.launch();
        play.frames(5600);
        play.click(R.id.co_title_button_end);
        assertTrue(play.activity.isFinishing());
    }

    @Test
    public void losingTheLastChipsLeadsToGameOverAndToTheTitleTenSecondsLater() {
        // lastChipsLost leaves the player with no chips, and 4500 later the result has given way
        // to game over.
        Play play = lastChipsLost();
        play.frames(4500);
        assertTrue(play.activity.screen instanceof GameOverScreen);

        // Game over still shows after 9000 more and the title after 2000 beyond that, so game over
        // lasts between 9000 and 11000.
        play.frames(9000);
        assertTrue(play.activity.screen instanceof GameOverScreen);
        play.frames(2000);
        assertTrue(play.activity.screen instanceof TitleScreen);
    }

    @Test
    public void tapsSkipTheResultToGameOverAndGameOverToTheTitle() {
        Play play = lastChipsLost();
        // This tap comes during the result, before any frames run, so the skip to game over comes
        // from the tap and not from the timer.
        play.tap();
        play.frames(1000);
        assertTrue(play.activity.screen instanceof GameOverScreen);
        play.tap();
        play.frames(1000);
        assertTrue(play.activity.screen instanceof TitleScreen);
    }

    /**
     * A table with 5 chips bets all 5 on 10 and 6 against the dealer's 10 and 8, so 16 loses to 18
     * and the chips run out.
     */
    private static Play lastChipsLost() {
        Play play = Play.table(5);
        play.deal(5, 10, 6, 10, 8);
        play.standToResult();
        return play;
    }

    @Test
    public void theClearBroadcastFinishesTheActivity() {
        Play play = Play.launch();
        play.activity.sendBroadcast(new Intent("jp.mobileart.android.casino.CLEAR_ACTIVITY"));
        // The broadcast's receiver runs on the main looper, so the looper is idled before
        // finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(play.activity.isFinishing());
    }

    @Test
    public void theBackKeyDoesNothingAndAPauseFinishes() {
        Play play = Play.launch();
        // onKeyDown returns false for back and the activity keeps running, so the key neither
        // finishes it nor is handled.
        assertFalse(play.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(play.activity.isFinishing());
        // Pausing through the controller is enough to finish the activity, with no other call
        // made.
        play.controller.pause();
        assertTrue(play.activity.isFinishing());
    }

    @Test
    public void layoutSizeRateScalesTheMarginsAndSizesOfAnInflatedLayout() throws Exception {
        Play play = Play.launch();
        play.frames(5600);
        ViewGroup.MarginLayoutParams start = params(play, R.id.co_title_button_start);
        // 160 and 8 are the sizes before scaleRate is changed, as the title layout was first
        // loaded.
        assertEquals(160, start.width);
        assertEquals(8, start.topMargin);

        // scaleRate is private in RootActivity, so reflection sets it to 1.5 before loadLayout
        // inflates the title again with it.
        java.lang.reflect.Field rate = RootActivity.class.getDeclaredField("scaleRate");
        rate.setAccessible(true);
        rate.setFloat(play.activity, 1.5f);
        play.activity.loadLayout(R.layout.title);
        start = params(play, R.id.co_title_button_start);
        // Each size is the base size times 1.5; for example, the width 160 becomes 240.
        assertEquals(240, start.width);
        assertEquals(72, start.height);
        assertEquals(12, start.leftMargin);
        // MATCH_PARENT is a negative marker constant, and it must come through as it is rather
        // than multiplied.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params(play, R.id.fade_view).width);
    }

    private static ViewGroup.MarginLayoutParams params(Play play, int id) {
        View view = play.activity.findViewById(id);
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    @Test
    public void aLayoutThatCannotBeLoadedShowsTheErrorDialogWhoseOkFinishes() {
        Play play = Play.launch();
        play.frames(1000);
        // Changing to menu_common_option cannot build a screen, and that failure is what brings up
        // the error dialog.
        play.activity.changeScreen(R.layout.menu_common_option);
        play.frames(1000);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sorry. Error CreateLayout. Shutdown Application.", shadowOf(dialog).getMessage().toString());
        // The dialog alone does not finish the activity; only a click on its neutral button does,
        // once 20 more frames have run.
        assertFalse(play.activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        play.frames(20);
        assertTrue(play.activity.isFinishing());
    }
}
