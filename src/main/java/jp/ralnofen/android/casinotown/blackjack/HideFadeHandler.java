/*
 * Hides the refill view, and BlackjackScene posts it on every frame spent in state 41.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class HideFadeHandler implements Handler.Callback {
  
  private BlackjackScene scene;
  HideFadeHandler(BlackjackScene s) { scene = s; }
  
  @Override
  public final boolean handleMessage(Message msg) {
    scene.refillView.setVisibility(View.INVISIBLE);
    return false;
  }
}
