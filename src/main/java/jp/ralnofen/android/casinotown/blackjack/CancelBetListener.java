package jp.ralnofen.android.casinotown.blackjack;

import android.view.View;

final class CancelBetListener implements View.OnClickListener {
  
  private BlackjackScene scene;
  CancelBetListener(BlackjackScene s) { scene = s;}
  
  @Override
  public final void onClick(View v) {
    // Cancel clears the cards, gives the bet back and returns to idle state 41, which brings the start-bet button
    // back.
    scene.game.moveCardsToDiscard();
    scene.game.clearBet();
    scene.game.playConfirmSound();
    scene.betDialog.dismiss();
    scene.game.setState(41);
  }
}
