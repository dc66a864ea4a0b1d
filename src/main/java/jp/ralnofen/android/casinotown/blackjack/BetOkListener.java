/*
 * Confirms the bet, doing nothing while no bet is placed; otherwise it dismisses the dialog, sets
 * state 2, enables the layout and records the starting chips.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.view.View;

final class BetOkListener implements View.OnClickListener {
  
  private BlackjackScene scene;
  BetOkListener(BlackjackScene s) { scene = s;}

  @Override
  public final void onClick(View v) {
    if(scene.game.getTotalBet() > 0) {
    	scene.game.playConfirmSound();
    	scene.betDialog.dismiss();
    	scene.game.setState(2);
    	scene.game.enableLayout();
    	scene.game.recordStartChips();
    }
  }
}
