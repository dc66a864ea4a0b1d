package jp.ralnofen.android.casinotown.blackjack;

import jp.ralnofen.android.casinotown.cards.Attachable;
import jp.ralnofen.android.casinotown.cards.GameRenderer;

final class RendererBinder implements Attachable {

    private Screen screen = null;

    RendererBinder(final Screen scene) {
        this(scene, (byte) 0);
    }

    private RendererBinder(final Screen scene, final byte dummy) {
        super();
        screen = scene;
    }

    @Override
    public void attachTo(final GameRenderer engine) {
        // This is called by the renderer, so setupRenderer runs on the renderer's thread.
        screen.setupRenderer(engine);
    }

}
