/*
 * Title click handler that starts the switch to the blackjack layout and disables both title
 * buttons so they cannot be pressed again during the fade.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.view.View;

/**
 * タイトルのゲームスタートボタンのリスナーです。.
 */
final class StartButtonListener implements View.OnClickListener {

    /** タイトル画面への参照です。. */
    private TitleScreen titleScreen = null;

    /**
     * コンストラクタです。.
     * @param screen 設定先の画面
     */
    StartButtonListener(final TitleScreen screen) {
        titleScreen = screen;
    }

    /**
     * ブラックジャックゲームへの遷移を指示します。
     */
    @Override
    public final void onClick(View view) {
        titleScreen.switchTo(R.layout.blackjack);
        titleScreen.startButton.setEnabled(false);
        titleScreen.endButton.setEnabled(false);
    }
}
