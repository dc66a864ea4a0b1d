/*
 * Switches the game-over screen to the title layout whenever a message arrives.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.os.Handler;
import android.os.Message;

final class TitleHandler implements Handler.Callback {
  
  private GameOverScreen scene;
  TitleHandler(GameOverScreen s) { scene = s;}
  
  @Override
  public final boolean handleMessage(Message arg0) {
    scene.switchTo(R.layout.title);
    return false;
  }
}
