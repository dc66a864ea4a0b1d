/*
 * Finishes the activity whichever dialog button was pressed, since which is ignored.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
  
  private RootActivity activity;
  ExitDialogListener(RootActivity a) { activity = a;}
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
	activity.finish();
  }
}
