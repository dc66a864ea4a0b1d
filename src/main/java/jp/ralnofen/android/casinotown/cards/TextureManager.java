/*
 * Manages a fixed pool of 64 GL texture slots keyed by Android resource id. The calls must come in
 * order: init creates the Texture objects and a stack of free slot numbers, genTextures stores the
 * GL handle and generates one GL texture name per slot, and only then can loadTexture decode and
 * upload bitmaps. loadTexture returns the cached Texture when the resource is already loaded.
 * Otherwise it takes a free slot, uploads the bitmap into that slot's GL name and records the
 * mapping.
 */
package jp.ralnofen.android.casinotown.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.util.HashMap;
import java.util.Stack;

import javax.microedition.khronos.opengles.GL10;

import jp.ralnofen.android.casinotown.blackjack.R;

/**
 * テクスチャ管理クラスです。
 */
public final class TextureManager
{
    /**
     * <p>
     * 総合テクスチャ異種数です。<br/><br/>
     * これ以上異なるテクスチャは登録できません。
     * </p>

     */
    private static final int TEXTURE_COUNT = 64;

    private Context         context;    // コンテキスト
    private GL10            gl;         // GL型
    private int[]           textureIds; // GLで生成されたテクスチャIDの配列
    private Texture[]       slots;      // スロットの集合
    /**
     * Resource id to slot index; a hit here skips decoding and uploading entirely.
     */
    private HashMap<Integer, Integer> slotByResource;  // 読み込み済みへの対応付け
    /**
     * Slots are pushed 0..63 by init, so the first pop yields 63 and later pops count down.
     */
    private Stack<Integer>  freeSlots;  // 空きスロットを示す配列

    public TextureManager(Context context)
    {
        this.context = context;
    }
    
    /**
     * <p>
     * テクスチャを読み込みます。<br/>
     * 既に読み込まれているテクスチャに対しては読み込みを行いません。
     * </p>
     * 
     * @param resourceId: 読み込むリソースのID
     * 
     * @return 読み込みしたテクスチャの参照
     */
    public final Texture loadTexture(int resourceId)
    {
        // 既に読み込まれているテクスチャに対しては読み込みを行わない。
        final Integer slotId = slotByResource.get(resourceId);
        // A repeat request returns the same Texture object that was set up on the first load.
        if (slotId != null)
        {
            return slots[slotId];
        }

        Texture texture = null;
        // Each distinct resource takes one slot for good, since this class never pushes a slot
        // back; at most TEXTURE_COUNT distinct resources can load.
        Integer freeSlot = freeSlots.pop();
        if (freeSlot != null)
        {
            // GLのテクスチャIDを取得
            final int textureId = textureIds[freeSlot];

            // デコードする
            final int[] size = new int[2];
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Lets the system reclaim the decoded pixel memory under pressure.
            opt.inPurgeable = true;
            Bitmap bitmap =
                BitmapFactory.decodeResource(context.getResources(), resourceId,
                    opt);

            // If the resource cannot be decoded, the unknown drawable is uploaded instead, but it
            // is still recorded under the requested resource id.
            if (bitmap == null)
            {
                bitmap =
                    BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.unknown,
                        opt);

            }

            // テクスチャのバインド
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            // Uploads the bitmap as mip level 0 with no border into the texture bound just above;
            // this needs gl set by genTextures and a current GL context.
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

            // テクスチャのサイズを出力パラメータにセットする
            size[0] = bitmap.getWidth();
            size[1] = bitmap.getHeight();
            // Recycling is done after reading the size, because GL keeps its own copy after the
            // upload and the bitmap can no longer be used once recycled.
            bitmap.recycle();

            // 読み込み済みテクスチャと追加
            slotByResource.put(resourceId, freeSlot);

            texture = slots[freeSlot];
            // Records the GL name, resource id and the bitmap pixel size on the slot's Texture, so
            // sprites can size themselves from it.
            texture.setup(textureId, resourceId, size[0], size[1]);
        }

        return texture;
    }
    
    /**
     * <p>
     * テクスチャ管理クラスを初期化します。<br/>
     * TEXTURE_COUNTで定義された数だけ領域を確保します。
     * </p>
     *
     */
    public final void init()
    {
        // Fixed at TEXTURE_COUNT, so textureIds, slots and the free stack all cover the same 64
        // indices.
        textureIds = new int[TEXTURE_COUNT];
        slots = new Texture[textureIds.length];
        slotByResource = new HashMap<Integer, Integer>();
        freeSlots = new Stack<Integer>();
        
        for (int i = 0; i < textureIds.length; i ++)
        {
            freeSlots.push(i);
            slots[i] = new Texture();
        }
        // gl stays null until genTextures or setGl, so loadTexture cannot run before one of them.
        gl = null;
    }
    
    /**
     * <p>
     * テクスチャを生成します。
     * </p>
     *
     * @param gl : 大元のOpenGLレンダラ
     */
    public final void genTextures(GL10 gl)
    {
        this.gl = gl;
        // Fills all 64 entries of textureIds with new GL names; slot i always uses textureIds[i].
        this.gl.glGenTextures(textureIds.length, textureIds, 0);
    }
    
    /**
     * <p>
     * Glプロパティをセットします。
     * </p>
     *
     * @param gl: GL参照
     */
    public final void setGl(GL10 gl)
    {
        // Replaces the GL handle without generating new names, so the existing textureIds are
        // kept.
        this.gl = gl;
    }

}
