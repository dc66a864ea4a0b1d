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
		// Adds 5 to the bet first, so the chips saved below already have it taken.
		this.owner.game.placeBet(5);
		// The chips are saved before the click sound plays.
		this.owner.game.saveChips();
		this.owner.game.playClickSound();
	}

}
