/*
 * Sets state 0 before showing the bet dialog, and onUpdate turns that back into idle state 41 once
 * the dialog is closed.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.view.View;

final class BetOpenListener implements View.OnClickListener {

  private BlackjackScene scene;
  BetOpenListener(BlackjackScene s) { scene = s;}

  @Override
  public final void onClick(View v) {
    scene.game.setState(0);
    scene.game.playCursorSound();
    scene.betDialog.show();
  }
}
