/*
 * Drives the in-game menu from the idle table. The status page shows the saved counts, the option
 * sliders change and save the SE and BGM volumes, closing the menu enables the table buttons
 * again, and the return-to-title confirmation works for both no and yes. A second test saves chips
 * and volumes before launch and checks that the title screen and then the game read them.
 */
package jp.ralnofen.android.casinotown.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.SeekBar;

import jp.ralnofen.android.casinotown.cards.BetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The in-game menu and the state saved between launches. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void theMenuShowsTheStatsChangesAndSavesTheVolumesAndReturnsToTheTitle() {
        // Saves win and blackjack counts so the status page can be checked for them.
        Play.saved("WIN", 7);
        Play.saved("BJ", 2);
        Play play = Play.table(1000);
        BlackjackScene scene = play.scene();
        // The bet window is opened and cancelled first, so the menu opens from the idle table with
        // no bet placed.
        play.click(scene.startBetButton);
        play.click(scene.betDialog.findViewById(R.id.bj_betwindow_button_cancel));
        play.click(scene.menuButton);
        BetDialog menu = (BetDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // While the menu shows, both the menu button and the bet button are disabled.
        assertFalse(scene.menuButton.isEnabled() || scene.startBetButton.isEnabled());
        Object status = Play.field(menu.findViewById(R.id.blackjack_status_parameter), "text");
        // The status text holds one value per line; the saved 7 and 2 appear as the fourth and
        // sixth values, and the others are zero.
        assertTrue(((String) status).startsWith("0\n0\n0\n7\n0\n2\n0\n"));

        play.click(menu.findViewById(R.id.menu_option));
        ((SeekBar) menu.findViewById(R.id.seekBar1)).setProgress(20);
        ((SeekBar) menu.findViewById(R.id.seekBar2)).setProgress(40);
        // Slider 1 at 20 gives an SE volume of 0.2 and slider 2 at 40 a music volume of 0.4, so
        // progress 0 to 100 maps onto 0.0 to 1.0.
        assertEquals(0.2f, (Float) Play.field(Play.field(play.game(), "sound"), "seVolume"), 0.001f);
        assertEquals(0.4f, shadowOf(Play.music(play.game(), "sound")).getLeftVolume(), 0.001f);
        play.click(menu.findViewById(R.id.menu_close));
        assertFalse(menu.isShowing());
        assertTrue(scene.menuButton.isEnabled() && scene.startBetButton.isEnabled());
        // The raw slider values, not the fractions, are saved by the time the menu closes.
        assertEquals(20, Play.saved("SE"));
        assertEquals(40, Play.saved("BGM"));

        play.click(scene.menuButton);
        menu = (BetDialog) ShadowDialog.getLatestDialog();
        play.click(menu.findViewById(R.id.menu_return_title));
        Dialog ask = ShadowDialog.getLatestDialog();
        // No closes only the confirmation, and the menu stays up.
        play.click(ask.findViewById(R.id.menu_return_title_no));
        assertFalse(ask.isShowing());
        assertTrue(menu.isShowing());
        play.click(menu.findViewById(R.id.menu_return_title));
        play.click(ShadowDialog.getLatestDialog().findViewById(R.id.menu_return_title_yes));
        // Frames run after yes so the switch to the title screen can finish.
        play.frames(600);
        assertFalse(menu.isShowing());
        assertTrue(play.activity.screen instanceof TitleScreen);
    }

    @Test
    public void theNextLaunchReadsTheSavedChipsAndVolumes() {
        Play.saved("TOTAL_COIN", 1234);
        Play.saved("BGM", 30);
        Play.saved("SE", 70);
        Play play = Play.launch();
        // Waits the same 5600 ms that Play.table waits before the title's start button is clicked.
        play.frames(5600);
        // The saved 30 and 70 come back as volumes 0.3 and 0.7 on the title screen's player.
        assertEquals(0.3f, shadowOf(Play.music(play.activity.screen, "bgmPlayer")).getLeftVolume(), 0.001f);
        assertEquals(0.7f, (Float) Play.field(Play.field(play.activity.screen, "bgmPlayer"), "seVolume"), 0.001f);

        play.click(R.id.co_title_button_start);
        play.until(41);
        // After start, the game picks up the saved chip total and both volumes.
        assertEquals(1234, play.game().getChips());
        assertEquals(0.3f, shadowOf(Play.music(play.game(), "sound")).getLeftVolume(), 0.001f);
        assertEquals(0.7f, (Float) Play.field(Play.field(play.game(), "sound"), "seVolume"), 0.001f);
    }
}
