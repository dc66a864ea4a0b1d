/*
 * Renders each frame of a screen as textured quads on an 800 by 480 orthographic view with the
 * origin at the top left. Sprites are queued through addSprite into a pool of up to 256 vertex
 * buffers, each holding the sprite's four vertices after rotation, plus its texture, colour,
 * position and scale. onDrawFrame measures the time since the last frame, lets the screen update
 * (which queues sprites), then sorts the used buffers and flushes them. onSurfaceCreated must run
 * first: it builds the GL textures, sets blending and the client arrays, and only then calls the
 * attachable so the screen can set up.
 */
package jp.ralnofen.android.casinotown.cards;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import java.nio.Buffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.ralnofen.android.casinotown.blackjack.Screen;

/**
 * <p>
 * スプライトを描画するOpenGLのレンダラです。<br/>
 * 毎フレーム画面の更新を呼び出し、Sprite.draw()で登録されたスプライトをZ順に描画します。<br/>
 * 座標は左上を原点とした800x480のピクセル単位です。
 * </p>
 */
public final class GameRenderer implements GLSurfaceView.Renderer
{
    /** <p>矩形1枚の頂点座標(X,Y,Z)。左上/左下/右上/右下の順[65536->1.0]</p> */
    public static final int[] vertices = {
        0, 0, 0,
        0, 0x10000, 0,
        0x10000, 0, 0,
        0x10000, 0x10000, 0
    };

    /** <p>矩形1枚のテクスチャ座標(U,V)。テクスチャ全体を表します[65536->1.0]</p> */
    public static final int[] texCoords = {
        0, 0,
        0, 0x10000,
        0x10000, 0,
        0x10000, 0x10000
    };

    /** 1フレームに描画できるスプライトの数 */
    private static final int MAX_SPRITES = 256;

    /** 画面の横幅[ピクセル] */
    private static final int SCREEN_WIDTH = 800;

    /** 画面の縦幅[ピクセル] */
    private static final int SCREEN_HEIGHT = 480;

    private Screen screen;                  // 更新を行う画面
    private Attachable attachable;          // サーフェイス生成時に結び付けるオブジェクト
    private Callback callbackHolder;        // 画面を保持するコールバック
    private Marker marker;                  // 画面のマーカー
    private Observer observer;              // 画面のオブザーバ
    private TextureManager textures;        // テクスチャ管理
    private VertexPool pool;                // 描画待ちの頂点バッファ
    /**
     * Zero means no frame has been drawn since the surface was created, so the next frame gets a
     * delta of zero.
     */
    private long lastTime = 0;              // 前フレームの時刻[ミリ秒]

    public GameRenderer(Screen screen)
    {
        this.screen = screen;
        // Textures are tied to the screen's activity here, but their GL names are generated later,
        // in onSurfaceCreated.
        this.textures = new TextureManager(screen.getActivity());
        this.pool = new VertexPool(MAX_SPRITES);
    }

    public final void setAttachable(Attachable attachable)
    {
        this.attachable = attachable;
    }

    public final void setCallbackHolder(Callback callback)
    {
        this.callbackHolder = callback;
    }

    public final void setMarker(Marker marker)
    {
        this.marker = marker;
    }

    public final void setObserver(Observer observer)
    {
        this.observer = observer;
    }

    /**
     * <p>
     * 描画待ちのスプライトをすべて破棄します。
     * </p>
     */
    public final void reset()
    {
        // Replacing the pool drops every queued buffer without drawing it; the new pool has the
        // same 256-sprite capacity.
        pool = new VertexPool(MAX_SPRITES);
    }

    /**
     * <p>
     * テクスチャを読み込みます。読み込み済みならばそれを返します。
     * </p>
     *
     * @param resId: リソースID
     * @return テクスチャ
     */
    public final Texture loadTexture(int resId)
    {
        return textures.loadTexture(resId);
    }

