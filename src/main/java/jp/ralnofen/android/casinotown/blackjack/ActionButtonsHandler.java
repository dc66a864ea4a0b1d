/*
 * Keeps the blackjack scene's action buttons in step with bit flags reported by the game, and
 * BlackjackScene posts it every frame. Bit 1 enables hit, bit 2 stand, bit 8 double, bit 4 split
 * and bit 0x10 surrender.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.os.Handler;
import android.os.Message;

final class ActionButtonsHandler implements Handler.Callback {
  
  private BlackjackScene scene;
  ActionButtonsHandler(BlackjackScene s) { scene = s; }
  
  @Override
  public final boolean handleMessage(Message msg) {
    // States 4 and 9 read the main-hand flags and state 8 reads the split-hand flags. Any other
    // state disables hit, stand and double.
    if(scene.game.getState() == 4 
    || scene.game.getState() == 9) 
    {
    	if((scene.game.getActionFlags() & 1) == 1) {
      	scene.hitButton.setEnabled(true);
    	} else scene.hitButton.setEnabled(false);
    	if((scene.game.getActionFlags() & 2) == 2) {
      	scene.standButton.setEnabled(true);
    	} else scene.standButton.setEnabled(false);
    	if((scene.game.getActionFlags() & 8) == 8) {
      	scene.doubleButton.setEnabled(true);
    	} else scene.doubleButton.setEnabled(false);
    }
    else if(scene.game.getState() == 8) {
    	if((scene.game.getSplitActionFlags() & 1) == 1) {
      	scene.hitButton.setEnabled(true);
    	} else scene.hitButton.setEnabled(false);
    	
    	if((scene.game.getSplitActionFlags() & 2) == 2) {
      	scene.standButton.setEnabled(true);
    	} else scene.standButton.setEnabled(false);
    	
    	if((scene.game.getSplitActionFlags() & 8) == 8) {
    		scene.doubleButton.setEnabled(true);
    	} else scene.doubleButton.setEnabled(false);
    } else {
    	scene.hitButton.setEnabled(false);
    	scene.standButton.setEnabled(false);
    	scene.doubleButton.setEnabled(false);
    }
    
    // Split and surrender always follow the main-hand flags, whatever the state. For example,
    // flags 0x15 in state 4 enable hit, split and surrender but not stand or double.
    if((scene.game.getActionFlags() & 4) == 4) {
      scene.splitButton.setEnabled(true);
    } else scene.splitButton.setEnabled(false);
    
    if((scene.game.getActionFlags() & 0x10) == 16) {
      scene.surrenderButton.setEnabled(true);
    } else scene.surrenderButton.setEnabled(false);
    return false;
  }
}
