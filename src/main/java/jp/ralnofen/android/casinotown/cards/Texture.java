package jp.ralnofen.android.casinotown.cards;

/**
 * <p>
 * 読み込み済みテクスチャ１枚の情報です。
 * </p>
 */
public final class Texture
{
    /**
     * drawBuffer binds the GL name; the pixel size is kept for layout.
     */
    private int textureId;     // GLのテクスチャ名
    private int resourceId;    // 読み込んだリソースのID
    private int width;         // 横幅[ピクセル]
    private int height;        // 縦幅[ピクセル]

    /**
     * <p>
     * テクスチャ情報を設定します。
     * </p>
     *
     * @param textureId: GLのテクスチャ名
     * @param resourceId: リソースID
     * @param width: 横幅[ピクセル]
     * @param height: 縦幅[ピクセル]
     */
    public final void setup(int textureId, int resourceId, int width, int height)
    {
        // All four values are replaced together and nothing is checked. Before setup, every getter
        // returns 0.
        this.textureId = textureId;
        this.resourceId = resourceId;
        this.width = width;
        this.height = height;
    }

    public final int getTextureId()
    {
        return textureId;
    }

    public final int getResourceId()
    {
        return resourceId;
    }

    public final int getWidth()
    {
        return width;
    }

    public final int getHeight()
    {
        return height;
    }
}
