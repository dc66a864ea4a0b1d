/*
 * When the fade-out ends, the current screen is destroyed and fadeView is hidden so it no longer
 * covers the layout.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutListener implements Animation.AnimationListener {
  
  private RootActivity activity;
  FadeOutListener(RootActivity a) { activity = a;}
  
  @Override
  public final void onAnimationEnd(Animation animation) {
    if(activity.screen != null) activity.screen.onDestroy();
    if(activity.fadeView != null) activity.fadeView.setVisibility(View.INVISIBLE);
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {}
  @Override
  public final void onAnimationStart(Animation animation) {}
}
