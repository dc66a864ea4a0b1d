package jp.ralnofen.android.casinotown.blackjack;

import java.util.ArrayList;
import java.util.List;

import jp.ralnofen.android.casinotown.cards.GameRenderer;
import jp.ralnofen.android.casinotown.stubs.RecordingGl;

/** What the last frame drew, read from the GL stand-in. */
final class Drawn {

    /**
     * Static helpers only.
     */
    private Drawn() {
    }

    /** The GL name of a drawable's texture, as the current screen's renderer loaded it. */
    static int texture(Play play, int drawable) {
        // A texture that is already loaded is returned as is, so this usually only reads its GL
        // name.
        return ((GameRenderer) play.gl.renderer()).loadTexture(drawable).getTextureId();
    }

    /**
     * GL texture names of the last frame, in draw order.
     */
    static List<Integer> textures(Play play) {
        List<Integer> names = new ArrayList<>();
        for (RecordingGl.Draw draw : play.gl.recorder.frame()) {
            names.add(draw.texture);
        }
        return names;
    }

    /** The quads of the last frame drawn with a drawable. */
    static List<RecordingGl.Draw> of(Play play, int drawable) {
        List<RecordingGl.Draw> draws = new ArrayList<>();
        for (RecordingGl.Draw draw : play.gl.recorder.frame()) {
            if (draw.texture == texture(play, drawable)) {
                draws.add(draw);
            }
        }
        return draws;
    }
}
