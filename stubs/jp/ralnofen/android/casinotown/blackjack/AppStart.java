package jp.ralnofen.android.casinotown.blackjack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import jp.ralnofen.android.casinotown.stubs.GlThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of a start under Robolectric, which stands in for the device: it launches
 * RootActivity, runs its frames through the GlThread stand-in for -Dstart.seconds (default 8),
 * prints the name of each layout as it shows and writes a PNG of the window to
 * target/start.png. Run it with: mvn -q test -Dtest=AppStart -Dstart.seconds=8
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public final class AppStart {

    @Test
    public void start() throws Exception {
        RootActivity activity = Robolectric.buildActivity(RootActivity.class).setup().get();
        GlThread thread = new GlThread(activity);
        long frames = Long.getLong("start.seconds", 8) * 1000 / GlThread.FRAME_MS;
        View shown = null;
        for (long i = 0; i < frames && !activity.isFinishing(); i++) {
            if (activity.rootView != shown) {
                shown = activity.rootView;
                System.out.printf("%6d ms  layout %s%n", i * GlThread.FRAME_MS,
                        activity.getResources().getResourceEntryName(activity.pendingScreen));
            }
            thread.frame();
        }
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window written to " + png);
    }
}
