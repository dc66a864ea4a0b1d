/*
 * Hides the start-bet button, and is posted on every frame that is not idle with the bet dialog
 * closed.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class HideBetViewHandler implements Handler.Callback {

  private BlackjackScene scene;
  HideBetViewHandler(BlackjackScene s) { scene = s; }
  
  @Override
  public final boolean handleMessage(Message msg) {
    scene.startBetButton.setVisibility(View.INVISIBLE);
    return false;
  }
}
