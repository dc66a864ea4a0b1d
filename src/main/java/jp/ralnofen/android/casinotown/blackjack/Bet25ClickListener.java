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
		// Adds 25 to the bet first, so the chips saved below already have it taken.
		this.owner.game.placeBet(25);
		this.owner.game.saveChips();
		this.owner.game.playClickSound();
	}

}
