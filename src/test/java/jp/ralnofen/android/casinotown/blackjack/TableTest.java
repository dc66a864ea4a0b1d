/*
 * Plays blackjack rounds on the table scene through its real buttons and checks chips, bets, saved
 * statistics and which buttons are enabled at each step. Play deals a fixed order of cards after
 * the bet. By the totals asserted below, the first value passed to deal is the bet, the next two
 * are the player's cards, the next two are the dealer's, and the rest are drawn in turn. Game
 * states are compared as the raw numbers that getState returns.
 */
package jp.ralnofen.android.casinotown.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import jp.ralnofen.android.casinotown.cards.TrumpDrawManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The table's bet window, rounds and refill, played with its buttons. */
@RunWith(RobolectricTestRunner.class)
public class TableTest {

    @Test
    public void betWindowChipsFollowTheChipsOkDealsAndCancelGivesTheBetBack() {
        Play play = Play.table(120);
        BlackjackScene scene = play.scene();
        // The start-bet button is the only way into the bet window, and it hides while the window
        // is open.
        assertEquals(View.VISIBLE, scene.startBetButton.getVisibility());

        play.click(scene.startBetButton);
        assertTrue(scene.betDialog.isShowing());
        assertEquals(View.INVISIBLE, scene.startBetButton.getVisibility());
        // With 120 chips the 5, 25 and 100 chips fit but 500 does not, and OK stays off while
        // nothing is bet.
        assertTrue(scene.bet5Button.isEnabled() && scene.bet25Button.isEnabled() && scene.bet100Button.isEnabled());
        assertFalse(scene.bet500Button.isEnabled());
        assertFalse(scene.betOkButton.isEnabled());

        // The 100 bet leaves 120 - 100 = 20, so 25 and 100 no longer fit while 5 still does, and
        // OK turns on now that the bet is above zero.
        play.click(scene.bet100Button);
        assertEquals(100, play.game().getTotalBet());
        assertEquals(20, play.game().getChips());
        assertTrue(scene.bet5Button.isEnabled() && scene.betOkButton.isEnabled());
        assertFalse(scene.bet25Button.isEnabled() || scene.bet100Button.isEnabled());

        // Cancel gives back the whole 100 rather than leaving any of it on the table, so the chips
        // return to 120.
        play.click(scene.betDialog.findViewById(R.id.bj_betwindow_button_cancel));
        assertFalse(scene.betDialog.isShowing());
        assertEquals(0, play.game().getTotalBet());
        assertEquals(120, play.game().getChips());
        assertEquals(41, play.game().getState());

        play.click(scene.startBetButton);
        play.click(scene.bet5Button);
        // OK keeps the 5 taken from the chips, 120 - 5 = 115, and the round goes on to state 4.
        play.click(scene.betOkButton);
        assertFalse(scene.betDialog.isShowing());
        assertEquals(115, play.game().getChips());
        play.until(4);
    }

    @Test
    public void chipButtonsKeepTheBetAtMostOneThousand() {
        // With 5000 chips, the 1000 cap on the bet is the only limit the chip buttons meet.
        Play play = Play.table(5000);
        BlackjackScene scene = play.scene();
        play.click(scene.startBetButton);
        // After 500, another 500 would make exactly 1000, so it stays on; at 600 a 500 would make
        // 1100 and turns off, while 100 still fits.
        play.click(scene.bet500Button);
        assertTrue(scene.bet500Button.isEnabled());
        play.click(scene.bet100Button);
        assertFalse(scene.bet500Button.isEnabled());
        assertTrue(scene.bet100Button.isEnabled());
        play.click(scene.bet100Button);
        play.click(scene.bet100Button);
        play.click(scene.bet100Button);
        play.click(scene.bet100Button);
        // Four more 100s reach exactly 1000, and even a 5 would pass the cap, so every chip button
        // is off.
        assertEquals(1000, play.game().getTotalBet());
        assertFalse(scene.bet5Button.isEnabled() || scene.bet25Button.isEnabled() || scene.bet100Button.isEnabled());
    }

