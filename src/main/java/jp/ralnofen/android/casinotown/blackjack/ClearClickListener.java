package jp.ralnofen.android.casinotown.blackjack;

import android.view.View;

/**
 * 賭け金をクリアするリスナー
 */
final class ClearClickListener implements View.OnClickListener {

	private BlackjackScene owner;

	ClearClickListener(BlackjackScene owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Surrenders the hand; surrender() itself checks the state.
		this.owner.game.surrender();
	}

}
