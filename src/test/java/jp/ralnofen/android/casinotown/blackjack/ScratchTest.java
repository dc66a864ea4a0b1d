package jp.ralnofen.android.casinotown.blackjack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import jp.ralnofen.android.casinotown.stubs.GlThread;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchTest {
    static void px(String n, View v) {
        Bitmap b = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        System.out.println(n + String.format(" %08x %08x %08x", b.getPixel(10, 10), b.getPixel(400, 215), b.getPixel(400, 240)));
    }
    @Test
    public void scratch() {
        RootActivity a = Robolectric.buildActivity(RootActivity.class).setup().get();
        GlThread t = new GlThread(a);
        t.run(7000);
        px("decor", a.getWindow().getDecorView());
        px("root", a.rootView);
        a.rootView.findViewById(R.id.TitleGLSurface).setVisibility(View.GONE);
        px("root-nogl", a.rootView);
        a.fadeView.clearAnimation();
        px("root-noanim", a.rootView);
        View bg = new View(a); bg.setBackgroundColor(0xff00ff00); bg.layout(0,0,800,480);
        px("plain", bg);
    }
}
