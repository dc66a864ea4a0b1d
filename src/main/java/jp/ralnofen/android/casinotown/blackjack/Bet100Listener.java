package jp.ralnofen.android.casinotown.blackjack;

import android.view.View;

//CHECKSTYLE:OFF
final class Bet100Listener implements View.OnClickListener {

    private BlackjackScene screen = null;

    Bet100Listener(final BlackjackScene scene) {
        screen = scene;
    }

    @Override
    public final void onClick(final View view) {
        // Bets 100 chips. The bet and button hooks
        // follow in this order.
        screen.game.placeBet(100);
        screen.game.saveChips();
        screen.game.playClickSound();
    }
}
