/*
 * Mutable, public per-player round state: bet and chip counts, win count, flags for split, double,
 * surrender, insurance, bust, stand and hidden card, soft and hard totals, and an action timer.
 * Other code reads and writes the fields directly. The constructor only records the owning game;
 * every count starts at 0 and every flag starts false.
 */
package jp.ralnofen.android.casinotown.blackjack;

import jp.ralnofen.android.casinotown.cards.TrumpDrawManager;

/**
 * ブラックジャックプレイヤーの状態を保持します。.
 */
public class PlayerState {

    /** 保持しているブラックジャックゲームのオブジェクトです。. */
    private BlackjackGame owner = null;

    /** トランプの描画を管理するオブジェクトです。. */
    public TrumpDrawManager cards = null;

    public int bet = 0;

    public int chips = 0;

    public int wins = 0;

    public boolean split = false;

    public boolean doubling = false;

    public boolean surrendered = false;

    public boolean insured = false;

    public boolean busted = false;

    public boolean standing = false;

    public boolean hidden = false;

    /** ソフト合計（最初のエースを11と数えます）です。. */
    public int softTotal = 0;

    /** ハード合計（エースを1と数えます）です。. */
    public int hardTotal = 0;

    public boolean hasAce = false;

    public boolean softBust = false;

    public boolean hitting = false;

    public boolean showTurn = false;

    public boolean blackjack = false;

    /** アクション演出の経過時間です。. */
    public long actionTimer = 0;

    /**
     * wins, doubling, busted and hidden keep their field defaults, so every flag starts false and
     * every count starts at 0.
     */
    public PlayerState(final BlackjackGame game) {
        owner = game;
        bet = 0;
        chips = 0;
        split = false;
        surrendered = false;
        insured = false;
        standing = false;
    }
}
