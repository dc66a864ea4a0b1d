/*
 * Shows the refill view, and BlackjackScene posts it on every frame spent in state 40.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ShowFadeHandler implements Handler.Callback {
  
  private BlackjackScene scene;
  ShowFadeHandler(BlackjackScene s) { scene = s; }
  
  @Override
  public final boolean handleMessage(Message msg) {
    scene.refillView.setVisibility(View.VISIBLE);
    return false;
  }
}
