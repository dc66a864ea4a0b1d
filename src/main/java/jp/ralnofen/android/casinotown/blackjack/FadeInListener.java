/*
 * When the fade-in ends, the pending layout is loaded and fadeView is looked up again in it. That
 * replaces the previous view, or leaves null, and fadeWaitAnim starts only if the new layout has a
 * fade view.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.view.animation.Animation;
import android.widget.ImageView;

final class FadeInListener implements Animation.AnimationListener {

  private RootActivity activity;
  FadeInListener(RootActivity a) { activity = a;}
  
  @Override
  public final void onAnimationEnd(Animation animation) {
    activity.loadLayout(activity.pendingScreen);
    activity.fadeView = (ImageView) activity.rootView.findViewById(R.id.fade_view);
    if(activity.fadeView != null) {
      activity.fadeView.startAnimation(activity.fadeWaitAnim);
    }
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {}
  @Override
  public final void onAnimationStart(Animation animation) {}
}
