package jp.ralnofen.android.casinotown.blackjack;

/**
 * ブラックジャックの賭け金とチップの記録を制御するためのクラスです。.
 */
public final class BetAccount {

    /** 所持チップ枚数です。. */
    private int chips = 5000;

    /** 現在の賭け金です。. */
    private int bet = 0;

    /** 直近の賭け金です。. */
    private int lastBet = 0;

    /** 保険として賭け金の半額から差し引かれた枚数です。. */
    private int insurance = 0;

    /** スプリットした手札の賭け枚数です。. */
    private int splitBet = 0;

    /** 最大賭け金枚数です。. */
    private int maxBet = 1000;

    /** 保存された所持チップ枚数です。. */
    private int savedChips = 0;

    /** チェックポイントでのチップ枚数です。. */
    private int checkpoint = 0;

    /**
     * 賭け金を回収します。.
     */
    public void collectBet() {
        chips += bet;
        bet = 0;
    }

    /**
     * 賭け金を払い戻します。.
     * @param rate 払い戻し率
     */
    public void payWithRate(final float rate) {
        // The result is truncated toward zero. For example, chips 1000, bet 100 and a rate of 1.5
        // give 1150. The bet itself is not cleared here.
        chips = (int) (chips + bet * rate);
    }

    /**
     * 賭け金を追加します。上限を超える場合は何もしません。.
     * @param value 増やす賭け金
     */
    public void placeBet(final int value) {
        // Adding beyond maxBet is silently ignored, and the chip balance is not checked, so chips
        // can go negative.
        if ((bet + value) <= maxBet) {
            bet += value;
            chips -= value;
            lastBet = bet;
        }
    }

    /**
     * 賭け金の状態をリセットします。.
     */
    public void reset() {
        bet = 0;
        lastBet = 0;
        splitBet = 0;
        insurance = 0;
    }

    /**
     * スプリットした手札の払い戻しを所持チップに加えます。.
     * @param profit 倍率
     */
    public void payoutSplit(final float profit) {
        chips += (int) (splitBet * profit);
    }

    /**
     * 現在のチップ枚数を設定します.
     * @param count 設定枚数
     */
    public void setChips(final int count) {
        chips = count;
    }

    /**
     * 直近の賭け金と同じ枚数を追加で賭けます。.
     */
    public void doubleBet() {
        // The difference always equals lastBet, so this adds exactly lastBet to the bet and
        // subtracts it from the chips.
        float diff = lastBet * 2.0f - lastBet;
        chips = (int) (chips - diff);
        bet = (int) (bet + diff);
    }

    /**
     * 賭け金の半分を保険として所持チップから差し引きます。.
     */
    public void insure() {
        // Odd bets round down. A bet of 75 insures for 37.
        insurance = (int) (bet * 0.5f);
        chips -= insurance;
    }

    /**
     * 保険として差し引いた枚数を返します。.
     * @return チップ枚数
     */
    public int getInsurance() {
        return insurance;
    }

    /**
     * 賭け金を半額にします。.
     */
    public void halveBet() {
        bet = (int) (bet * 0.5f);
    }

    /**
     * 現在の所持チップ枚数を返します.
     * @return 所持チップ枚数
     */
    public int getChips() {
        return chips;
    }

    /**
     * 直近の賭け金を返します。.
     * @return 賭け金
     */
    public int getLastBet() {
        return lastBet;
    }

    /**
     * 総賭け枚数を返します。.
     * @return 総賭け枚数
     */
    public int getTotal() {
        return bet + splitBet;
    }

    /**
     * 現在の賭け枚数を返します。.
     * @return 賭け枚数
     */
    public int getBet() {
        return bet;
    }

    /**
     * スプリットした手札の賭け枚数を返します。.
     * @return スプリットした手札の賭け枚数
     */
    public int getSplitBet() {
        return splitBet;
    }

    /**
     * チェックポイントからの利益を返します。.
     * @return チェックポイントからの利益
     */
    public int getProfit() {
        return chips - checkpoint;
    }

    /**
     * 現在の所持チップ枚数を記録します。.
     */
    public void saveChips() {
        savedChips = chips;
    }

    /**
     * 記録されたチップ枚数を返します。.
     * @return 記録された所持チップ枚数
     */
    public int getSavedChips() {
        return savedChips;
    }

    /**
     * チェックポイントを現在の所持枚数に設定します。.
     */
    public void saveCheckpoint() {
        checkpoint = chips;
    }

    /**
     * チェックポイントを返します。.
     * @return チェックポイント枚数
     */
    public int getCheckpoint() {
        return checkpoint;
    }

    /**
     * 直近の賭け金をスプリットした手札に賭けて差し引きます。.
     */
    public void split() {
        splitBet = lastBet;
        chips -= splitBet;
    }

    /**
     * スプリットした手札の賭け金を倍にします。.
     */
    public void doubleSplitBet() {
        float diff = (lastBet * 2.0f) - lastBet;
        // The compound assignment narrows the float to int. The split bet doubles, while only
        // lastBet is charged, not the current split bet.
        chips -= diff;
        splitBet *= 2.0f;
    }

    /**
     * 賭け金制御を行えるオブジェクトを生成します。.
     */
    public BetAccount() {
        super();
        reset();
    }
}
