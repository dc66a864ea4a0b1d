package jp.ralnofen.android.casinotown.blackjack;

import android.view.View;

/**
 * 25 を賭けるリスナー
 */
final class Bet25ClickListener implements View.OnClickListener {

	private BlackjackScene owner;

	Bet25ClickListener(BlackjackScene owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Adds 25 first so the displayed bet and button states below reflect the new total.
		this.owner.game.addBet(25);
		this.owner.game.updateBet();
		this.owner.game.updateButtons();
	}

}
