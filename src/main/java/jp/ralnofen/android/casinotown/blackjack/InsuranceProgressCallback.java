package jp.ralnofen.android.casinotown.blackjack;

import android.os.Handler;
import android.os.Message;

final class InsuranceProgressCallback implements Handler.Callback {
  
  private BlackjackScene scene;
  InsuranceProgressCallback(BlackjackScene s) { scene = s;}
  
  @Override
  public final boolean handleMessage(Message arg0) {
  	// Each tick adds 1 to the progress bar and re-posts itself 100 ms later; at max it
  	// auto-declines and starts the player's turn. Example: with max 50 that is about 5 s.
  	if(scene.insuranceDialog.isShowing() 
    && scene.insuranceDialog != null 
    && scene.insuranceProgress != null)
    {
    	scene.insuranceProgress.incrementProgressBy(1);
    	if(scene.insuranceProgress.getProgress() >= scene.insuranceProgress.getMax()) {
    		scene.insuranceDialog.dismiss();
    		scene.game.playConfirmSound();
    		scene.game.startPlayerTurn();
    	} else scene.insuranceProgressHandler.sendEmptyMessageDelayed(0, 100);
    }
  	// Returning false leaves the message to the Handler's own handling.
  	return false;
  }
}
