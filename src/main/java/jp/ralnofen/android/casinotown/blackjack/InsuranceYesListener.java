/*
 * Dismisses the insurance dialog before buying insurance, so the next progress tick finds it
 * closed and stops without auto-declining.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.view.View;

final class InsuranceYesListener implements View.OnClickListener {

  private BlackjackScene scene;
  InsuranceYesListener(BlackjackScene s) { scene = s;}
  
  @Override
  public final void onClick(View v) {
    scene.insuranceDialog.dismiss();
    scene.game.buyInsurance();
    scene.game.playConfirmSound();
  }
}
