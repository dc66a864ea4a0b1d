package jp.ralnofen.android.casinotown.cards;

/**
 * <p>
 * ストップウォッチです。
 * </p>
 */
public final class StopWatch
{
    private long elapsed = 0;
    private boolean running = false;

    /**
     * <p>
     * 経過時間をリセットします。
     * </p>
     */
    public final void reset()
    {
        // Reset clears only the total and leaves the running state unchanged.
        elapsed = 0;
    }

    /**
     * <p>
     * 経過時間を累積します。<br/>
     * 実際に累積が行われるのは動作中のときのみです。
     * </p>
     * 
     * @param netTime: 累積する経過時間[ミリ秒]
     */
    public final void addElapsed(long netTime)
    {
        // Time passed in while stopped is dropped rather than buffered, so a later start does not
        // catch up.
        if (running)
        {
            elapsed += netTime;
        }
    }

    /**
     * <p>
     * 経過時間の累積を停止します。
     * </p>
     */
    public final void stop()
    {
        running = false;
    }

    /**
     * <p>
     * 経過時間の累積を開始します。
     * </p>
     */
    public final void start()
    {
        running = true;
    }

    /**
     * <p>
     * 経過時間の累積値を取得します。
     * </p>
     * 
     * @return 累積経過時間[ミリ秒]
     */
    public final long getElapsed()
    {
        return elapsed;
    }
}
