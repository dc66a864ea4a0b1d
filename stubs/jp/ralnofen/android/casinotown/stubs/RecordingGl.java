package jp.ralnofen.android.casinotown.stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's OpenGL ES 1.0, which Robolectric does not have. It hands out texture
 * names from glGenTextures and records, for the frame begun by the last glClear, which texture each
 * glDrawArrays drew, where (the glTranslatex sum) and how large (the quad's far corner). Every other
 * call does nothing.
 */
public final class RecordingGl implements InvocationHandler {

    /** One textured quad that a frame drew, in screen pixels. */
    public static final class Draw {
        public final int texture;
        public final float x;
        public final float y;
        public final float width;
        public final float height;

        Draw(int texture, float x, float y, float width, float height) {
            this.texture = texture;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }

    public final GL10 gl = (GL10) Proxy.newProxyInstance(
            GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, this);

    private int nextName = 1;
    private int bound;
    private float x;
    private float y;
    private final Deque<float[]> stack = new ArrayDeque<>();
    private IntBuffer vertexPointer;
    private List<Draw> frame = new ArrayList<>();

    /** The quads drawn since the last glClear, in drawing order. */
    public List<Draw> frame() {
        return frame;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "glGenTextures":
                int[] names = (int[]) args[1];
                for (int i = 0; i < (Integer) args[0]; i++) {
                    names[(Integer) args[2] + i] = nextName++;
                }
                break;
            case "glBindTexture":
                bound = (Integer) args[1];
                break;
            case "glClear":
                frame = new ArrayList<>();
                break;
            case "glLoadIdentity":
                x = 0;
                y = 0;
                break;
            case "glPushMatrix":
                // Only the translation is saved, unlike OpenGL ES, whose glPushMatrix saves the
                // whole current matrix.
                stack.push(new float[] {x, y});
                break;
            case "glPopMatrix":
                float[] top = stack.pop();
                x = top[0];
                y = top[1];
                break;
            case "glTranslatex":
                // Summed as given. OpenGL ES multiplies it into the current matrix, so an earlier
                // scale would change it there.
                x += (Integer) args[0] / 65536f;
                y += (Integer) args[1] / 65536f;
                break;
            case "glVertexPointer":
                vertexPointer = (IntBuffer) args[3];
                break;
            case "glDrawArrays":
                frame.add(new Draw(bound, x, y, vertexPointer.get(9) / 65536f, vertexPointer.get(10) / 65536f));
                break;
            default:
                break;
        }
        Class<?> type = method.getReturnType();
        return type == int.class ? Integer.valueOf(0) : type == boolean.class ? Boolean.FALSE : null;
    }
}
