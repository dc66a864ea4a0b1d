/*
 * Holds one game's running record (rounds, wins, losses, blackjacks, chips won and lost, best
 * payout) and the BGM and SE volume settings, all public ints that start at zero.
 */
package jp.ralnofen.android.casinotown.blackjack;

/**
 * ブラックジャックの成績と音量の設定を保持します。.
 */
public final class GameStats {

    /** 成績を記録するゲームです。. */
    private BlackjackGame owner = null;

    public int blackjacks = 0;

    public int chipsWon = 0;

    public int chipsLost = 0;

    public int wins = 0;

    public int losses = 0;

    public int rounds = 0;

    public int bestPayout = 0;

    /** BGMの音量（0-100）です。. */
    public int bgmVolume = 0;

    /** SEの音量（0-100）です。. */
    public int seVolume = 0;

    /**
     * コンストラクタです。.
     * @param game 成績を記録するゲーム
     */
    public GameStats(final BlackjackGame game) {
        owner = game;
    }
}
