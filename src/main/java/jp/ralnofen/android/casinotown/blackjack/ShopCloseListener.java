/*
 * Disables the title's start and end buttons before finishing the activity, so no further taps act
 * during the close.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.view.View;

final class ShopCloseListener implements View.OnClickListener {
  
  private TitleScreen scene;
  ShopCloseListener(TitleScreen s) { scene = s;}
  
  @Override
  public final void onClick(View v) {
    scene.startButton.setEnabled(false);
    scene.endButton.setEnabled(false);
    scene.getActivity().finish();
  }
}
