/*
 * Shows the game-over scene on its GL surface until a touch or an elapsed-time limit moves on. The
 * running flag makes sure only the first of these acts. The timer starts once the renderer
 * attaches, and onUpdate adds the elapsed time to it. At 10000 the screen sends an empty message
 * to a Handler built on the thread that constructed the screen, which passes the message to
 * TitleHandler.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import jp.ralnofen.android.casinotown.cards.GameRenderer;
import jp.ralnofen.android.casinotown.cards.StopWatch;

public final class GameOverScreen extends Screen {

    private StopWatch timer = new StopWatch();

    private boolean running = true;

    private Handler handler = new Handler(new TitleHandler(this));

    public GameOverScreen(final RootActivity activity, final View view) {
        super(activity, view);
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        setupGl(R.id.GameOverGLSurface);
    }

    @Override
    public void onUpdate(final long elapsedTime) {
        super.onUpdate(elapsedTime);
        if (running) {
            timer.addElapsed(elapsedTime);
            // Stopping and resetting before sending, then clearing running, ensures the message
            // goes out once.
            if (timer.getElapsed() >= 10000L) {
                timer.stop();
                timer.reset();
                handler.sendEmptyMessage(0);
                running = false;
            }
        }
    }

    @Override
    protected void setupRenderer(final GameRenderer engine) {
        super.setupRenderer(engine);

        // The timer starts when the renderer attaches rather than on construction.
        timer.start();
    }

    @Override
    public boolean onTouch(final MotionEvent event) {
        // A touch before the timeout switches straight to the title, and clearing running stops
        // the timeout from also firing.
        if (running) {
            switchTo(R.layout.title);
            running = false;
        }
        return super.onTouch(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
