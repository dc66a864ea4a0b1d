/*
 * Turns the first action button into a hit on the main or split hand, chosen by the game state.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.view.View;

/**
 * ゲームの状態に応じて 1 番目のアクションを実行するリスナー
 */
final class ActionStateClickListener implements View.OnClickListener {

	private BlackjackScene owner;

	ActionStateClickListener(BlackjackScene owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if(this.owner.game.getState() == 4
				|| this.owner.game.getState() == 9) {
			this.owner.game.hit();
			return ;
		}

		// State 8 hits the split hand; any state other than 4, 8 and 9 leaves the click without
		// effect.
		if(this.owner.game.getState() == 8) {
			this.owner.game.hitSplit();
		}
	}

}
