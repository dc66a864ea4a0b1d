/*
 * Any broadcast this receiver gets finishes the activity; the intent's contents are ignored.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CasinoCloseReceiver extends BroadcastReceiver {
  
  private CasinoActivity activity;
  CasinoCloseReceiver(CasinoActivity a) { activity = a;}
  
  @Override
  public final void onReceive(Context c, Intent i) { activity.finish(); }
}
