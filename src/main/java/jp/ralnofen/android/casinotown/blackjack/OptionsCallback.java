/*
 * Menu callback for the blackjack scene: onIndexChanged saves both volumes when the options page
 * is chosen. onViewAction either fills the status page from GameStats or wires the options page's
 * two 0–100 bars to SeSeekListener and BgmSeekListener.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.view.View;
import android.widget.SeekBar;
import jp.ralnofen.android.casinotown.cards.Listener;

final class OptionsCallback implements Listener {
  
  final BlackjackScene scene;
  OptionsCallback(BlackjackScene s) { scene = s;}
  
  @Override
  public final void onIndexChanged(int layout) {
  	// Both volumes are saved when the options page is selected.
  	if(layout == R.layout.menu_common_option) {
    	scene.game.saveBgmVolume();
    	scene.game.saveEffectVolume();
    }
  }

  @Override
  public final void onViewAction(View v, int layout) {
  	if(layout == R.layout.menu_blackjack_status) {
  	  BitmapTextView dataText = (BitmapTextView) v.findViewById(R.id.blackjack_status_parameter);
  	  GameStats stats = scene.game.getStats();
  		// Puts one value per line in the order of the first seven STAT_KEYS, followed by a fixed
  		// tail of blank lines and a 0.
  		String parameter = stats.chipsWon + "\n" +
        stats.chipsLost + "\n" +
        stats.bestPayout + "\n" +
        stats.wins + "\n" +
        stats.losses + "\n" +
        stats.blackjacks + "\n" +
        stats.rounds + "\n" + 
        "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n0";
    	
    	dataText.setText(parameter);
    }
  	else if(layout == R.layout.menu_common_option) {
  		SeekBar seBar = (SeekBar) v.findViewById(R.id.seekBar1);
  		seBar.setMax(100);
  		seBar.setProgress(scene.game.getStats().seVolume);
  		// Each listener is set after setProgress, so loading the saved level does not re-apply the
  		// volume.
  		seBar.setOnSeekBarChangeListener(new SeSeekListener(this));

  		SeekBar bgmBar = (SeekBar) v.findViewById(R.id.seekBar2);
  		bgmBar.setMax(100);
  		bgmBar.setProgress(scene.game.getStats().bgmVolume);
  		bgmBar.setOnSeekBarChangeListener(new BgmSeekListener(this));
  	}
  }
}
