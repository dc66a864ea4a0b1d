package jp.ralnofen.android.casinotown.blackjack;

import android.content.DialogInterface;

final class BetDismissListener implements DialogInterface.OnDismissListener {
  
  private BlackjackScene scene;
  BetDismissListener(BlackjackScene s) { scene = s;}
  
  @Override
  public final void onDismiss(DialogInterface dialog) {
    // Every dismissal re-enables the menu and start-bet buttons and saves both volumes, whether it
    // came from OK or Cancel.
    scene.menuButton.setEnabled(true);
    scene.startBetButton.setEnabled(true);
    scene.currentPopup = null;
    scene.game.saveEffectVolume();
    scene.game.saveBgmVolume();
  }
}
