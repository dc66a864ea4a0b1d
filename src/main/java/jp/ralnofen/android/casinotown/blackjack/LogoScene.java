/*
 * Splash screen: onUpdate adds each frame's delta to a stopwatch, and at 5000 it posts one message
 * to LogoHandlerCallback. A touch before then switches straight to the title layout. The waiting
 * flag lets only whichever comes first act.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.media.AudioManager;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import jp.ralnofen.android.casinotown.cards.GameRenderer;
import jp.ralnofen.android.casinotown.cards.StopWatch;

public final class LogoScene extends Screen {

  private StopWatch timer = new StopWatch();
  private Handler handler = null;
  private Handler.Callback timeoutCallback = new LogoHandlerCallback(this);
  private boolean waiting = true;

  public LogoScene(RootActivity activity, View root) { super(activity, root); }

  @Override
  protected final void onEnter() {
    super.onEnter();
    setupGl(R.id.LogoGLSurface);
    // The handler only exists after onEnter, so the timeout post in onUpdate depends on onEnter
    // having run.
    handler = new Handler(timeoutCallback);
  }

  @Override
  public final void onUpdate(long delta) {
    super.onUpdate(delta);
    if(waiting) {
      timer.addElapsed(delta);
      if(timer.getElapsed() >= 5000) {
        handler.sendEmptyMessage(0);
        waiting = false;
      }
    }
  }

  @Override
  protected final void setupRenderer(GameRenderer renderer) {
    renderer.reset();
    super.setupRenderer(renderer);
  }

  @Override
  public final boolean onTouch(MotionEvent ev) {
    if(waiting) {
      getActivity().changeScreen(R.layout.title);
      waiting = false;
    }
    return true;
  }

  @Override
  protected final void onResume() {
    super.onResume();
    timer.start();
    // Volume keys adjust the music stream while this screen shows.
    getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
  }

  @Override
  protected final void onPause() { super.onPause(); }
}
