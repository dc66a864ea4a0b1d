package jp.ralnofen.android.casinotown.blackjack;

import android.view.View;

final class BetOkListener implements View.OnClickListener {
  
  private BlackjackScene scene;
  BetOkListener(BlackjackScene s) { scene = s;}

  @Override
  public final void onClick(View v) {
    // Only a positive bet can start a round, so OK does nothing with an empty bet.
    if(scene.game.getPlayerValue() > 0) {
    	scene.game.playLoopSound();
    	scene.betDialog.dismiss();
    	scene.game.setState(2);
    	scene.game.markReady();
    	scene.game.refreshChips();
    }
  }
}
