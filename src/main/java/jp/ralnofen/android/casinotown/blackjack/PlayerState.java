package jp.ralnofen.android.casinotown.blackjack;

import jp.ralnofen.android.casinotown.cards.TrumpDrawManager;

/**
 * ブラックジャックプレイヤーの状態を保持します。.
 */
public class PlayerState {

    /** 保持しているブラックジャックゲームのオブジェクトです。. */
    private BlackjackGame owner = null;

    /** トランプの描画を管理するオブジェクトです。. */
    public TrumpDrawManager dealer = null;

    public int bet = 0;

    public int chips = 0;

    public int wins = 0;

    public boolean split = false;

    public boolean doubled = false;

    public boolean surrendered = false;

    public boolean insured = false;

    public boolean busted = false;

    public boolean stood = false;

    public boolean hidden = false;

    /**
     * wins, doubled, busted and hidden keep their field defaults, so every flag starts false and
     * every count starts at 0.
     */
    public PlayerState(final BlackjackGame game) {
        owner = game;
        bet = 0;
        chips = 0;
        split = false;
        surrendered = false;
        insured = false;
        stood = false;
    }
}