    @Test
    public void dealGivesTwoCardsEachTheHoleCardDownAndTheGaugeStandsTheHandAfterTenSeconds() {
        Play play = Play.table(1000);
        // The player's 8 and 8 are a pair against the dealer's 10 and 7, so split is offered along
        // with the other actions.
        play.deal(100, 8, 8, 10, 7);
        BlackjackScene scene = play.scene();
        assertEquals(2, play.seat().cards.size());
        assertEquals(2, play.dealer().cards.size());
        // Dealer card 0 is the hole card and stays face down, while card 1 is the up card.
        assertFalse(play.dealer().cards.getCard(0).faceUp);
        assertTrue(play.dealer().cards.getCard(1).faceUp);
        for (View button : new View[] {scene.hitButton, scene.standButton, scene.doubleButton, scene.splitButton, scene.surrenderButton}) {
            assertTrue(button.isEnabled());
        }

        // After 9500 the player still has to act in state 4 with stand open; after 500 more, 10000
        // in all, the gauge has stood the hand.
        play.frames(9500);
        assertEquals(4, play.game().getState());
        assertTrue(scene.standButton.isEnabled());
        play.frames(500);
        assertFalse(scene.standButton.isEnabled());
        assertTrue(play.seat().standing);
    }

    @Test
    public void hitAddsACardAndOffersHitAndStandAgainThenStandPlaysTheDealer() {
        Play play = Play.table(1000);
        // 10 and 2 make 12, and the hit draws the 5 that follows the dealer's cards, for 17.
        play.deal(100, 10, 2, 10, 7, 5);
        BlackjackScene scene = play.scene();
        play.click(scene.hitButton);
        play.frames(3200);
        assertEquals(3, play.seat().cards.size());
        assertEquals(17, play.seat().hardTotal);
        assertTrue(scene.hitButton.isEnabled() && scene.standButton.isEnabled());
        // Once a card has been hit, surrender and double are no longer offered.
        assertFalse(scene.surrenderButton.isEnabled() || scene.doubleButton.isEnabled());

        // 17 against the dealer's 17 gives the bet back, so the chips return to 1000.
        play.standToResult();
        assertEquals(2, play.seat().result);
        assertEquals(1000, play.game().getChips());
    }

    @Test
    public void doubleDownDoublesTheBetAndDealsOneCard() {
        Play play = Play.table(1000);
        // 5 and 6 make 11, and doubling adds another 100, 1000 - 200 = 800, then draws exactly one
        // card, the 10, for 21.
        play.deal(100, 5, 6, 10, 7, 10);
        play.click(play.scene().doubleButton);
        play.frames(1400);
        assertEquals(3, play.seat().cards.size());
        assertEquals(200, play.game().getTotalBet());
        assertEquals(800, play.game().getChips());
        play.until(17);
        assertEquals(0, play.seat().result);
        // 21 beats the dealer's 17 and pays twice the doubled 200: 800 + 400 = 1200.
        assertEquals(1200, play.game().getChips());
    }

    @Test
    public void surrenderGivesHalfTheBetBack() {
        Play play = Play.table(1000);
        play.deal(100, 10, 6, 10, 7);
        // Surrendering 16 against 17 returns 50 of the 100 bet, 1000 - 100 + 50 = 950, and the
        // round is saved as a loss.
        play.click(play.scene().surrenderButton);
        play.until(17);
        assertEquals(950, play.game().getChips());
        assertEquals(1, Play.saved("LOSE"));
    }

    @Test
    public void splitMakesTwoHandsAndTheButtonsActOnTheSplitHandFirst() {
        Play play = Play.table(1000);
        // Splitting the 8s gives each hand one of the two trailing 10s, for 18 apiece.
        play.deal(100, 8, 8, 10, 7, 10, 10);
        BlackjackScene scene = play.scene();
        play.click(scene.splitButton);
        play.until(8);
        play.frames(1800);
        BaseState splitHand = play.seat().splitHand;
        assertEquals(2, splitHand.cards.size());
        assertEquals(18, splitHand.hardTotal);
        assertEquals(18, play.seat().hardTotal);
        // The split hand carries its own 100, so the bet is 200 and the chips are 800.
        assertEquals(200, play.game().getTotalBet());
        assertEquals(800, play.game().getChips());
        assertTrue(scene.hitButton.isEnabled() && scene.standButton.isEnabled() && scene.doubleButton.isEnabled());

        // Stand acts on the split hand first, and standToResult later stands the seat's own hand.
        play.click(scene.standButton);
        assertTrue(splitHand.standing);
        play.until(9);
        play.frames(100);
        play.standToResult();
        assertEquals(0, splitHand.result);
        assertEquals(0, play.seat().result);
        // Both 18s beat 17 and each returns 200: 800 + 400 = 1200.
        assertEquals(1200, play.game().getChips());
    }

