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
        // Despite the name, setChips(100) is the handler's bet amount. The bet and button hooks
        // follow in this order.
        screen.game.setChips(100);
        screen.game.onBetChanged();
        screen.game.onButtonPressed();
    }
}
