/*
 * Shows the start-bet button, posted only in state 41 while the bet dialog is closed.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ShowStartBetHandler implements Handler.Callback {
  
  private BlackjackScene scene;
  ShowStartBetHandler(BlackjackScene s) { scene = s; }
  
  @Override
  public final boolean handleMessage(Message msg) {
    scene.startBetButton.setVisibility(View.VISIBLE);
    return false;
  }
}
