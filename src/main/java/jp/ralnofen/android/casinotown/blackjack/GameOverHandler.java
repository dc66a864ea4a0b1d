/*
 * Switches the scene to the game-over layout; BlackjackScene posts it after the state 17 wait.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.os.Handler;
import android.os.Message;

final class GameOverHandler implements Handler.Callback {
  
  private BlackjackScene scene;
  GameOverHandler(BlackjackScene s) { scene = s;}
  
  @Override
  public final boolean handleMessage(Message arg0) {
    scene.switchTo(R.layout.gameover);
    return false;
  }
}
