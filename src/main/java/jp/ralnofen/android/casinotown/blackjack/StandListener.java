/*
 * Stands the main hand in states 4 and 9 and the split hand in state 8, and does nothing
 * otherwise. This matches the states ActionButtonsHandler uses for enabling.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.view.View;

final class StandListener implements View.OnClickListener {

  private BlackjackScene scene;
  StandListener(BlackjackScene s) { scene = s;}

  @Override
  public final void onClick(View v) {
    if(scene.game.getState() == 4 
    || scene.game.getState() == 9) {
      scene.game.stand();
    } else if(scene.game.getState() == 8)
      scene.game.standSplit();
  }
}
