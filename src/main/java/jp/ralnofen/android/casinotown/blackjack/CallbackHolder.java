/*
 * Implements Callback while only keeping the Screen given at construction.
 */
package jp.ralnofen.android.casinotown.blackjack;

import jp.ralnofen.android.casinotown.cards.Callback;

/**
 * 持ち主の Screen を保持するコールバック
 */
final class CallbackHolder implements Callback {

	private Screen owner;

	CallbackHolder(Screen owner) {
		this.owner = owner;
	}

}
