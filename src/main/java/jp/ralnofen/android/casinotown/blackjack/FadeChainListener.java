/*
 * When the animation ends, fadeExitAnim is started on fadeView. If there is no fadeView, the
 * current screen is destroyed right away instead.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.view.animation.Animation;

final class FadeChainListener implements Animation.AnimationListener {

  private RootActivity activity;
  FadeChainListener(RootActivity a) { activity = a;}
  
  @Override
  public final void onAnimationEnd(Animation animation) {
    // Play 2nd in chain
    if(activity.fadeView != null)
      activity.fadeView.startAnimation(activity.fadeExitAnim);
    else if(activity.screen != null) 
      activity.screen.onDestroy();
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {}
  @Override
  public final void onAnimationStart(Animation animation) {}
}
