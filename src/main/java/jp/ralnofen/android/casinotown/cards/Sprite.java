package jp.ralnofen.android.casinotown.cards;

/**
 * <p>
 * スプライトクラスです。画面に描画する2D図形1つひとつに対応させることで<br/>
 * 描画対象の位置、UV座標、サイズといった追加情報を持たせます。
 * </p>
 */
public final class Sprite
{
    /** 描画を行うレンダラ */
    private GameRenderer renderer;
    
    /** スプライトのテクスチャ情報 */
    private Texture texture;
    
    /** スプライトの座標情報。X,Y,Z座標の順 */
    private int[] position;
    
    /** スプライトの拡大縮小率 */
    private int[] scale;
    
    /** 回転角度(度) */
    private int rotation;

    /**
     * <p>
     * スプライトをレンダラの描画対象に登録します。<br/>
     * 非表示の場合は登録しません。
     * </p>
     */
    public final void draw()
    {
        // Draw only queues the sprite on the renderer, and hidden sprites are skipped.
        if (visible)
        {
        	renderer.addSprite(this);
        }
    }
    
    /**
     * <p>
     * 回転角度を設定します。<br/>
     * 値は65536倍した固定小数点で保持されます。
     * </p>
     * 
     * @param w: 回転角度(度)
     */
    public final void setRotation(float w)
    {
        // The value is converted to 16.16 fixed point, so 1.0 becomes 0x10000, and fractions are
        // truncated.
        this.rotation = (int)(w * 0x10000);
    }

    /**
     * <p>
     * スプライトの位置をセットします。
     * </p>
     * 
     * @param x: X座標[ピクセル]
     * @param y: Y座標[ピクセル]
     */
    public final void setPosition(float x, float y)
    {
        // Position is stored in 16.16 fixed point and truncated; 10.5 px becomes 0xA8000.
        this.position[0] = (int)(x * 0x10000);
        this.position[1] = (int)(y * 0x10000);
    }

    /**
     * <p>
     * テクスチャ画像の取り出し矩形をセットします。<br/>
     * テクスチャの塗り矩形の座標指定であるため<br/>
     * それぞれu, vの最大値は1で表します。
     * </p>
     * 
     * @param u1: テクスチャ左上点のu座標
     * @param v1: テクスチャ左上点のv座標
     * @param u2: テクスチャ右下点のu座標
     * @param v2: テクスチャ右下点のv座標
     */
    public final void setUvRect(float u1, float v1, float u2, float v2)
    {
        // 長方形のＵＶ(全体で１)
        // 左上
        final int _u1 = (int)(u1 * 0x10000);
        final int _v1 = (int)(v1 * 0x10000);
        final int _u2 = (int)(u2 * 0x10000);
        final int _v2 = (int)(v2 * 0x10000);
        
        // The UV order is top-left, bottom-left, top-right, bottom-right, matching the vertex
        // order so the quad draws as a strip.
        this.uvCoords[0] = _u1;  // u
        this.uvCoords[1] = _v1;  // v
        
        // 左下
        this.uvCoords[2] = _u1;  // u
        this.uvCoords[3] = _v2;  // v
        
        // 右上
        this.uvCoords[4] = _u2;  // u
        this.uvCoords[5] = _v1;  // v
        
        // 右下
        this.uvCoords[6] = _u2;  // u
        this.uvCoords[7] = _v2;  // v
    }

    /**
     * <p>
     * テクスチャをセットします。
     * </p>
     * 
     * @param resId : テクスチャのリソースID
     */
    public final void setTexture(int resId)
    {
        /* テクスチャの生成 */
        if (this.texture == null || this.texture.getResourceId() != resId)
        {
            this.texture = renderer.loadTexture(resId);
            // Shifting by 16 overflows for widths of 32768 px or more.
            int sw = this.texture.getWidth() << 16;
            int sh = this.texture.getHeight() << 16;
            setVertexSize(sw, sh);
            setOffset(sw >> 1, sh >> 1);
        }
    }
    
    /** 頂点座標。頂点ごとにX,Y,Zの順 */
    private int[] vertices;
    
    /** UV座標。左上/左下/右上/右下の4点 */
    private int[] uvCoords;
    
    /** 色情報 */
    private int[] colors;
    
    /** 描画を行うかのフラグ */
    private boolean visible;
    
    /** 中心点のずれ */
    private int[] offset;
    
    
    /**
     * <p>
     * スプライトの描画オフセットを指定します。
     * </p>
     * 
     * @param x : ずれ量X座標[1/65536単位]
     * @param y : ずれ量Y座標[1/65536単位]
     */
    public final void setOffset(int x, int y)
    {
        this.offset[0] = x;
        this.offset[1] = y;
    }
    