    @Test
    public void settlementPaysRecordsAndShowsThePayoutThenTheNextRoundBeginsAfterThreeAndAHalfSeconds() {
        // The play count is seeded at 9999999 before the table opens and must read the same after
        // a round is recorded.
        Play.saved("TOTAL_PLAY", 9999999);
        Play play = Play.table(1000);
        play.deal(100, 10, 9, 10, 7);
        // 19 beats 17, so 1000 - 100 + 200 = 1100, and TOTAL_COIN saves that total;
        // TOTAL_WIN_MONEY and MAX_GET_MONEY record the 200 paid back, not the 100 profit.
        play.standToResult();
        play.frames(100);
        assertEquals(0, play.seat().result);
        assertEquals(1100, play.game().getChips());
        assertEquals(1100, Play.saved("TOTAL_COIN"));
        assertEquals(1, Play.saved("WIN"));
        assertEquals(9999999, Play.saved("TOTAL_PLAY"));
        assertEquals(200, Play.saved("TOTAL_WIN_MONEY"));
        assertEquals(200, Play.saved("MAX_GET_MONEY"));
        // The payout and win images must be among the textures drawn, as Drawn reads them from the
        // recorded frames.
        assertTrue(Drawn.textures(play).contains(Drawn.texture(play, R.drawable.bj_po)));
        assertTrue(Drawn.textures(play).contains(Drawn.texture(play, R.drawable.co_win01)));

        // 100 + 3300 = 3400 after the stand the state still reads 17; the next round follows and
        // empties the hand.
        play.frames(3300);
        assertEquals(17, play.game().getState());
        play.until(41);
        assertEquals(0, play.seat().cards.size());
        // The discard pile holds the four cards of the last round, two from each side.
        assertEquals(4, ((TrumpDrawManager) Play.field(play.game(), "discard")).size());
    }

    @Test
    public void insuranceYesPaysHalfTheBetAndGoesOnToThePlayersTurn() {
        Play play = Play.table(1000);
        play.insuranceOffered(10, 6, 5, 10, 10);
        play.frames(500);
        BlackjackScene scene = play.scene();
        assertTrue(scene.insuranceDialog.isShowing());
        // After 500 the insurance progress bar has moved off zero, which shows its timer is
        // running.
        assertTrue(scene.insuranceProgress.getProgress() > 0);

        play.click(scene.insuranceDialog.findViewById(R.id.bj_insurance_yes));
        assertFalse(scene.insuranceDialog.isShowing());
        // Yes takes insurance of half the 100 bet: 1000 - 100 - 50 = 850.
        assertEquals(850, play.game().getChips());
        play.until(4);
        play.frames(100);
        play.standToResult();
        assertTrue(play.dealer().busted);
        // The dealer busts, so the hand returns 200 and the 50 insurance is lost: 850 + 200 =
        // 1050.
        assertEquals(1050, play.game().getChips());
    }

    @Test
    public void enteringTheTableWithFewerThanFiveChipsGivesFiveThousandAfterThreeSeconds() {
        // 3 is below 5, the smallest chip, so entering the table with it brings the 5000 refill.
        Play.saved("TOTAL_COIN", 3);
        Play play = Play.launch();
        play.frames(5600);
        play.click(R.id.co_title_button_start);
        play.until(40);
        play.frames(100);
        View image = play.activity.findViewById(R.id.blackjackgetcoin5000);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The image shows while the chips are still 3; the 5000 is added only after 3000 more, 3 +
        // 5000 = 5003, and then the image hides again.
        assertEquals(3, play.game().getChips());

        play.frames(3000);
        assertEquals(5003, play.game().getChips());
        assertEquals(41, play.game().getState());
        assertEquals(View.INVISIBLE, image.getVisibility());
    }
}
