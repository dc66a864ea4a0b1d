/*
 * Checks the blackjack rules by stacking the deck and playing rounds through the table's buttons,
 * then reading totals, flags, results and chips from the game. A result of 0 is a win, 1 a loss
 * and 2 a push. The tests cover soft and hard ace totals, the dealer drawing to 17, the blackjack
 * payout, busts, refilling the deck from the discard pile, the chip checks on double and split,
 * and insurance.
 */
package jp.ralnofen.android.casinotown.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.ralnofen.android.casinotown.cards.TrumpDrawManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the rounds rest on, each played from the table's buttons with the deck arranged. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void anAceCountsElevenUnlessThatBustsAndTwentyOneStandsTheHand() {
        Play play = Play.table(1000);
        // The player holds two aces, the dealer 10 up with 7 in the hole, and a 9 comes next.
        play.deal(100, 1, 1, 10, 7, 9);
        // Two aces count soft 12 (11 plus 1) and hard 2, and as a pair they allow a split.
        assertEquals(12, play.seat().softTotal);
        assertEquals(2, play.seat().hardTotal);
        assertTrue(play.scene().splitButton.isEnabled());
        // The hit draws the 9 for soft 21, so the hand stands by itself and beats the dealer's 17:
        // 1000 - 100 + 200 = 1100.
        play.click(play.scene().hitButton);
        play.until(17);
        assertEquals(21, play.seat().softTotal);
        assertEquals(0, play.seat().result);
        assertEquals(1100, play.game().getChips());

        play.nextRound();
        // Ace and 6 then a 10 would be soft 27, so the hand counts hard 17; softBust is set but
        // the hand is not busted.
        play.deal(100, 1, 6, 10, 7, 10);
        play.click(play.scene().hitButton);
        play.frames(3200);
        assertEquals(17, play.seat().hardTotal);
        assertTrue(play.seat().softBust);
        assertFalse(play.seat().busted);
        play.standToResult();
        // 17 against the dealer's 17 is a push, so the chips stay at 1100.
        assertEquals(2, play.seat().result);
        assertEquals(1100, play.game().getChips());
    }

    @Test
    public void theDealerDrawsToSeventeenOrMoreAndStandsOnASoftSeventeen() {
        Play play = Play.table(1000);
        // The player stands on 16; the dealer's 5 and 4 make 9, then the dealer draws 3 (12), 4
        // (16) and 2 (18), five cards, and beats 16.
        play.deal(100, 10, 6, 5, 4, 3, 4, 2);
        play.standToResult();
        assertEquals(5, play.dealer().cards.size());
        assertEquals(18, play.dealer().hardTotal);
        assertEquals(1, play.seat().result);

        play.nextRound();
        // The dealer's 6 and ace make soft 17 and the dealer stands on two cards; the 16 loses
        // again, leaving 800.
        play.deal(100, 10, 6, 6, 1, 10);
        play.standToResult();
        assertEquals(2, play.dealer().cards.size());
        assertEquals(17, play.dealer().softTotal);
        assertEquals(800, play.game().getChips());
    }

    @Test
    public void aBlackjackPaysTwoAndAHalfTimesAndPushesAgainstTheDealersBlackjack() {
        Play play = Play.table(1000);
        // Cards are dealt player, dealer, player, dealer: the player gets ace and king, the dealer
        // 10 and 7.
        play.stack(1, 10, 13, 7);
        play.bet(100);
        play.until(17);
        assertTrue(play.seat().blackjack);
        // The stake comes back plus one and a half times: 1000 - 100 + 250 = 1150, and the saved
        // blackjack count goes to 1.
        assertEquals(1150, play.game().getChips());
        assertEquals(1, Play.saved("BJ"));

        play.nextRound();
        // Ace and king again against the dealer's 10 and ace: two blackjacks push and the chips
        // stay the same.
        play.stack(1, 10, 13, 1);
        play.bet(100);
        play.until(17);
        assertTrue(play.dealer().blackjack);
        assertEquals(2, play.seat().result);
        assertEquals(1150, play.game().getChips());
    }

    @Test
    public void aPlayerBustLosesAtOnceAndADealerBustWins() {
        Play play = Play.table(1000);
        // The player's 16 hits a 10 for 26 and busts; the dealer stays on two cards and the round
        // settles at 900 with one saved loss.
        play.deal(100, 10, 6, 10, 7, 10);
        play.click(play.scene().hitButton);
        play.until(21);
        play.frames(100);
        assertTrue(play.seat().busted);
        // The bust image is drawn once in the frame after the bust.
        assertEquals(1, Drawn.of(play, R.drawable.bj_bust).size());
        play.until(17);
        assertEquals(2, play.dealer().cards.size());
        assertEquals(900, play.game().getChips());
        assertEquals(1, Play.saved("LOSE"));

        play.nextRound();
        // The dealer's 16 must draw, takes the 10 and busts at 26, so the standing 16 wins: 900 -
        // 100 + 200 = 1000.
        play.deal(100, 10, 6, 10, 6, 10);
        play.standToResult();
        assertTrue(play.dealer().busted);
        assertEquals(0, play.seat().result);
        assertEquals(1000, play.game().getChips());
    }

    @Test
    public void anEmptyDeckTakesBackTheDiscardPileEvenWhenItHoldsOneCard() {
        Play play = Play.table(1000);
        TrumpDrawManager deck = (TrumpDrawManager) Play.field(play.game(), "deck");
        // Stacks five cards, moves the fifth (the 5) to the discard pile, and cuts the deck down
        // to the four cards to be dealt.
        play.stack(10, 10, 6, 7, 5);
        ((TrumpDrawManager) Play.field(play.game(), "discard")).insertCard(0, deck.removeCard(4));
        while (deck.size() > 4) {
            deck.removeCard(4);
        }
        // The deal stacks the same four ranks, which are already in dealing order, so they empty
        // the deck.
        play.deal(100, 10, 6, 10, 7);
        play.click(play.scene().hitButton);
        play.until(17);
        // The hit takes the lone 5 from the deck refilled with the discard pile: 16 + 5 = 21,
        // leaving the deck empty again.
        assertEquals(21, play.seat().hardTotal);
        assertEquals(0, deck.size());
    }

    @Test
    public void doubleAndSplitNeedTheChipsToCoverTheBet() {
        // With 150 chips and a bet of 100, only 50 remain, too few to double or split the pair of
        // 8s; hit, stand and surrender stay enabled.
        Play play = Play.table(150);
        play.deal(100, 8, 8, 10, 7);
        BlackjackScene scene = play.scene();
        assertFalse(scene.doubleButton.isEnabled() || scene.splitButton.isEnabled());
        assertTrue(scene.hitButton.isEnabled() && scene.standButton.isEnabled() && scene.surrenderButton.isEnabled());
    }

    @Test
    public void insuranceNoOrTheCountdownRunningOutGoesOnToThePlayersTurn() {
        Play play = Play.table(1000);
        // The player's 10 and 6 against the dealer's ace up with a 6 underneath.
        play.insuranceOffered(10, 6, 6);
        BlackjackScene scene = play.scene();
        play.click(scene.insuranceDialog.findViewById(R.id.bj_insurance_no));
        assertFalse(scene.insuranceDialog.isShowing());
        play.until(4);
        // Declining insurance takes only the bet of 100.
        assertEquals(900, play.game().getChips());
        play.standToResult();
        play.nextRound();

        play.insuranceOffered(10, 6, 6);
        // The window is still open 4.5 s after it appeared and is gone by 5.5 s, and play moves on
        // to the player's turn.
        play.frames(4000);
        assertTrue(scene.insuranceDialog.isShowing());
        play.frames(1000);
        assertFalse(scene.insuranceDialog.isShowing());
        assertEquals(4, play.game().getState());
    }

    @Test
    public void aDealerBlackjackSettlesTheRoundEarlyWithTheInsurancePaid() {
        Play play = Play.table(1000);
        // The dealer's ace up with a king underneath is blackjack; taking insurance pays it.
        play.insuranceOffered(10, 9, 13);
        play.click(play.scene().insuranceDialog.findViewById(R.id.bj_insurance_yes));
        play.until(17);
        assertTrue(play.dealer().blackjack);
        // 1000 less the bet of 100 and insurance of 50, plus 150 back on the insurance, leaves
        // 1000.
        assertEquals(1000, play.game().getChips());
    }

    @Test
    public void insuranceIsNotOfferedWhenHalfTheBetIsNotAffordable() {
        Play play = Play.table(1000);
        // The player gets 10 and 6 and the dealer's up card is an ace; a bet of 500 twice uses all
        // 1000 chips.
        play.stack(10, 1, 6, 6);
        play.bet(500, 500);
        play.until(4);
        // With no chips left to cover half the bet, no insurance window opens and play goes
        // straight to the player's turn.
        assertFalse(play.scene().insuranceDialog.isShowing());
    }
}
