/*
 * Holds the per-draw data for one card quad in 16.16 fixed point, where 65536 means 1.0. This
 * covers the vertex count, direct GL int buffers for vertex and texture coordinates, position, X/Y
 * scale, texture name, RGBA colour and two extra values. VertexPool fills the buffers and hands
 * instances out for drawing, and ZOrderComparator orders instances by position[2].
 */
package jp.ralnofen.android.casinotown.cards;

import java.nio.IntBuffer;

/**
 * <p>
 * カードの頂点情報です。頂点バッファ・テクセルバッファに加え<br/>
 * 半透明化において必要とされる色情報・透明度情報を持ちます。
 * </p>
 */
public final class CardVertices
{
    
    /** <p>カードの頂点数</p> */
    public int vertexCount;

    /** <p>頂点座標のGL型バッファ</p> */
    public IntBuffer vertexBuffer;
    
    /** <p>テクスチャ座標のGL型バッファ</p> */
    public IntBuffer texCoordBuffer;

    /** <p>カード位置X、Y、Z座標[1/65536単位]</p> */
    public int[] position;
    
    /** <p>X、Y軸の拡大縮小[65536->1.0]</p> */
    public int[] scale;
    
    /** <p>テクスチャ名</p> */
    public int textureId;
    
    /** <p>カード色情報[65536->1.0]</p> */
    public int[] colors;
    
    /** <p>2要素の固定小数点値[65536->1.0]</p> */
    public int[] alphas;
    
    /**
     * Leaves both buffers null; VertexPool allocates and fills them after construction, so a bare
     * instance cannot be drawn until then.
     */
    public CardVertices()
    {
        // 頂点数の初期化
        vertexCount = 0;
        
        // 頂点バッファの初期化
        vertexBuffer = null;
        
        // テクスチャ座標バッファの初期化
        texCoordBuffer = null;
        
        // カード位置情報の初期化
        position = new int[3];
        
        // カード拡縮情報の初期化
        scale        = new int[2];
        // 0x10000 is 1.0 in 16.16 fixed point, so a new instance starts unscaled on both axes.
        scale[0]    = 0x10000;
        scale[1]    = 0x10000;
        
        // テクスチャ名の初期化
        textureId = 0;
        
        // 色情報の初期化
        colors = new int[4];
        // All four components at 1.0 give opaque white, which leaves the texture colours
        // unchanged.
        colors[0] = 0x10000;
        colors[1] = 0x10000;
        colors[2] = 0x10000;
        colors[3] = 0x10000;
        
        // 2要素の値の初期化(0.5)
        alphas = new int[2];
        // 0x8000 is half of 0x10000, so both values start at 0.5.
        alphas[0] = 0x8000;
        alphas[1] = 0x8000;
    }
}
