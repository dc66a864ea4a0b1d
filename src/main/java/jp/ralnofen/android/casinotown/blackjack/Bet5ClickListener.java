package jp.ralnofen.android.casinotown.blackjack;

import android.view.View;

/**
 * 5 を賭けるリスナー
 */
final class Bet5ClickListener implements View.OnClickListener {

	private BlackjackScene owner;

	Bet5ClickListener(BlackjackScene owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Adds 5 first so the displayed bet and button states below reflect the new total.
		this.owner.game.addBet(5);
		// Display is refreshed before buttons so both read the same updated bet.
		this.owner.game.updateBet();
		this.owner.game.updateButtons();
	}

}
