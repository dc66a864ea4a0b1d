package jp.ralnofen.android.casinotown.blackjack;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {

    private BlackjackScene screen = null;

    DismissDialogListener(final BlackjackScene scene) {
        screen = scene;
    }

    @Override
    public final void onClick(final View view) {
        // The dialog is closed before the player's turn starts, so the game's next state isn't hidden behind it.
        screen.insuranceDialog.dismiss();
        screen.game.startPlayerTurn();
        screen.game.playClickSound();
    }
}
