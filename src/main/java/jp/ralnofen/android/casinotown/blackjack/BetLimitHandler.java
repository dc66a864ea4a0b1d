/*
 * Enables each bet button only when the player holds that many chips and adding it keeps the total
 * bet at or below 1000. OK is enabled once any bet is placed, and all of this is rechecked every
 * frame while the bet dialog is open.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.os.Handler;
import android.os.Message;

final class BetLimitHandler implements Handler.Callback {

  private BlackjackScene scene;
  BetLimitHandler(BlackjackScene s) { scene = s;}

  @Override
  public final boolean handleMessage(Message arg0) {
    final int chips = scene.game.getChips();
    final int bet = scene.game.getTotalBet();

    // For example, a bet of 950 with 2000 chips keeps 5 and 25 on, while 100 and 500 turn off.
    if(chips >= 5 && bet <= (1000 - 5)) 
      scene.bet5Button.setEnabled(true);
    else scene.bet5Button.setEnabled(false);
      
    if(chips >= 25 && bet <= (1000 - 25)) 
      scene.bet25Button.setEnabled(true);
    else scene.bet25Button.setEnabled(false);
      
    if(chips >= 100 && bet <= (1000 - 100)) 
      scene.bet100Button.setEnabled(true);
    else scene.bet100Button.setEnabled(false);
      
    if(chips >= 500 && bet <= (1000 - 500)) 
      scene.bet500Button.setEnabled(true);
    else scene.bet500Button.setEnabled(false);
      
    if(scene.game.getTotalBet() > 0) scene.betOkButton.setEnabled(true);
    else scene.betOkButton.setEnabled(false);
    return false;
  }
}
