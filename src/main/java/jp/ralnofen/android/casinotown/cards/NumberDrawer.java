package jp.ralnofen.android.casinotown.cards;

/**
 * Draws digits and letters from one texture laid out as a grid of glyph cells, each width by
 * height pixels.
 */
public final class NumberDrawer
{
    /** スプライト */
    private Sprite sprite;
    
    private float texWidth;      // 数字のテクスチャ横幅
    private float texHeight;     // 数字のテクスチャ縦幅
    private float width;         // 1桁あたりの横幅[px]
    private float height;        // 1桁あたりの縦幅[px]

    /**
     * コンストラクタ
     * 
     * @param w: 1桁あたりの横幅[ピクセル]
     * @param h: 1桁あたりの縦幅[ピクセル]
     */
    public NumberDrawer(GameRenderer renderer, int tex, float w, float h )
    {
        // スプライトの生成
        this.sprite = new Sprite( renderer );
        sprite.setTexture( tex );
        // Drawing once here loads the texture, so getWidth and getHeight return the texture size in
        // pixels, not the glyph size.
        sprite.draw();

        texWidth = sprite.getWidth();
        texHeight = sprite.getHeight();

        width = w;
        height = h;
    }

    /**
     * <p>
     * 文字を描画します。
     * </p>
     * 
     * @param c:  描画対象文字
     * @param x:  描画X座標[ピクセル]
     * @param y:  描画Y座標[ピクセル]
     * @param w:  描画文字幅[ピクセル]
     * @param h:  描画文字高さ[ピクセル]
     */
    private void drawChar(char c, int x, int y, int w, int h)
    {
        // UV size of one glyph cell, e.g. 13 px glyphs in a 128 px texture give 13/128 of the
        // width.
        final float ut = width / texWidth;
        final float vt = height / texHeight;

        int cno = c;
        
        if ('0' <= c && c <= '9') {
            cno = c - '0';
        }
        else if ('A' <= c && c <= 'Z') {
            cno = c - 'A' + 10;
        }
        else if ('a' <= c && c <= 'z') {
            cno = c - 'a' + 40;
        }
        else if (0x1f <= c && c <= '2') {
            cno = c + 39;
        }
        else if ('<' <= c && c <= '?') {
            cno = c + 30;
        }
        else if (c == '\\') {
            cno = c + 2;
        }

        // 1段あたり10文字としてUVを求める
        final float uv1 = cno % 10 * ut;
        final float uv2 = cno / 10 * vt;
        final float uv3 = cno % 10 * ut + ut;
        final float uv4 = cno / 10 * vt + vt;
        this.sprite.setUvRect(uv1, uv2, uv3, uv4);
        this.sprite.setSize(w, h);
        this.sprite.setPosition(x, y);
        this.sprite.draw();
    }
    
    /**
     * <p>
     * 区切り記号を描画します。
     * </p>
     * 
     * @param x:  区切り表示X座標[ピクセル]
     * @param y:  区切り表示Y座標[ピクセル]
     */
    public final void drawSeparator(int x, int y)
    {
        final float ut = width / texWidth;
        final float vt = height / texHeight;
        
        final int w = 64;
        final int h = 64;
        
        // The separator uses cell 10 of the first row, just right of the digit 9.
        final float uv1 = 10 * ut;
        final float uv2 = 0;
        final float uv3 = 10 * ut + ut;
        final float uv4 = vt;
        
        this.sprite.setPosition( x, y);
        this.sprite.setSize(w, h);
        this.sprite.setUvRect(uv1, uv2, uv3, uv4);
        this.sprite.draw();
    }

    /**
     * <p>
     * 数値を描画します。<br/>
     * 描画位置は右寄せになります。
     * </p>
     * 
     * @param number
     * @param x: 描画座標X[ピクセル]
     * @param y: 描画座標Y[ピクセル]
     * @param w: 描画横幅
     * @param h: 描画縦幅
     * @param distance: 1桁間の距離[ピクセル]
     */
    public final void drawNumber( int number, int x,  int y, int w,int h, int distance)
    {
        final float ut = width / texWidth;
        final float vt = height / texHeight;

        // 右寄せで桁と同じだけXをずらして描画
        boolean minus = false;

        // 正負の確認(負の場合は正に反転)
        if (number < 0)
        {
            minus = true;
            number *= -1;
        }

        // A do-while ensures zero still draws a single "0".
        do
        {
            // 一の位の取得
            int no = number % 10;

            boolean pop = false;
            if (no < 0)
            {
                no *= -1;
                pop = true;
            }

            // 数字画像をuvに割り当てる
            final float uv1 = no * ut;
            final float uv2 = 0;
            final float uv3 = (no + 1) * ut;
            final float uv4 = vt;

            this.sprite.setPosition(x, y );
            this.sprite.setSize(w, h );
            this.sprite.setUvRect(uv1, uv2, uv3, uv4);
            this.sprite.draw();

            // 負ならば左隣にハイフン描画
            if (pop)
            {
                drawChar('-', x - w, y , w, h);
            }

            // 描画位置の設定
            x -= distance;
            
            // 桁のシフト(整数的に割る)
            number /= 10;

            
        } while (number != 0);

        // 正負の確認
        if (minus)
        {
            // After the loop x has moved one distance left of the last digit, so the sign lands
            // beside the leading digit.
            drawChar('-', x, y, w, h);
        }
    }

    /**
     * Right-aligned: the last character is drawn at stringStartX and each earlier one 13 px
     * further left.
     */
    public final void drawString(String stringOrg, int stringStartX, int y)
    {
        int x = 0;              // 文字列の位置
        int advance = 13;       // 1文字あたりの送り幅
        
        x = stringStartX;
        
        for (int i = stringOrg.length() - 1; i >= 0; --i)
        {
            // 文字の取得
            char c = stringOrg.charAt(i);
            drawChar(c, x, y, 13, 22);
            
            // 右から左へ描画位置を送る
            x -= advance;
        }
    }
}
