package jp.ralnofen.android.casinotown.cards;

import jp.ralnofen.android.casinotown.blackjack.R;

/**
 * Horizontal timer bar. time counts down from maximum in the units of delta, and the bar width
 * scales with time/maximum.
 */
public final class CountdownGauge
{
    // スプライト
    private Sprite gaugeSprite;     // ゲージ画像のスプライト
    private Sprite pausedSprite;    // 一時停止中のゲージのスプライト
    
    /**
     * maximum must stay nonzero because update divides by it.
     */
    private int maximum;                    // ゲージの最大値
    private int time;                       // 現在のカウント値
    private int width;                      // ゲージの横幅
    private int height;                     // ゲージの縦幅
    private float texHeight;                // ゲージ画像の縦幅
    private float texWidth;                 // ゲージ画像の横幅
    private float gaugeSize;                // 表示中のゲージの横幅(最小1)
    private boolean decreasing;             // true=カウントを減少させる
    private boolean pause;                  // true=一時停止中
    
    /**
     * <p>
     * コンストラクタ
     * </p>
     * 
     * @param renderer: 描画に用いるレンダラ
     */
    public CountdownGauge(GameRenderer renderer)
    {
        gaugeSprite = new Sprite( renderer );
        gaugeSprite.setTexture(R.drawable.co_time01_a02);
        gaugeSprite.setPosition(315, 373);
        // Drawing once loads the texture so that getWidth and getHeight give its pixel size for the
        // UV math.
        gaugeSprite.draw();

        pausedSprite = new Sprite( renderer );
        pausedSprite.setTexture(R.drawable.co_time01_a01);
        pausedSprite.setPosition(315, 373);
        pausedSprite.draw();

        // 画像のサイズを取得(メンバ変数にしておく)
        texWidth = gaugeSprite.getWidth();
        texHeight = gaugeSprite.getHeight();

        // 表示サイズとカウント時間の設定
        this.width = 170;
        this.height = 7;
        this.maximum = 10000;
        this.time = 10000;
        this.decreasing = true;   // trueの場合はカウントを減少させる
        this.pause = true;   // 一時停止中はtrue
    }
    
    /**
     * <p>
     * カウントをリセットする
     * </p>
     */
    public final void reset()
    {

        this.time = this.maximum;   // カウント時間をゲージの値で初期化
        this.decreasing = true;   // trueの場合はカウントを減少させる
        this.pause = true;   // 一時停止中はtrue
    }

    /**
     * <p>
     * カウントをする
     * </p>
     * 
     * @param delta: フレーム処理に掛かった時間
     * @return カウントが範囲外に達し、かつ一時停止中でなければtrue
     */
    public final boolean update(long delta)
    {
        boolean result = false;
        if (!pause)
        {
            // 減少の場合マイナスで減少させる
            if (decreasing)
            {
                // Both delta and time are widened to long before adding, and the sum is then
                // narrowed back to int.
                delta *= -1;
            }

            time = (int)((long)time + delta);
        }

        final float vt2 = height / texHeight;
        final float ratio = (float) time / maximum;
        
        // Example: time 5000 of 10000 with width 170 gives a bar of 85 px.
        gaugeSize = width * ratio;
        if (gaugeSize <= 1)
        {
            // Clamped to at least 1 so the UV and size never reach zero; updateSprites also treats
            // 1 as empty.
            gaugeSize = 1;
        }
        float ut = gaugeSize / texWidth;
        
        int gx = (int) (width * ratio);
        
        gaugeSprite.setSize(gx, height );
        // ゲージはサイズ変化に合わせてUVを伸ばす

        gaugeSprite.setUvRect(0, 0, ut, vt2);

        // ゲージの先端表示用のスプライト
        if (null != this.pausedSprite)
        {
            pausedSprite.setSize((int) gaugeSize, height );
            pausedSprite.setUvRect(0, 0, 0.1f, vt2);
        }
        
        // At exactly zero or past the ends, time is clamped and true is returned only while
        // running, so a paused gauge never reports expiry.
        if (time > 0 && time <= maximum)
        {
            result = false;
        }
        else
        {
            // 範囲外のカウントを端の値に戻す
            if (this.time >= this.maximum)
            {
                this.time = this.maximum;
            }
            else
            {
                this.time = 0;
            }

            // 一時停止中でなければtrue
            result = !pause;
        }

        return result;
    }

    /**
     * <p>
     * カウント時間のリセット
     * </p>
     */
    public final void resetMaximum()
    {
        this.time = 10000;
        this.maximum = 10000;
    }

    /**
     * <p>
     * カウント停止
     * </p>
     */
    public final void stop()
    {
        // カウント停止処理
        this.pause = true;
    }

    /**
     * <p>
     * カウント開始
     * </p>
     */
    public final void start()
    {
        // カウント開始処理
        this.pause = false;
    }

    /**
     * <p>
     * ゲージのスプライトを描画する
     * </p>
     */
    public final void updateSprites()
    {
        // pausedSprite is always set by the constructor, so only the first branch runs:
        // pausedSprite is drawn while paused and gaugeSprite while counting.
        if (null != this.pausedSprite)
        {
            if (gaugeSize > 1)
            {
                if (this.pause)
                {
                    // 一時停止中
                    pausedSprite.draw();
                }
                else
                {
                    // 稼働中

                    if (!this.pause)
                    {
                        // カウント中の場合
                        gaugeSprite.draw();
                    }
                }
            }
        }
        else
        {
            if (gaugeSize > 1)
            {
                gaugeSprite.draw();
            }
        }
    }
}
