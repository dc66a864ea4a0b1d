/*
 * Checks rendering through the GL calls RecordingGl records: the quads of a frame at the idle
 * table and after a deal, a frame filled to the renderer's 256-sprite capacity, shared textures
 * per resource, and how the status page's bitmap text places characters. Play drives the app and
 * its recorder gives the draws of the last frame. assertDraw compares a draw's texture name,
 * position and size to within 0.01.
 */
package jp.ralnofen.android.casinotown.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import jp.ralnofen.android.casinotown.cards.GameRenderer;
import jp.ralnofen.android.casinotown.cards.Sprite;
import jp.ralnofen.android.casinotown.stubs.RecordingGl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The GL sprites of each frame and the bitmap text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {

    @Test
    public void eachFrameDrawsTheTableBannerGaugeAndTheDealtCardsWhereTheGameSetsThem() {
        Play play = Play.table(1000);
        // 100 ms of frames make sure the idle table has been drawn before its frame is read.
        play.frames(100);
        List<RecordingGl.Draw> frame = play.gl.recorder.frame();
        // The background is the first quad drawn and covers the whole 800 by 480 view.
        assertDraw(frame.get(0), Drawn.texture(play, R.drawable.bj_bg), 0, 0, 800, 480);
        assertDraw(Drawn.of(play, R.drawable.bj_name01).get(0), Drawn.texture(play, R.drawable.bj_name01), 306, 312, 188, 40);
        assertDraw(Drawn.of(play, R.drawable.co_time01_a01).get(0), Drawn.texture(play, R.drawable.co_time01_a01), 315, 373, 170, 7);

        // A bet of 100 with the player on 10 and 9, and the dealer on 5 up with 7 in the hole.
        play.deal(100, 10, 9, 5, 7);
        // Indexed by a card's suit value, so each face is checked against the sheet for its suit.
        int[] sheets = {R.drawable.co_card_c_01, R.drawable.co_card_d_01, R.drawable.co_card_h_01, R.drawable.co_card_s_01};
        // Only a card back is drawn at (418,6), while the dealer's face card sits at 327; the
        // player's two cards step down 15 pixels, from 186 to 201.
        assertDraw(at(play, 418, 6), Drawn.texture(play, R.drawable.co_card_bac_01), 418, 6, 60, 90);
        assertDraw(at(play, 327, 6), Drawn.texture(play, sheets[play.dealer().cards.getCard(1).suit]), 327, 6, 60, 90);
        assertDraw(at(play, 418, 186), Drawn.texture(play, sheets[play.seat().cards.getCard(0).suit]), 418, 186, 60, 90);
        assertDraw(at(play, 418, 201), Drawn.texture(play, sheets[play.seat().cards.getCard(1).suit]), 418, 201, 60, 90);
    }

    @Test
    public void aFrameDrawsEverySpriteUpToTheRenderersCapacity() {
        Play play = Play.table(1000);
        play.frames(100);
        GameRenderer renderer = (GameRenderer) play.gl.renderer();
        // Adds name sprites until the count reaches 256, the renderer's capacity; the loop relies
        // on the idle table drawing fewer than that.
        for (int i = play.gl.recorder.frame().size(); i < 256; i++) {
            Sprite sprite = new Sprite(renderer);
            sprite.setTexture(R.drawable.bj_name01);
            sprite.draw();
        }
        // One more frame draws the table's own sprites again together with the added ones, so
        // exactly 256 quads come out.
        play.gl.frame();
        assertEquals(256, play.gl.recorder.frame().size());
    }

    /**
     * Returns the first draw at exactly this position; the floats are compared with ==, so the
     * game must place the quad at those exact values.
     */
    private static RecordingGl.Draw at(Play play, float x, float y) {
        for (RecordingGl.Draw draw : play.gl.recorder.frame()) {
            if (draw.x == x && draw.y == y) {
                return draw;
            }
        }
        throw new AssertionError("nothing drawn at " + x + ", " + y);
    }

    private static void assertDraw(RecordingGl.Draw draw, int texture, float x, float y, float width, float height) {
        assertEquals(texture, draw.texture);
        assertEquals(x, draw.x, 0.01f);
        assertEquals(y, draw.y, 0.01f);
        assertEquals(width, draw.width, 0.01f);
        assertEquals(height, draw.height, 0.01f);
    }

    @Test
    public void aTextureLoadsOncePerResourceAndTheUnknownImageStandsInForOneThatDoesNotDecode() {
        Play play = Play.table(1000);
        GameRenderer renderer = (GameRenderer) play.gl.renderer();
        // Getting the same object twice for one resource shows the texture is loaded only once.
        assertSame(renderer.loadTexture(R.drawable.bj_bg), renderer.loadTexture(R.drawable.bj_bg));
        assertEquals(800, renderer.loadTexture(R.drawable.bj_bg).getWidth());
        // A sound resource still gives a texture, 16 pixels wide, instead of failing to load.
        assertEquals(16, renderer.loadTexture(R.raw.ycmse01).getWidth());
    }

    @Test
    public void bitmapTextDrawsEachCharacterFromTheSheetWithItsGravityAlignAndLineSpacing() {
        Play play = Play.launch();
        // Inflates the status page on its own, without the menu, so its text view can be measured
        // and drawn alone.
        View page = LayoutInflater.from(play.activity).inflate(R.layout.menu_blackjack_status, null);
        BitmapTextView text = (BitmapTextView) page.findViewById(R.id.blackjack_status_parameter);
        // Two lines, three characters then one, laid out in a 100 by 60 box over black.
        text.setText("123\n4");
        text.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        text.layout(0, 0, 100, 60);
        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        text.draw(new Canvas(bitmap));

        // Black at x 55 and white from 65 to 98 show the first line is aligned to the right edge;
        // the second line's white pixel at 92 sits lower, with black at y 23 between the lines
        // from the line spacing.
        assertEquals(Color.BLACK, bitmap.getPixel(55, 10));
        assertEquals(Color.WHITE, bitmap.getPixel(65, 10));
        assertEquals(Color.WHITE, bitmap.getPixel(98, 10));
        assertEquals(Color.BLACK, bitmap.getPixel(80, 30));
        assertEquals(Color.WHITE, bitmap.getPixel(92, 30));
        assertEquals(Color.BLACK, bitmap.getPixel(92, 23));
    }
}
