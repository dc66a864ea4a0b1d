package jp.ralnofen.android.casinotown.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stand-in for GLSurfaceView's GL thread, which Robolectric does not run. Each frame it takes the
 * renderer that the current screen gave its GLSurfaceView (the private field mRenderer), calls
 * onSurfaceCreated and onSurfaceChanged once for each new renderer and onDrawFrame once, against a
 * RecordingGl, and then advances Robolectric's main looper clock by one frame, so that Handler
 * messages and view animations (one display frame a frame) run as on a device. It also gives every sound Robolectric's
 * MediaPlayer is asked for a media info, without which MediaPlayer.create returns null.
 */
public final class GlThread {

    public static final long FRAME_MS = 20;

    public final RecordingGl recorder = new RecordingGl();

    private final Activity activity;
    private GLSurfaceView.Renderer renderer;

    public GlThread(Activity activity) {
        this.activity = activity;
        // The display's frames come at the frame rate as the clock goes, as on a device.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(FRAME_MS));
        // Ten minutes long: each loop's end costs Robolectric's MediaPlayer more than the last.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    /** The renderer drawn by the last frame. */
    public GLSurfaceView.Renderer renderer() {
        return renderer;
    }

    /** Runs frames for the given time of the clock. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += FRAME_MS) {
            frame();
        }
    }

    /** Draws one frame, then lets one frame's time pass. */
    public void frame() {
        GLSurfaceView view = find(activity.getWindow().getDecorView());
        if (view != null) {
            GLSurfaceView.Renderer current = rendererOf(view);
            if (current != null && current != renderer) {
                renderer = current;
                // Here onSurfaceCreated gets a null EGLConfig and every call runs on the test
                // thread. GLSurfaceView instead passes its chosen config and calls from its own GL
                // thread.
                renderer.onSurfaceCreated(recorder.gl, null);
                renderer.onSurfaceChanged(recorder.gl, view.getWidth(), view.getHeight());
            }
            if (current != null) {
                current.onDrawFrame(recorder.gl);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
    }

    private static GLSurfaceView find(View view) {
        if (view instanceof GLSurfaceView) {
            return (GLSurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GLSurfaceView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static GLSurfaceView.Renderer rendererOf(GLSurfaceView view) {
        try {
            Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
            field.setAccessible(true);
            return (GLSurfaceView.Renderer) field.get(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
