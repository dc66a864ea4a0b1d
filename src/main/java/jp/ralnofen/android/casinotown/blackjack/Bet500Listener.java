/*
 * Click handler that asks the scene's game to place a 500 bet, save the chip count and play the
 * click sound, in that order.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.view.View;

//CHECKSTYLE:OFF
final class Bet500Listener implements View.OnClickListener {

    private BlackjackScene screen = null;

    Bet500Listener(final BlackjackScene scene) {
        screen = scene;
    }

    @Override
    public final void onClick(final View view) {
        screen.game.placeBet(500);
        screen.game.saveChips();
        screen.game.playClickSound();
    }
}
