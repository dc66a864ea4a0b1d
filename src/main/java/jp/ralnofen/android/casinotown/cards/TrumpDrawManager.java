/*
 * Extends Deck with drawing, using one shared Sprite per card texture. Slots 0–3 hold the suit
 * sheets in suit order, slot 4 holds the card back and slot 5 holds one more image.
 * drawCardRotated reads the card at an index in the inherited list and picks a sprite by suit, or
 * slot 4 when the card is face down. It then cuts the UV rectangle from the sheet by rank, resizes
 * the sprite to 60×90 and registers it with the renderer at the given position and angle.
 */
package jp.ralnofen.android.casinotown.cards;

import android.util.Log;

import jp.ralnofen.android.casinotown.blackjack.R;

/**
 * <p>
 * トランプ描画クラスです。
 * トランプの描画関数を提供します。
 * </p>
 */
public final class TrumpDrawManager extends Deck
{
    private Sprite[] cardSprites;             // カードスプライトの配列
    private float cardWidth;                  // カード横幅
    private float cardHeight;                 // カード高さ
    
    /**
     * <p>
     * 描画するカードの横幅のデフォルト値
     * </p>
     */
    private static final int CARDWIDTH = 60;
    
    /**
     * <p>
     *  描画するカードの縦幅のデフォルト値
     * </p>
     */
    private static final int CARDHEIGHT = 90;
    
    /**
     * <p>
     * カード画像のテクスチャID
     * </p>
     */
    private static final int[] cardImages = {
             R.drawable.co_card_c_01, 
             R.drawable.co_card_d_01, 
             R.drawable.co_card_h_01, 
             R.drawable.co_card_s_01, 
            
            R.drawable.co_card_bac_01,
            R.drawable.po_card_g01
            };
    //--------------------------------------------------------------------------
    /**
     * <p>
     * コンストラクタ
     * </p>
     */
    //--------------------------------------------------------------------------
    public TrumpDrawManager(GameRenderer renderer)
    {

        // 各種変数の初期化
        cardWidth = CARDWIDTH;
        // Both sizes are in pixels; they also drive the UV math below, so changing them changes
        // which part of each sheet is cut out.
        cardHeight = CARDHEIGHT;
        // One sprite per entry of cardImages, indexed the same way: suit 0..3, back 4, then 5.
        cardSprites = new Sprite[6];     // 6種類分を保持

        
        // カードのスプライトを初期化
        for( int i = 0; i < 6; ++i )
        {
            cardSprites[i] = new Sprite( renderer );
        }

        // テクスチャ設定をする
        for( int i = 0; i< 6; ++i )
        {
            // setTexture loads the image through the renderer and first sizes the sprite to the
            // whole texture.
            cardSprites[i].setTexture( cardImages[i] );   // ロードするテクスチャ
            // Each sprite is registered once at y = -480 during construction, then set back to the
            // origin.
            cardSprites[i].setPosition(0, -480);
            cardSprites[i].draw();
            cardSprites[i].setPosition(0, 0);
        }
    }

    //--------------------------------------------------------------------------
    /**
     * <p>
     * カードを表示します。
     * </p>
     * 
     * @param cidx: 描画するカードのインデックス
     * @param drawx:描画するX座標[ピクセル]
     * @param drawy:描画するY座標[ピクセル]
     */
    //--------------------------------------------------------------------------
    public final void drawCard( int cidx, float drawx, float drawy )
    {
        // カードの回転をしない
        drawCardRotated( cidx, drawx, drawy, 0.0f );
    }

    //--------------------------------------------------------------------------
    /**
     * <p>
     * カードを表示します。カードを回転させることができます。
     * </p>
     * 
     * @param cidx: 描画するカードのインデックス
     * @param drawx:描画するX座標[ピクセル]
     * @param drawy:描画するY座標[ピクセル]
     * @param deg:回転角[ラジアンではない]
     */
    //--------------------------------------------------------------------------
    public final void drawCardRotated( int cidx, float drawx, float drawy, float deg )
    {
        // 引数の範囲チェック
        if( cidx < 0 || cidx >= this.cards.size() )
        {
            // A bad index draws nothing and leaves every sprite unchanged.
            Log.d("TrumpDrawManager", "DrawCard 引数cidxの値が範囲外です。");
            return;
        }

        // カードＵＶ矩形を指定
        float uv1, uv2, uv3, uv4;
        int tmpIndex = 0;
        // Back-face UVs: the card covers 60/128 = 0.46875 of the back texture's width and 90/128 =
        // 0.703125 of its height, measured from the top-left corner.
        float ut = this.cardWidth / 128;                // 裏面のテクセル横幅
        float vt = this.cardHeight / 128;               // 裏面のテクセル縦幅
        int index = 0;

        // 絵柄と数字を元に描画するカードを指定する
        if (this.cards.get(cidx).faceUp)                // 描画対象が表を表しているなら
        {
            // カード絵柄をセット
            index = this.cards.get(cidx).suit;

            // カードの数字
            tmpIndex = this.cards.get(cidx).rank;

            // Each suit sheet is read as a 512×256 image of 60×90 cells, giving cells 0.1171875
            // wide and 0.3515625 tall.
            ut = this.cardWidth / 512;        // テクセル横幅
            vt = this.cardHeight / 256;       // テクセル縦幅
            // 1段に7枚並んだ画像から切り出す
            uv1 = ut*((tmpIndex-1) % 7);           // カードの描画基準点(左上)
            uv2 = vt*((tmpIndex-1) / 7);
            uv3 = ut + uv1;                        // カードの描画終了点(右下)
            uv4 = vt + uv2;
        }
        else
        {
            // 描画対象が裏なので裏画像表示
            index = 4;              // 裏面なので4番目のテクスチャにセット

            // カードUV矩形
            uv1 = 0.0f;   // カードを表す矩形のLU UV
            uv2 = 0.0f;   // カードを表す矩形のLU UV
            uv3 = uv1 + ut;     // カードを表す矩形のRD UV
            uv4 = uv2 + vt;     // カードを表す矩形のRD UV
        }
        
        // 30 and 45 pixels are half of 60×90, replacing the half-texture offset set by setTexture
        // so the card is placed about its own centre.
        this.cardSprites[index].setOffset(30<<16, 45<<16);
        // カードを表すＵＶ矩形
        cardSprites[index].setUvRect(uv1,uv2,uv3,uv4);
        // Overrides the texture-sized vertices from setTexture, so every card draws at 60×90
        // whatever the sheet size.
        cardSprites[index].setSize( (int)cardWidth , (int)cardHeight );
        // deg is in degrees and is stored ×65536 by the sprite.
        cardSprites[index].setRotation(deg);
        cardSprites[index].setPosition(drawx, drawy);
        // Sprites are shared per suit, so every card of one suit is drawn through the same Sprite
        // object.
        cardSprites[index].draw();
    }
}
