/*
 * Attachable adapter that forwards each attachTo call to the screen's setupRenderer, so the Screen
 * subclass builds its drawing objects against the given GameRenderer.
 */
package jp.ralnofen.android.casinotown.blackjack;

import jp.ralnofen.android.casinotown.cards.Attachable;
import jp.ralnofen.android.casinotown.cards.GameRenderer;

final class RendererBinder implements Attachable {

    private Screen screen = null;

    RendererBinder(final Screen scene) {
        screen = scene;
    }

    @Override
    public void attachTo(final GameRenderer engine) {
        screen.setupRenderer(engine);
    }

}
