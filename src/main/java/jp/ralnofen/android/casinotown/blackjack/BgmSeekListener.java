/*
 * Stores the new BGM level first, then applies stats.bgmVolume scaled by 0.01. The bar's max is
 * 100, set in OptionsCallback, so a level of 40 becomes 0.4f.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.widget.SeekBar;

final class BgmSeekListener implements SeekBar.OnSeekBarChangeListener {
  
  private OptionsCallback settingsOwner;
  BgmSeekListener(OptionsCallback c) { settingsOwner = c;}
                    
  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
  	settingsOwner.scene.game.setBgmVolumeLevel(progress);
  	settingsOwner.scene.game.setBgmVolume(settingsOwner.scene.game.getStats().bgmVolume * 0.01f);
  }
  
  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {}
  @Override
  public final void onStopTrackingTouch(SeekBar seekBar) {}
}
