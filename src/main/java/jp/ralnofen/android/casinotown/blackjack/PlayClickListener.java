/*
 * Calls split on the game when the button is clicked in state 4; clicks in any other state do
 * nothing.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.view.View;

/**
 * ゲームの状態が 4 のときにプレイを開始するリスナー
 */
final class PlayClickListener implements View.OnClickListener {

	private BlackjackScene owner;

	PlayClickListener(BlackjackScene owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if(this.owner.game.getState() == 4) {
			this.owner.game.split();
		}
	}

}