    /**
     * <p>
     * コンストラクタ
     * </p>
     *
     * 
     */
    public Sprite(GameRenderer renderer)
    {
        texture = null;
        position     = new int[3];
        scale        = new int[2];
        scale[0]     =  0x10000;
        scale[1]     =  0x10000;
        rotation     =  0;
        
        // 頂点座標の初期化
        
        vertices    = new int[3 * 4];
        
        // 頂点0
        vertices[0] = 0;
        vertices[1] = 0;
        vertices[2] = 0;
        
        // 頂点1
        vertices[3] = 0;
        vertices[4] = 0x10000;
        vertices[5] = 0;
        
        // 頂点2
        vertices[6] = 0x10000;
        vertices[7] = 0;
        vertices[8] = 0;
        
        // 頂点3
        vertices[9] = 0x10000;
        vertices[10] = 0x10000;
        vertices[11] = 0;
        
        uvCoords    = new int[8];
        
        // 背景の色情報の初期化
        colors      = new int[4];
        colors[0]   = 0x10000;
        colors[1]   = 0x10000;
        colors[2]   = 0x10000;
        colors[3]   = 0x10000;   // alpha
        
        // デフォルトで画面に表示しておく
        visible     = true;   // 画面に表示する場合はtrue
        
        offset      = new int[2];
        // Until setTexture recomputes it, the offset is 0.5 px rather than half of the sprite's
        // size.
        offset[0]   = (int)(0.5f * 0x10000);
        offset[1]   = (int)(0.5f * 0x10000);
        
        this.renderer = renderer;
    }
    
   /**
    * <p>
    * 頂点バッファの配列に矩形の幅と高さをセットします。
    * </p>
    * 
    * @param w : 拡大率1.0に対する矩形の横幅
    * @param h : 拡大率1.0に対する矩形の縦幅
    */
    private void setVertexSize(int w, int h)
    {
        // 横幅
        vertices[6] = w;
        vertices[9] = w;
        
        // 縦幅
        vertices[4] = h;
        vertices[10] = h;
    }
    
    /**
     * <p>
     * スプライトの横幅(px)を取得します。
     * </p>
     * 
     * @return ピクセル単位の横幅
     */
    public final int getWidth()
    {
        // Width in whole pixels, with the fraction dropped.
        return vertices[6] >> 16;
    }
    
    /**
     * <p>
     * スプライトの縦幅(px)を取得します。
     * </p>
     * 
     * @return ピクセル単位の縦幅
     */
    public final int getHeight()
    {
        return vertices[4] >> 16;
    }
    
    /**
     * <p>
     * テクスチャ情報を取得します。
     * </p>
     * 
     * @return テクスチャの参照
     */
    public final Texture getTexture()
    {
        return texture;
    }
    
    /**
     * <p>
     * スプライトのX軸の拡大縮小率を取得します。<br/>
     * 65536で100%となります。
     * </p>
     * 
     * @return 65536を1.0とする倍率
     */
    public final int getScaleX()
    {
        return scale[0];
    }
    
    /**
     * <p>
     * スプライトのY軸の拡大縮小率を取得します。<br/>
     * 65536で100%となります。
     * </p>
     * 
     * @return 65536を1.0とする倍率
     */
    public final int getScaleY()
    {
        return scale[1];
    }
    
    /**
     * <p>
     * スプライトのZ座標を取得します。
     * </p>
     * 
     * @return Z座標[1/65536単位]
     */
    public final int getPositionZ()
    {
        return position[2];
    }
    
    /**
     * <p>
     * スプライトのX座標を取得します。
     * </p>
     * 
     * @return X座標[1/65536単位]
     */
    public final int getPositionX()
    {
        return position[0];
    }
    
    /**
     * <p>
     * スプライトの大きさを指定のサイズで上書きします。
     * </p>
     * @param w : ピクセル単位の横幅
     * @param h : ピクセル単位の縦幅
     */
    public final void setSize(int w, int h)
    {
        // Changes only the vertex extent and leaves the offset as setTexture set it.
        setVertexSize(w << 16, h << 16);
    }
    /**
     * <p>
     * スプライトのY座標を取得します。
     * </p>
     * 
     * @return Y座標[1/65536単位]
     */
    public final int getPositionY()
    {
        return position[1];
    }
    
    /**
     * <p>
     * 頂点座標の配列を取得します。<br/>
     * 頂点ごとにX,Y,Z座標の順に並び1/65536の固定小数点表記で扱います。
     * </p>
     * 
     * @return 頂点座標の集合[1/65536単位]
     */
    public final int[] getVertices()
    {
        // Returns the live array, so writes by the caller change the sprite.
        return vertices;
    }
    /**
     * <p>
     * 回転角度を取得します。
     * </p>
     * 
     * @return 回転角度[1/65536度単位]
     */
    public final int getRotation()
    {
        return rotation;
    }
    
    /**
     * <p>
     * UV座標配列の集合を取得します。<br/>
     * 左上/左下/右上/右下の順となります。
     * </p>
     * 
     * @return 左上/左下/右上/右下の順となります。
     */
    public final int[] getUvRect()
    {
        return uvCoords;
    }
    
    /**
     * <p>
     * 色情報のアルファ成分を取得します。
     * </p>
     * 
     * @return 0-65536による色情報
     */
    public final int getAlpha()
    {
        return colors[3];
    }
    
    /**
     * <p>
     * 色の集合を取得します。
     * </p>
     * 
     * @return 色情報の配列
     */
    public final int[] getColors()
    {
        return colors;
    }
    
    /**
     * <p>
     * オフセット情報を取得します。<br/>
     * X, Yの順となります。
     * </p>
     * 
     * @return 1/65536単位のずれ量
     */
    public final int[] getOffset()
    {
        return offset;
    }
    
}
