package jp.ralnofen.android.casinotown.blackjack;

/**
 * ブラックジャックの手札１つの状態を保持します。.
 */
public class BaseState extends PlayerState {

    /** 選べるアクションです（1 ヒット、2 スタンド、4 スプリット、8 ダブルダウン、0x10 サレンダー）。. */
    public int actionFlags = 0;

    /** 勝敗です（-1 未決、0 勝ち、1 負け、2 引き分け）。. */
    public int result = -1;

    /**
     * All flags start false, so a new hand is hidden, inactive and waits on nothing until the game
     * sets them.
     */
    public boolean pendingCheck = false;

    public boolean pendingStand = false;

    public boolean showTotal = false;

    /** 合計表示の経過時間です。. */
    public long totalTimer = 0;

    public boolean active = false;

    public boolean visible = false;

    public boolean selected = false;

    /**
     * コンストラクタです。.
     * @param game 保持するブラックジャックゲーム
     */
    public BaseState(final BlackjackGame game) {
        super(game);
    }
}
