/*
 * Stores the new effect level first, then applies stats.seVolume scaled by 0.01. The bar's max is
 * 100, set in OptionsCallback, so a level of 40 becomes 0.4f.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.widget.SeekBar;

final class SeSeekListener implements SeekBar.OnSeekBarChangeListener {
  
  private OptionsCallback settingsOwner;
  SeSeekListener(OptionsCallback s) { settingsOwner = s;}
                    
  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
  	settingsOwner.scene.game.setEffectVolumeLevel(progress);
  	settingsOwner.scene.game.setEffectVolume(settingsOwner.scene.game.getStats().seVolume * 0.01f);
  }
  
  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {}
  @Override
  public final void onStopTrackingTouch(SeekBar seekBar) {}
}
