/*
 * Turns the second action button into a double down on the main or split hand, chosen by the game
 * state.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.view.View;

/**
 * ゲームの状態に応じて 2 番目のアクションを実行するリスナー
 */
final class SecondActionClickListener implements View.OnClickListener {

	private BlackjackScene owner;

	SecondActionClickListener(BlackjackScene owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if(this.owner.game.getState() == 4
				|| this.owner.game.getState() == 9) {
			this.owner.game.doubleDown();
			return ;
		}

		// State 8 doubles the split hand; any state other than 4, 8 and 9 is ignored.
		if(this.owner.game.getState() == 8) {
			this.owner.game.doubleDownSplit();
		}
	}

}