    /**
     * <p>
     * スプライトを描画待ちに加えます。<br/>
     * 回転(getRotation()の度数)は中心点(オフセット)を軸に頂点へ適用します。
     * </p>
     *
     * @param sprite: 描画するスプライト
     */
    public final void addSprite(Sprite sprite)
    {
        // Takes the next buffer from the pool, which holds at most 256 sprites per frame.
        CardVertices buffer = pool.nextBuffer();
        buffer.vertexCount = 4;
        buffer.textureId = sprite.getTexture().getTextureId();
        buffer.position[0] = sprite.getPositionX();
        buffer.position[1] = sprite.getPositionY();
        buffer.position[2] = sprite.getPositionZ();
        buffer.scale[0] = sprite.getScaleX();
        buffer.scale[1] = sprite.getScaleY();
        // Copies the four colour components, so a later change to the sprite's colour array does
        // not alter what this buffer draws.
        System.arraycopy(sprite.getColors(), 0, buffer.colors, 0, 4);

        final int[] source = sprite.getVertices();
        final int[] offset = sprite.getOffset();
        // getRotation holds degrees in 16.16 fixed point, so dividing by 65536 gives degrees; 90
        // degrees is stored as 5898240.
        final double angle = Math.toRadians(sprite.getRotation() / 65536.0);
        final double cos = Math.cos(angle);
        final double sin = Math.sin(angle);
        for (int i = 0; i < 4; i++)
        {
            // Each vertex is shifted so the offset becomes the origin, rotated, then shifted back,
            // which turns the quad about its offset point. At 90 degrees with offset
            // (0x8000,0x8000), corner (0,0) becomes (-0x8000,-0x8000), rotates to (0x8000,-0x8000)
            // and ends at (0x10000,0).
            final int x = source[i * 3] - offset[0];
            final int y = source[i * 3 + 1] - offset[1];
            // The int cast truncates toward zero, so a rotated coordinate can lose up to one
            // fixed-point unit.
            buffer.vertexBuffer.put(i * 3, (int) (x * cos - y * sin) + offset[0]);
            buffer.vertexBuffer.put(i * 3 + 1, (int) (x * sin + y * cos) + offset[1]);
            // Z is copied as it is, because the rotation is only in the screen plane.
            buffer.vertexBuffer.put(i * 3 + 2, source[i * 3 + 2]);
        }

        // UVが設定されていないスプライトはテクスチャ全体を使う
        final int[] uv = sprite.getUvRect();
        // When every UV value is zero, or the array is empty, no region was set and the whole
        // texture is used.
        boolean uvSet = false;
        for (int i = 0; i < uv.length; i++)
        {
            uvSet |= uv[i] != 0;
        }
        // put writes from the current position and advances it, so the position is set back to
        // zero so the draw reads from the first coordinate.
        buffer.texCoordBuffer.put(uvSet ? uv : texCoords);
        ((Buffer) buffer.texCoordBuffer).position(0);
    }

    /**
     * <p>
     * 頂点バッファ1つを描画します。
     * </p>
     *
     * @param gl: 大元のOpenGLレンダラ
     * @param buffer: 描画する頂点バッファ
     */
    public static void drawBuffer(GL10 gl, CardVertices buffer)
    {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, buffer.textureId);
        // Sets the minifying filter to linear on every draw, for whichever texture is bound.
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glColor4x(buffer.colors[0], buffer.colors[1], buffer.colors[2], buffer.colors[3]);
        // The push and pop keep one buffer's translate and scale from reaching the next draw;
        // values are fixed point, so a Z scale of 0x10000 is 1.0.
        gl.glPushMatrix();
        gl.glTranslatex(buffer.position[0], buffer.position[1], buffer.position[2]);
        gl.glScalex(buffer.scale[0], buffer.scale[1], 0x10000);
        gl.glVertexPointer(3, GL10.GL_FIXED, 0, buffer.vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, buffer.texCoordBuffer);
        // Four vertices in the order top-left, bottom-left, top-right, bottom-right make a strip
        // of two triangles that fills the quad.
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, buffer.vertexCount);
        gl.glPopMatrix();
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        // Runs on every surface creation, so each new GL context gets its own texture names.
        textures.init();
        textures.genTextures(gl);

        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        // Alpha blending mixes each sprite with what is already drawn behind it, so draw order
        // decides what shows on top.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // Keeps the time the surface was gone from reaching the screen as one large delta.
        lastTime = 0;

        // ここで画面ごとの準備(Screen.setupRenderer)が行われる
        attachable.attachTo(this);
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height)
    {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Putting bottom at 480 and top at 0 makes Y grow downward in pixel units whatever the
        // real view size; the viewport stretches this to the surface.
        gl.glOrthof(0, SCREEN_WIDTH, SCREEN_HEIGHT, 0, -1, 1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    @Override
    public final void onDrawFrame(GL10 gl)
    {
        final long now = SystemClock.uptimeMillis();
        // The first frame after creation reports 0 ms; later frames report the milliseconds since
        // the previous frame.
        final long delta = lastTime == 0 ? 0 : now - lastTime;
        lastTime = now;

        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glLoadIdentity();
        // The screen updates and queues its sprites after the clear and before the pool is drawn.
        screen.onUpdate(delta);

        // The queued buffers are sorted first, then drawn in one pass.
        pool.sortUsed();
        pool.flush(gl);
    }
}
