package jp.ralnofen.android.casinotown.blackjack;

import android.view.View;
import jp.ralnofen.android.casinotown.cards.BetDialog;

//CHECKSTYLE:OFF
final class ShowBetDialogListener implements View.OnClickListener {

    private BlackjackScene screen = null;

    ShowBetDialogListener(final BlackjackScene scene) {
        screen = scene;
    }

    @Override
    public final void onClick(final View view) {
        // The dialog is built with its theme and stored on the scene, so the listeners
        // can reach it.
        screen.currentPopup = new BetDialog(screen, R.style.blackjack_bet_dialog);
        screen.currentPopup.setSettingsListener(screen.settingsListener);
        screen.currentPopup.setOnDismissListener(screen.betDismissListener);
        screen.currentPopup.show();

        // The menu and bet buttons stay disabled until the dismiss listener restores them.
        screen.menuButton.setEnabled(false);
        screen.startBetButton.setEnabled(false);
        screen.game.playClickSound();
    }
}
