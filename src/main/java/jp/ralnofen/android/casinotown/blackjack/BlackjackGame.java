/*
 * Runs one seat of blackjack against a dealer as a numbered state machine. Each frame,
 * update(deltaTime) advances the current state, usually only after tickTimer has gathered enough
 * milliseconds, then rebuilds the chip stacks and the per-hand animation timers that draw() reads.
 * Button methods such as hit, stand, doubleDown, split and surrender only set flags on a hand when
 * the state and that hand's action bit allow it. updateAnimations turns those flags into dealt
 * cards and state changes 1250 ms later. Cards move from the deck into the hands and then to the
 * discard pile, which is shuffled back into an empty deck. Chips and payouts go through the seat's
 * BetAccount, and stats and the chip count are written to PrefStore as they change.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.content.Context;

import java.util.Random;

import jp.ralnofen.android.casinotown.cards.Card;
import jp.ralnofen.android.casinotown.cards.CountdownGauge;
import jp.ralnofen.android.casinotown.cards.GameRenderer;
import jp.ralnofen.android.casinotown.cards.NumberDrawer;
import jp.ralnofen.android.casinotown.cards.PrefStore;
import jp.ralnofen.android.casinotown.cards.SoundManager;
import jp.ralnofen.android.casinotown.cards.Sprite;
import jp.ralnofen.android.casinotown.cards.TrumpDrawManager;

/**
 * Blackjack table for one seat: a state machine advanced by update() on each frame and painted by
 * draw(). The seat's first hand is the BlackjackState and its split hand is that seat's
 * splitHand.
 */
public final class BlackjackGame {
	/**
	 * Number of seats. Every seat loop runs once, and most loop bodies address seats[0] directly.
	 */
	private static final int MAX_HANDS = 1;

	/**
	 * Volume level used when none is saved; the constructor multiplies levels by 0.01, so 50
	 * becomes 0.5.
	 */
	private static final int DEFAULT_VOLUME = 50;

	private Sprite hitEffect;

	private Sprite standEffect;

	private Sprite blackjackBanner;

	private Sprite nameBanner;

	private Sprite playerTurnBanner;

	private Sprite dealerTurnBanner;

	private Sprite insuranceCoin;

	private Sprite profitPanel;

	/**
	 * Chip images indexed like betChipCounts: 0 for the 5 chip, 1 for 25, 2 for 100 and 3 for 500.
	 */
	private Sprite[] chipSprites;

	/**
	 * Draw pile, filled and shuffled in load. dealCardTo and state 3 refill it from discard when
	 * it runs empty.
	 */
	private TrumpDrawManager deck;

	/**
	 * Receives every hand's cards at round end through moveCardsToDiscard; each card is inserted
	 * at index 0.
	 */
	private TrumpDrawManager discard;

	/**
	 * Set to 1 by enableLayout and to 0 by resetRound. draw paints cards, totals and banners only
	 * while it is 1.
	 */
	private int layoutReady;

	/**
	 * Selects the case that update runs. It is also set by setState, checkGameOver, the button
	 * methods and many helpers.
	 */
	int state;

	/**
	 * Milliseconds of the current frame as passed to update; every timer in this class adds it.
	 */
	private long elapsedTime;

	/**
	 * Accumulator for tickTimer. It is zeroed whenever a wait expires, so back-to-back waits each
	 * start from 0.
	 */
	private long stateTimer;

	/**
	 * Angle passed to drawCardRotated for the third main-hand card; doubleDown sets it to 90 and
	 * resetRound sets it back to 0.
	 */
	private float doubleCardAngle;

	private float splitDoubleCardAngle;

	/**
	 * Draws the total bet, the chip count and the round profit as strings.
	 */
	private NumberDrawer chipDigits;

	private NumberDrawer largeDigits;

	private NumberDrawer smallDigits;

	/**
	 * Decision countdown. When its update returns true in state 4, 8 or 9, the current hand is
	 * made to stand.
	 */
	private CountdownGauge turnTimer;

	/**
	 * Set by buyInsurance. It raises payEarlyResult's rates, changes settleEarlyResult's outcome
	 * and shows insuranceCoin.
	 */
	private boolean insured;

	private boolean resultsShown;

	/**
	 * Set when state 5 calls swapDealerCard. In state 33 it sends the dealer through the assisted
	 * states 32, 36 and 37 most of the time.
	 */
	private boolean dealerAssist;

	/**
	 * update clears this to 0 at the start of each frame; a 1 left at the end of that frame saves
	 * the chip count.
	 */
	private int chipsChanged;

	private Sprite bustSprite;

	private Sprite background;

	private Sprite[] resultBanners;

	private SoundManager sound = null;

	/**
	 * Each seat holds a main hand, its splitHand and a BetAccount, all created in the constructor;
	 * load adds their card piles.
	 */
	private BlackjackState[] seats = new BlackjackState[MAX_HANDS];

	private PlayerState dealer = new PlayerState(this);

	private PrefStore saveData;

	private GameStats stats;

	/**
	 * Number of chips of each denomination stacked for the main bet, recomputed on every update.
	 */
	private int[] betChipCounts;

	private int[] splitBetChipCounts;

	/**
	 * Loads the saved stats and chip count. Volumes default to 50 when they were never saved, and
	 * are passed to SoundManager scaled to the range 0 to 1.
	 */
	public BlackjackGame(Context c) {
		saveData = new PrefStore(c);

		// The indices read below match the keys that later putInt calls write. For example,
		// pref[5] goes into blackjacks, which is saved under STAT_KEYS[5].
		int[] pref = new int[SoundResources.STAT_KEYS.length];
		saveData.loadInts(SoundResources.STAT_KEYS, pref);

		stats = new GameStats(this);

		stats.blackjacks = pref[5];
		stats.chipsWon = pref[0];
		stats.chipsLost = pref[1];
		stats.wins = pref[3];
		stats.losses = pref[4];
		stats.rounds = pref[6];
		stats.bestPayout = pref[2];

		if (saveData.contains(SoundResources.STAT_KEYS[9])) {
			stats.bgmVolume = saveData.getInt(SoundResources.STAT_KEYS[9]);
		} else {
			stats.bgmVolume = DEFAULT_VOLUME;
		}
		if (saveData.contains(SoundResources.STAT_KEYS[8])) {
			stats.seVolume = saveData.getInt(SoundResources.STAT_KEYS[8]);
		} else {
			stats.seVolume = DEFAULT_VOLUME;
		}

		// Only the hand objects and accounts exist after this loop; their card piles need the
		// renderer, so load creates them.
		for (int i = 0; i <= (MAX_HANDS-1); i++) {
			seats[i] = new BlackjackState(this);
			seats[i].splitHand = new BaseState(this);
			seats[i].account = new BetAccount();
		}

		betChipCounts = new int[4];
		splitBetChipCounts = new int[4];
		// Restores the chip count that update and saveChips store under STAT_KEYS[7].
		seats[0].account.setChips(pref[7]);

		// The field starts null, so this branch runs in the constructor: it starts the music and
		// loads the effect sounds.
		if (sound == null) {
			sound = new SoundManager(c);
			sound.playMusic(c, R.raw.ybjbgm01);
			SoundManager.loadSounds(c, SoundResources.SOUND_IDS);
		}
		sound.resumeMusic();
		sound.setVolumes(stats.bgmVolume * 0.01F, stats.seVolume * 0.01F);
	}

	/**
	 * Used each frame by states 40 and 41: stops the gauge, advances it by this frame's time, then
	 * resets it.
	 */
	private void updateTimer() {
		turnTimer.stop();
		turnTimer.update(elapsedTime);
		turnTimer.reset();
	}

	/**
	 * After a 500 ms wait, fixes the result of a round that ends before the player acts. A player
	 * blackjack against a dealer soft total other than 21 wins (0). No blackjack and no insurance
	 * loses (1). Anything else is a push (2). draw shows these codes with the win, lose and draw
	 * banners.
	 */
	private void settleEarlyResult() {
		if (tickTimer(500)) {
			for (int i = 0; i <= (MAX_HANDS-1); i++) {
				if (dealer.softTotal != 21 && seats[0].blackjack)
					seats[0].result = 0;
				else if (!seats[0].blackjack && !insured)
					seats[0].result = 1;
				else
					seats[0].result = 2;
				playResultSound(seats[0]);
			}
			// playResultSound has just set state 7; this assignment replaces it, so payment goes
			// through payEarlyResult instead of payResults.
			state = 29;
		}
	}

	/**
	 * Pays an early-ended round after 500 ms. saveCheckpoint records the chips before payment so
	 * that recordStats can measure the gain.
	 */
	private void payEarlyResult() {
		if (tickTimer(500)) {
			for (int i = 0; i <= (MAX_HANDS-1); i++) {
				seats[0].account.saveCheckpoint();

				// With insurance, a push pays 1.5 instead of 1.0 and a loss pays 1.0 instead of
				// 0.0. The blackjack test comes before the result 1 and result 0 tests, so a
				// blackjack with result 0 pays 2.5, not 2.0.
				if (insured) {
					if (seats[0].result == 2) {
						seats[0].account.payWithRate(1.5F);
					} else if (seats[0].blackjack) {
						seats[0].account.payWithRate(2.5F);
					} else if (seats[0].result == 1) {
						seats[0].account.payWithRate(1.0F);
					} else if (seats[0].result == 0) {
						seats[0].account.payWithRate(2.0F);
					}
				} else {
					if (seats[0].result == 2) {
						seats[0].account.payWithRate(1.0F);
					} else if (seats[0].blackjack) {
						seats[0].account.payWithRate(2.5F);
					} else if (seats[0].result == 1) {
						seats[0].account.payWithRate(0.0F);
					} else if (seats[0].result == 0) {
						seats[0].account.payWithRate(2.0F);
					}
				}
			}
			recordStats();
			chipsChanged = 1;
			resultsShown = true;
			state = 17;
		}
	}

	/**
	 * Runs in state 12 after buyInsurance, once 1750 ms pass. A dealer soft 21 goes to the reveal
	 * in state 26. A player without blackjack gets only hit and stand (flags 1 and 2), a started
	 * turn timer and state 4. A player blackjack goes to early settlement in state 28.
	 */
	private void checkInsurance() {
		if (tickTimer(1750)) {
			if (dealer.softTotal == 21) {
				state = 26;
			} else if (dealer.softTotal == 21 || !seats[0].blackjack) {
				for (int i = 0; i <= (MAX_HANDS-1); i++) {
					seats[0].actionFlags = 1;
					seats[0].actionFlags |= 2;
				}
				turnTimer.start();
				state = 4;
			} else {
				state = 28;
			}
		}
	}

	/**
	 * Empties the main, split and dealer hands into discard. Each pass removes index 0, so
	 * counting down from the starting size runs exactly that many times while the pile shrinks.
	 */
	void moveCardsToDiscard() {
		for (int i = 0; i <= (MAX_HANDS-1); i++) {
			for (int n = seats[0].cards.size(); n > 0; n--) {
				discard.insertCard(0, seats[0].cards.removeCard(0));
			}
			for (int n = seats[0].splitHand.cards.size(); n > 0; n--) {
				discard.insertCard(0, seats[0].splitHand.cards.removeCard(0));
			}
		}

		for (int n = dealer.cards.size(); n > 0; n--) {
			discard.insertCard(0, dealer.cards.removeCard(0));
		}
	}

	/**
	 * State 13 after 1250 ms. It acts on the flag state 30 set: hitting goes to state 31 to deal a
	 * card. Standing ends the dealer turn and settles both hands in state 10 when split, or only
	 * the main hand in state 6.
	 */
	private void waitDealerAction() {
		if (tickTimer(1250)) {
			if (dealer.hitting) {
				state = 31;
				dealer.hitting = false;
			} else if (dealer.standing) {
				dealer.standing = false;
				for (int i = 0; i <= (MAX_HANDS-1); i++) {
					state = seats[0].split ? 10 : 6;
				}
				dealer.showTurn = false;
			}
		}
	}

	// Replaces the dealer's hole card with one from the deck that brings the total to 17.
	private void swapDealerCard() {
		// At a soft total of 17 or less nothing is swapped, and the dealer carries on from state
		// 33.
		if (17 >= dealer.softTotal) {
			state = 33;
		} else {
			// aceValue counts an ace as 11 here, so value is what the hole card must be worth
			// beside the up card at index 1. For an up card of 6, value is 11.
			int value = 17 - aceValue(dealer, dealer.cards.getCard(1).rank, true);
			Card card = deck.popRankInRange(value);
			// When the deck has no card for that value, the plain dealer loop in state 30 runs
			// instead.
			if (card == null) {
				state = 30;
			} else {
				// The old hole card's value comes out of both totals before it returns to the
				// deck. aceValue has just cleared hasAce if card 0 is the only ace, so cardValue
				// below can count a new ace as 11 again.
				dealer.hardTotal -= aceValue(dealer, dealer.cards.getCard(0).rank, false);
				dealer.softTotal -= aceValue(dealer, dealer.cards.getCard(0).rank, true);

				// The old card goes back just before the deck's last card. The new card takes
				// index 0, the hole position that state 3 set face down and that state 5 turns
				// face up right after this call.
				dealer.cards.setFaceUp(0, true);
				deck.insertCard(deck.size()-1, dealer.cards.removeCard(0));
				dealer.cards.insertCard(0, card);

				dealer.softTotal += cardValue(dealer, dealer.cards.getCard(0).rank, true);
				dealer.hardTotal += cardValue(dealer, dealer.cards.getCard(0).rank, false);
				state = 33;
			}
		}
	}

	/**
	 * Same as waitDealerAction, but for state 36. A hit goes to state 37, which asks the deck for
	 * a card no higher than the room left under 21.
	 */
	private void waitAssistedDealerAction() {
		if (tickTimer(1250)) {
			if (dealer.hitting) {
				state = 37;
				dealer.hitting = false;
			} else if (dealer.standing) {
				dealer.standing = false;
				for (int i = 0; i <= (MAX_HANDS-1); i++) {
					state = seats[0].split ? 10 : 6;
				}
				dealer.showTurn = false;
			}
		}
	}

	/**
	 * After a dealer bust (state 18), each hand keeps a result of 1 and every other result becomes
	 * 0. For example, the -1 left by resetRound becomes a win. Split seats then go through
	 * settleHand in state 10; others go straight to the result sound in state 39.
	 */
	private void settleDealerBust() {
		if (tickTimer(500)) {
			for (int i = 0; i <= (MAX_HANDS-1); i++) {
				seats[0].result = seats[0].result != 1 ? 0 : seats[0].result;
				if (seats[0].split) {
					seats[0].splitHand.result = seats[0].splitHand.result != 1 ? 0 : seats[0].splitHand.result;
					state = 10;
				} else {
					state = 39;
				}
			}
		}
	}

	private void updateHandFlags() {
		// Action flags: 1 hit, 2 stand, 4 split, 8 double down, 0x10 surrender.
		for (int i = 0; i <= (MAX_HANDS-1); i++) {
			// Double down and split both need chips that cover the bet. Double is offered only on
			// the first two cards, and split only on two cards of equal rank before any split. A
			// 10 and a king (ranks 10 and 13) therefore cannot be split.
			if (seats[0].account.getBet() <= seats[0].account.getChips()) {
				if (seats[0].cards.size() == 2) {
					seats[0].actionFlags |= 8;
				}

				if (!seats[0].split && seats[0].cards.getCard(0).rank == seats[0].cards.getCard(1).rank) {
					seats[0].actionFlags |= 4;
				}
			}

			// Bits are only ORed in, so a caller must clear actionFlags first if stale bits
			// matter; checkBlackjack removes surrender again afterwards.
			seats[0].actionFlags |= 0x10;
			seats[0].actionFlags |= 1;
			seats[0].actionFlags |= 2;
		}
	}

	/**
	 * Runs every frame after the state switch. The first pass waits until a button has set
	 * hitting, standing or doubling on either hand for 1250 ms, then acts on it. The second pass
	 * waits 1750 ms while a hand's total is shown, then applies the stand or check that the deal
	 * queued.
	 */
	private void updateAnimations() {
		for (int i = 0; i <= (MAX_HANDS-1); i++) {
			if (seats[0].hitting || seats[0].splitHand.hitting
					|| seats[0].standing
					|| seats[0].splitHand.standing
					|| seats[0].doubling
					|| seats[0].splitHand.doubling) {
				seats[0].actionTimer += elapsedTime;
			}

			// Integer division gives 1 once the timer reaches 1250, so the action fires on that
			// frame and the timer starts over at 0.
			if (seats[0].actionTimer / 1250 == 1) {
				seats[0].actionTimer = 0;
				// A main-hand stand ends the player turn and starts the dealer in state 5. A
				// split-hand stand passes play to the main hand in state 9 with a fresh turn
				// timer, after checkBlackjack rebuilds the main hand's flags.
				if (seats[0].standing) {
					seats[0].showTurn = false;
					seats[0].standing = false;
					state = 5;
				} else if (seats[0].splitHand.standing) {
					seats[0].splitHand.standing = false;
					turnTimer.start();
					turnTimer.resetMaximum();
					state = 9;
					checkBlackjack(seats[0]);
				}

				if (seats[0].hitting) {
					seats[0].hitting = false;
					hitHand(seats[0]);
				} else if (seats[0].splitHand.hitting) {
					seats[0].splitHand.hitting = false;
					hitHand(seats[0].splitHand);
				}

				// A double deals exactly one card, doubles the stake through the account and
				// queues a stand for after the total is shown. A hard total over 21 goes to the
				// bust sequence in state 20 instead.
				if (seats[0].doubling) {
					seats[0].doubling = false;
					BlackjackState seat = seats[0];
					dealCardTo(seat);
					seat.account.doubleBet();
					chipsChanged = 1;

					if (seat.hardTotal <= 21) {
						seat.showTotal = true;
						seat.pendingStand = true;
					} else {
						state = 20;
					}
				} else if (seats[0].splitHand.doubling) {
					seats[0].splitHand.doubling = false;
					BaseState splitHand = seats[0].splitHand;
					dealCardTo(splitHand);
					seats[0].account.doubleSplitBet();
					chipsChanged = 1;

					// After the split hand doubles, the main hand keeps its double bit only while
					// the chips still cover the bet.
					if (seats[0].account.getBet() <= seats[0].account.getChips()) {
						seats[0].actionFlags |= 8;
					} else {
						seats[0].actionFlags = seats[0].actionFlags & ~8;
					}

					if (splitHand.hardTotal <= 21) {
						splitHand.showTotal = true;
						splitHand.pendingStand = true;
					} else {
						state = 20;
					}
				}
			}
		}

		for (int i = 0; i <= (MAX_HANDS-1); i++) {
			if (seats[0].showTotal) {
				seats[0].totalTimer += elapsedTime;
				// Fires when totalTimer reaches 1750 ms; draw shows the large total between 500
				// and 1250 ms of this window.
				if (seats[0].totalTimer / 1750 == 1) {
					seats[0].showTotal = false;
					seats[0].totalTimer = 0;

					// splitDealing marks the first deal after a split. When the main hand's total
					// has been shown, both hands get hit and stand, plus double if the chips cover
					// the bet, and the turn timer restarts.
					if (seats[0].splitDealing) {
						seats[0].actionFlags = 1;
						seats[0].actionFlags |= 2;

						seats[0].splitHand.actionFlags = 1;
						seats[0].splitHand.actionFlags |= 2;

						if (seats[0].account.getBet() <= seats[0].account.getChips()) {
							seats[0].actionFlags |= 8;
							seats[0].splitHand.actionFlags |= 8;
						}
						turnTimer.resetMaximum();
						turnTimer.start();
						seats[0].splitDealing = false;
					}
					// pendingStand comes from a double. A hand that did not bust turns into a
					// stand; a busted one ends the turn, going to the dealer in state 5 when split
					// or to an outright loss in state 25. pendingCheck comes from a hit and goes
					// through checkAfterHit, which ends the turn the same way on a bust.
					if (seats[0].pendingStand) {
						seats[0].pendingStand = false;
						if (!seats[0].busted) {
							seats[0].standing = true;
						} else {
							seats[0].showTurn = false;
							state = seats[0].split ? 5 : 25;
						}
					} else if (seats[0].pendingCheck && checkAfterHit(seats[0])) {
						seats[0].showTurn = false;
						state = seats[0].split ? 5 : 25;
					}
				}
			} else if (seats[0].splitHand.showTotal) {
				seats[0].splitHand.totalTimer += elapsedTime;
				if (seats[0].splitHand.totalTimer / 1750 == 1) {
					seats[0].splitHand.showTotal = false;
					seats[0].splitHand.totalTimer = 0;
					// A finished split hand passes play to the main hand in state 9, after
					// checkBlackjack recomputes the main hand's flags.
					if (seats[0].splitHand.pendingStand) {
						seats[0].splitHand.pendingStand = false;
						if (!seats[0].splitHand.busted) {
							seats[0].splitHand.standing = true;
						} else {
							checkBlackjack(seats[0]);
							state = 9;
						}
						seats[0].splitDealing = false;
					} else if (seats[0].splitHand.pendingCheck
							&& checkAfterHit(seats[0].splitHand)) {
						checkBlackjack(seats[0]);
						turnTimer.resetMaximum();
						turnTimer.start();
						seats[0].splitDealing = false;
						state = 9;
					}
				}
			}
		}
	}

	/**
	 * State 16, 1250 ms after a player blackjack. Against a dealer ace, insurance is offered in
	 * state 11 if the chips cover half the bet (a bet of 100 needs 50); otherwise startPlayerTurn
	 * routes the blackjack to settlement. If the dealer does not have 21, the blackjack wins at
	 * once. A dealer 21 is revealed in state 34.
	 */
	private void checkAfterPlayerBlackjack() {
		if (tickTimer(1250)) {
			if (dealer.cards.getCard(1).rank == 1) { // Dealer shows an ace.
				if (seats[0].account.getBet() / 2 <= seats[0].account.getChips()) {
					seats[0].actionFlags = 0;
					state = 11;
				} else {
					startPlayerTurn();
				}
			} else if (dealer.softTotal != 21) {
				for (int i = 0; i <= (MAX_HANDS-1); i++) {
					if (seats[0].blackjack) {
						seats[0].result = 0;
					}
				}
				state = 39;
			} else {
				state = 34;
			}
		}
	}

	/**
	 * State 7 after 500 ms. Surrender pays rate 0.5 and halves the bet, and an unsplit blackjack
	 * win pays 2.5. Otherwise the split hand and the main hand are paid separately: 2.0 for a win,
	 * 1.0 for a push and nothing for a loss.
	 */
	private void payResults() {
		if (tickTimer(500)) {
			for (int i = 0; i <= (MAX_HANDS-1); i++) {
				seats[0].account.saveCheckpoint();

				if (seats[0].surrendered) {
					seats[0].account.payWithRate(0.5F);
					seats[0].account.halveBet();
				} else if (seats[0].blackjack && seats[0].result == 0) {
					seats[0].account.payWithRate(2.5F);
				} else {
					if (seats[0].split) {
						if (seats[0].splitHand.result == 0) {
							seats[0].account.payoutSplit(2.0F);
						} else if (seats[0].splitHand.result == 2) {
							seats[0].account.payoutSplit(1.0F);
						}
					}

					if (seats[0].result == 0) {
						seats[0].account.payWithRate(2.0F);
					} else if (seats[0].result == 2) {
						seats[0].account.payWithRate(1.0F);
					}
				}
			}
			chipsChanged = 1;
			recordStats();
			resultsShown = true;
			state = 17;
		}
	}

	private void recordStats() {
		// Counts a loss of stake when nothing comes back or the hand was surrendered. Each
		// counter is capped at 9999999.
		if (seats[0].account.getInsurance() + seats[0].account.getProfit() <= 0 || seats[0].surrendered) {
			stats.chipsLost += seats[0].account.getTotal();
			stats.chipsLost = Math.min(stats.chipsLost, 9999999);
			saveData.putInt(SoundResources.STAT_KEYS[1], stats.chipsLost);
		}

		// Chips above the checkpoint taken before payment mean something came back. The amount won
		// is measured from getSavedChips, the same base draw uses for the profit panel.
		if (seats[0].account.getChips() - seats[0].account.getCheckpoint() > 0) {
			stats.chipsWon += seats[0].account.getChips() - seats[0].account.getSavedChips();
			stats.chipsWon = Math.min(stats.chipsWon, 9999999);
			saveData.putInt(SoundResources.STAT_KEYS[0], stats.chipsWon);

			if (seats[0].account.getProfit() > stats.bestPayout && !seats[0].surrendered) {
				stats.bestPayout = seats[0].account.getProfit();
				stats.bestPayout = Math.min(stats.bestPayout, 9999999);
				saveData.putInt(SoundResources.STAT_KEYS[2], stats.bestPayout);
			}
		}

		// A result of 0 on either hand counts a win. Otherwise a loss is counted when either hand
		// lost or busted, so a push adds to neither counter. An unsplit seat's splitHand keeps -1
		// from resetRound, so only the main hand decides.
		if (seats[0].result != 0 && seats[0].splitHand.result != 0) {
			if (seats[0].result == 1 || seats[0].busted || seats[0].splitHand.result == 1 || seats[0].splitHand.busted) {
				stats.losses++;
				stats.losses = Math.min(stats.losses, 9999999);
				saveData.putInt(SoundResources.STAT_KEYS[4], stats.losses);
			}
		} else {
			stats.wins++;
			stats.wins = Math.min(stats.wins, 9999999);
			saveData.putInt(SoundResources.STAT_KEYS[3], stats.wins);
		}

		// Every call counts one round, whatever the outcome.
		stats.rounds++;
		stats.rounds = Math.min(stats.rounds, 9999999);
		saveData.putInt(SoundResources.STAT_KEYS[6], stats.rounds);
	}

	/**
	 * Card value for a running total: 2 to 9 by rank, 10 and above as 10. The first ace in a hand
	 * counts 11 soft and 1 hard, and later aces count 1 in both. The first ace sets hasAce, so
	 * each card must be counted soft first, then hard. An ace then a 6 gives soft 17 and hard 7.
	 */
	private static int cardValue(PlayerState whichHand, int rank, boolean soft) {
		if (rank < 10) {
			if (rank == 1) {
				if (whichHand.hasAce) {
					return 1;
				} else {
					whichHand.hasAce = true;
					return soft ? 11 : 1;
				}
			} else {
				return rank;
			}
		} else {
			return 10;
		}
	}

	/**
	 * The new card goes to index 0, so index 0 is always the hand's latest card. Only softBust is
	 * updated here; busted is set later by updateBust.
	 */
	private void dealCardTo(PlayerState whichHand) {
		if (deck.size() == 0) {
			for (int i = discard.size(); i > 0; i--) {
				deck.insertCard(0, discard.removeCard(0));
			}
			deck.setAllFaceUp(true);
			deck.shuffle();
		}

		whichHand.cards.insertCard(0, deck.removeCard(0));
		whichHand.softTotal += cardValue(whichHand, whichHand.cards.getCard(0).rank, true);
		whichHand.hardTotal += cardValue(whichHand, whichHand.cards.getCard(0).rank, false);
		whichHand.softBust = whichHand.softTotal > 21;

		// Effect 0 plays for every card, and effect 6 plays as well for ten-value cards and aces.
		sound.playSe(0);
		if (whichHand.cards.getCard(0).rank >= 10
				|| whichHand.cards.getCard(0).rank == 1) {
			sound.playSe(6);
		}
	}

	private void checkBlackjack(BlackjackState hand) {
		// A two-card 21 ends the hand: its actions are cleared, a stand is queued for
		// updateAnimations and the timer stops. Otherwise the flags are rebuilt through
		// updateHandFlags, which works on seats[0], and surrender is removed.
		if (hand.cards.size() == 2 && hand.softTotal == 21) {
			hand.actionFlags = 0;
			hand.standing = true;
			turnTimer.stop();
			stats.blackjacks++;
			stats.blackjacks = Math.min(stats.blackjacks, 9999999);
		} else {
			updateHandFlags();
			hand.actionFlags &= ~0x10;
		}
	}

	/**
	 * Compares a hand that did not bust with the dealer. Each side uses its soft total unless that
	 * is over 21, then its hard total. A higher dealer total gives 1, an equal one 2, and
	 * otherwise 0. A dealer at soft 18 against a hand at soft 23, hard 13 compares 18 with 13 and
	 * gives 1. A busted dealer keeps a 1 and makes other results 0.
	 */
	private void settleHand(BaseState hand) {
		if (!hand.busted) {
			if (!dealer.softBust) {
				if (!hand.softBust) {
					hand.result = dealer.softTotal > hand.softTotal ? 1 : 0;
					if (dealer.softTotal == hand.softTotal) {
						hand.result = 2;
					}
				} else if (hand.softBust && !hand.busted) {
					hand.result = dealer.softTotal > hand.hardTotal ? 1 : 0;
					if (dealer.softTotal == hand.hardTotal) {
						hand.result = 2;
					}
				}
			} else if (dealer.softBust && !dealer.busted) {
				if (!hand.softBust) {
					hand.result = dealer.hardTotal > hand.softTotal ? 1 : 0;
					if (dealer.hardTotal == hand.softTotal) {
						hand.result = 2;
					}
				} else if (hand.softBust && !hand.busted) {
					hand.result = dealer.hardTotal > hand.hardTotal ? 1 : 0;
					if (dealer.hardTotal == hand.hardTotal) {
						hand.result = 2;
					}
				}
			} else if (dealer.busted && !hand.busted) {
				hand.result = hand.result == 1 ? hand.result : 0;
			}
			// Only a hand that did not bust moves the state on to the result sound.
			state = 39;
		}
	}

	/**
	 * Values a card without reading hasAce: 10 and above as 10, an ace as 11 when soft or else 1,
	 * other cards by rank. It needs two cards in the hand. It sets hasAce to true when both are
	 * aces, false when only card 0 is, and leaves it alone otherwise.
	 */
	private static int aceValue(PlayerState whichHand, int rank, boolean soft) {
		if (whichHand.cards.getCard(0).rank == 1 && whichHand.cards.getCard(1).rank == 1) {
			whichHand.hasAce = true;
		} else if (whichHand.cards.getCard(0).rank == 1) {
			whichHand.hasAce = false;
		}
		return rank >= 10 ? 10 : rank == 1 ? soft ? 11 : 1 : rank;
	}

	/**
	 * softBust counts an ace as 11 and busted counts it as 1. Soft 25 with hard 15 is softBust but
	 * not busted.
	 */
	private static void updateBust(PlayerState whichHand) {
		whichHand.softBust = whichHand.softTotal > 21;
		whichHand.busted = whichHand.hardTotal > 21;
	}

	/**
	 * Plays effect 1 when either hand won (result 0). Effect 2 plays when either hand lost, or
	 * when both hands busted. State 7 then runs payResults.
	 */
	private void playResultSound(BlackjackState seat) {
		if (seat.splitHand.result != 0 && seat.result != 0) {
			if (seat.splitHand.result != 1 && seat.result != 1) {
				if (seat.splitHand.busted && seat.busted) {
					sound.playSe(2);
				}
			} else {
				sound.playSe(2);
			}
		} else {
			sound.playSe(1);
		}
		state = 7;
	}

	/**
	 * At a hard total of 21 or less, the hand shows its total and queues checkAfterHit. Over 21 it
	 * goes to the bust sequence in state 19.
	 */
	private void hitHand(BaseState hand) {
		dealCardTo(hand);
		if (hand.hardTotal <= 21) {
			hand.showTotal = true;
			hand.pendingCheck = true;
		} else {
			state = 19;
		}
	}

	// Returns true when the hand has busted.
	private boolean checkAfterHit(BaseState hand) {
		hand.pendingCheck = false;
		boolean busted;
		if (hand.hardTotal > 21) {
			hand.actionFlags = 0;
			busted = true;
		} else {
			// Below 21 with fewer than 7 cards, hit and stand come back and the timer restarts. At
			// 21 on either count, or at 7 cards, the hand stands by itself, so soft 21 with hard
			// 11 stands.
			if (hand.softTotal != 21 && hand.hardTotal != 21 && hand.cards.size() < 7) {
				if (hand.softTotal < 21 || hand.hardTotal < 21) {
					hand.actionFlags = 1;
					hand.actionFlags |= 2;
					turnTimer.start();
					turnTimer.resetMaximum();
				}
			} else {
				hand.standing = true;
			}
			busted = false;
		}
		return busted;
	}

	/**
	 * Adds the frame time and reports true once the total reaches duration, then zeroes it; any
	 * overshoot is dropped. With 480 ms stored and a 40 ms frame against 500, it returns true and
	 * the next wait starts at 0.
	 */
	private boolean tickTimer(int duration) {
		stateTimer += elapsedTime;
		boolean expired;
		if (stateTimer >= duration) {
			stateTimer = 0L;
			expired = true;
		} else {
			expired = false;
		}
		return expired;
	}

	/**
	 * Accepted only in state 8, the split hand's turn, with its double bit set; updateAnimations
	 * deals the card 1250 ms later.
	 */
	public final void doubleDownSplit() {
		if (state == 8 && (seats[0].splitHand.actionFlags & 8) == 8) {
			splitDoubleCardAngle = 90.0F;
			seats[0].splitHand.actionFlags = 0;
			seats[0].splitHand.doubling = true;
			turnTimer.stop();
			chipsChanged = 1;
			playClickSound();
		}
	}

	/**
	 * No state check here. insure charges the account, and state 12 goes on to checkInsurance.
	 */
	public final void buyInsurance() {
		insured = true;
		for (int i = 0; i <= (MAX_HANDS-1); i++) {
			seats[0].account.insure();
		}
		chipsChanged = 1;
		state = 12;
	}

	/**
	 * Also used when insurance is declined or the chips cannot cover it. A dealer 21 goes to the
	 * reveal (26), a player blackjack to early settlement (28), and anything else to the player's
	 * turn in state 4 with full action flags.
	 */
	public final void startPlayerTurn() {
		if (dealer.softTotal == 21) {
			state = 26;
		} else {
			for (int i = 0; i <= (MAX_HANDS-1); i++) {
				if (seats[0].blackjack) {
					state = 28;
				} else {
					updateHandFlags();
					seats[0].showTurn = true;
					turnTimer.start();
					state = 4;
				}
			}
		}
	}

	/**
	 * Below 5 chips, the smallest denomination, the game ends in state 51.
	 */
	public final boolean checkGameOver() {
		boolean gameOver;
		if (seats[0].account.getChips() < 5) {
			state = 51;
			gameOver = true;
		} else {
			gameOver = false;
		}
		return gameOver;
	}

	public final int getState() {
		return state;
	}

	/**
	 * Changes the playing volume only; setBgmVolumeLevel and saveBgmVolume store the level
	 * separately.
	 */
	public final void setBgmVolume(float f) {
		sound.setMusicVolume(f);
	}

	public final void setState(int i) {
		state = i;
	}

	public final void update(long deltaTime) {
		chipsChanged = 0;
		elapsedTime = deltaTime;

		switch (state) {
			case 0:
				// Parks the state timer at 1050 ms, so the next wait starts part-way. If that wait
				// is tickTimer(1250), it expires after 200 ms more.
				stateTimer = 1050L;
				break;
			case 1:
				// Checks blackjacks after the initial deal. A two-card player 21 goes to state 16.
				// Otherwise a dealer ace up offers insurance (state 11) or starts the turn. With
				// no dealer ace, a dealer 21 goes to the reveal in state 34, and anything else
				// opens the player's turn in state 4.
				if (tickTimer(1250)) {
					state = 4;
					boolean playerBlackjack = false;
					for (int i = 0; i <= (MAX_HANDS-1); i++) {
						if (seats[0].softTotal == 21 && seats[0].cards.size() == 2) {
							seats[0].blackjack = true;
							seats[0].showTotal = true;
							state = 16;
							sound.playSe(7);
							stats.blackjacks++;
							stats.blackjacks = Math.min(stats.blackjacks, 9999999);
							saveData.putInt(SoundResources.STAT_KEYS[5], stats.blackjacks);
							playerBlackjack = true;
							break;
						}
					}
					if (!playerBlackjack) {
						boolean dealerShowsAce;
						if (dealer.cards.getCard(1).rank == 1) {
							for (int i = 0; i <= (MAX_HANDS-1); i++) {
								if (seats[0].account.getBet() / 2 <= seats[0].account.getChips()) {
									seats[0].actionFlags = 0;
									state = 11;
								} else {
									startPlayerTurn();
								}
							}
							dealerShowsAce = true;
						} else {
							dealerShowsAce = false;
						}
						if (!dealerShowsAce) {
							if (dealer.softTotal == 21) {
								state = 34;
							} else {
								updateHandFlags();
								turnTimer.start();
								for (int i = 0; i <= (MAX_HANDS-1); i++) {
									seats[0].showTurn = true;
								}
							}
						}
					}
				}
				break;
			case 2:
				// Deals to the main hand. When split and the split hand holds a two-card 21, state
				// 38 stands it. Otherwise split seats go to state 8 and unsplit seats to state 3,
				// which deals to the dealer.
				if (tickTimer(1750)) {
					boolean splitBlackjack = false;
					for (int i = 0; i <= (MAX_HANDS-1); i++) {
						dealCardTo(seats[0]);
						seats[0].showTotal = true;
						if (seats[0].split && seats[0].splitHand.cards.size() == 2 && seats[0].splitHand.softTotal == 21) {
							seats[0].splitHand.actionFlags = 0;
							splitBlackjack = true;
							break;
						}
					}
					if (splitBlackjack) {
						state = 38;
					} else {
						state = seats[0].split ? 8 : 3;
					}
				}
				break;
			case 3:
				if (tickTimer(1750)) {
					// The dealer's second card is dealt here instead of by dealCardTo so that
					// index size-2, which is 0 after the insert, is turned face down as the hole
					// card. Index 1 stays the up card that the ace checks read.
					if (dealer.cards.size() == 1) {
						if (this.deck.size() == 0) {
							for (int i = discard.size(); i > 0; i--) {
								this.deck.insertCard(0, discard.removeCard(0));
							}
							this.deck.setAllFaceUp(true);
							this.deck.shuffle();
						}
						dealer.cards.insertCard(0, this.deck.removeCard(0));
						dealer.softTotal += cardValue(dealer, dealer.cards.getCard(0).rank, true);
						dealer.hardTotal += cardValue(dealer, dealer.cards.getCard(0).rank, false);
						dealer.softBust = dealer.softTotal > 21;
						dealer.cards.setFaceUp(dealer.cards.size() - 2, false);
						sound.playSe(0);
					} else {
						dealCardTo(dealer);
					}
					// The deal alternates: player, dealer, player, dealer. With two dealer cards,
					// state 1 checks for blackjack; with one, state 2 deals the player's second
					// card.
					state = dealer.cards.size() >= 2 ? 1 : 2;
				}
				break;
			case 4:
			case 8:
			case 9:
				// The turn timer ran out, so the current hand stands.
				if (turnTimer.update(elapsedTime)) {
					turnTimer.stop();
					playClickSound();
					// State 8 stands the split hand; states 4 and 9 stand the main hand.
					if (state != 4 && state != 9) {
						if (state == 8) {
							seats[0].splitHand.actionFlags = 0;
							seats[0].splitHand.standing = true;
						}
						break;
					}
					seats[0].actionFlags = 0;
					seats[0].standing = true;
				}
				break;
			case 5:
				// Starts the dealer's turn. The hole card is swapped in when the player's best
				// total is 17 to 20. For a split seat, the swap happens when the closest total to
				// 21 among the four counts is 1 to 4 under 21. Main 19/19 beside a split 22/22
				// leaves closest at 0 with 2 remaining, so it swaps; otherwise play goes to state
				// 30.
				if (tickTimer(500)) {
					int[] remaining = new int[4];
					int closest = 0;
					for (int i = 0; i <= (MAX_HANDS-1); i++) {
						seats[0].showTurn = false;
						remaining[0] = 21 - seats[0].hardTotal;
						remaining[1] = 21 - seats[0].softTotal;
						remaining[2] = 21 - seats[0].splitHand.hardTotal;
						remaining[3] = 21 - seats[0].splitHand.softTotal;
						if (seats[0].split) {
							for (int k = 1; k < 4; k++) {
								if (remaining[k] >= 0 && (remaining[closest] < 0 || remaining[k] < remaining[closest])) {
									closest = k;
								}
							}
							if (remaining[closest] <= 4 && remaining[closest] > 0) {
								dealerAssist = true;
								swapDealerCard();
							} else {
								state = 30;
							}
						} else if (!seats[0].softBust) {
							if (seats[0].softTotal >= 17 && seats[0].softTotal != 21) {
								dealerAssist = true;
								swapDealerCard();
							} else {
								state = 30;
							}
						} else if (seats[0].softBust) {
							if (seats[0].hardTotal >= 17 && seats[0].hardTotal != 21) {
								dealerAssist = true;
								swapDealerCard();
							} else {
								state = 30;
							}
						}
					}
					// This runs after the branch, so the hole card is face up even when
					// swapDealerCard put a new card at index 0.
					dealer.showTurn = true;
					dealer.cards.setFaceUp(0, true);
				}
				break;
			case 6:
				if (tickTimer(500)) {
					for (int i = 0; i <= (MAX_HANDS-1); i++) {
						settleHand(seats[0]);
					}
				}
				break;
			case 7:
				payResults();
				break;
			case 10:
				// Settles the main and split hands against the dealer, then moves to the result
				// sound.
				if (tickTimer(500)) {
					for (int i = 0; i <= (MAX_HANDS-1); i++) {
						settleHand(seats[0]);
						settleHand(seats[0].splitHand);
					}
					state = 39;
				}
				break;
			case 12:
				checkInsurance();
				break;
			case 13:
				waitDealerAction();
				break;
			case 14:
				// resetRound does not touch the cards, so they must go to discard first; the
				// machine ends in state 41.
				moveCardsToDiscard();
				resetRound();
				break;
			case 15:
				// After split(), deals the split hand's second card and marks splitDealing so that
				// the later total display opens both hands' actions. State 24 waits 500 ms, then
				// state 2 deals to the main hand.
				if (tickTimer(500)) {
					dealCardTo(seats[0].splitHand);
					seats[0].splitHand.showTotal = true;
					seats[0].splitDealing = true;
					chipsChanged = 1;
					state = 24;
				}
				break;
			case 16:
				checkAfterPlayerBlackjack();
				break;
			case 18:
				settleDealerBust();
				break;
			case 19:
				// Bust after a hit. An unsplit hand shows the bust sprite in state 21. With a
				// split, the busted hand shows its total, and its pendingCheck lets checkAfterHit
				// in updateAnimations end that hand.
				if (tickTimer(500)) {
					updateBust(seats[0]);
					updateBust(seats[0].splitHand);
					if (!seats[0].split) {
						state = 21;
						break;
					}
					if (seats[0].busted) {
						seats[0].showTotal = true;
						seats[0].pendingCheck = true;
						break;
					}
					if (seats[0].splitHand.busted) {
						seats[0].splitHand.showTotal = true;
						seats[0].splitHand.pendingCheck = true;
					}
				}
				break;
			case 20:
				// Same as state 19 but after a double, using pendingStand so the stand branch in
				// updateAnimations finishes the hand.
				if (tickTimer(500)) {
					updateBust(seats[0]);
					updateBust(seats[0].splitHand);
					if (!seats[0].split) {
						state = 22;
						break;
					}
					if (seats[0].busted) {
						seats[0].showTotal = true;
						seats[0].pendingStand = true;
						break;
					}
					if (seats[0].splitHand.busted) {
						seats[0].splitHand.showTotal = true;
						seats[0].splitHand.pendingStand = true;
					}
				}
				break;
			case 21:
				// After 750 ms with the bust sprite up, state 23 has no case and waits while the
				// queued total display lets updateAnimations send the busted hand to state 25.
				if (tickTimer(750)) {
					state = 23;
					seats[0].showTurn = false;
					seats[0].showTotal = true;
					seats[0].pendingCheck = true;
				}
				break;
			case 22:
				if (tickTimer(750)) {
					state = 23;
					seats[0].showTurn = false;
					seats[0].showTotal = true;
					seats[0].pendingStand = true;
				}
				break;
			case 24:
				if (tickTimer(500)) {
					state = 2;
				}
				break;
			case 25:
				// A busted unsplit hand loses without the dealer playing. showLoss lets draw show
				// the lose banner once the state leaves 21 and 22.
				sound.playSe(2);
				seats[0].showLoss = true;
				state = 39;
				break;
			case 26:
				// Dealer blackjack found during insurance or startPlayerTurn: reveal the hole
				// card, then settle early in state 28.
				if (tickTimer(500)) {
					dealer.showTurn = true;
					dealer.cards.setFaceUp(0, true);
					state = 27;
				}
				break;
			case 27:
				if (tickTimer(500)) {
					sound.playSe(7);
					dealer.blackjack = true;
					state = 28;
				}
				break;
			case 28:
				settleEarlyResult();
				break;
			case 29:
				payEarlyResult();
				break;
			case 30:
				// Plain dealer loop. A hard total over 21 busts to state 18. A total of 17 to 21
				// on either count, or 7 cards, stands; otherwise the dealer hits. Soft 17 with
				// hard 7 stands because the soft count is in range. Both outcomes wait 1250 ms in
				// state 13.
				if (tickTimer(500)) {
					updateBust(dealer);
					if (dealer.hardTotal > 21) {
						dealer.showTurn = false;
						state = 18;
						break;
					}
					if (21 >= dealer.softTotal && dealer.softTotal > 16 || 21 >= dealer.hardTotal && dealer.hardTotal > 16 || dealer.cards.size() >= 7) {
						state = 13;
						dealer.standing = true;
						break;
					}
					if (dealer.softTotal > 16 && dealer.hardTotal > 16) {
						break;
					}
					state = 13;
					dealer.hitting = true;
				}
				break;
			case 31:
				// Deals one card to the dealer, then state 33 decides which loop checks it.
				if (tickTimer(500)) {
					dealCardTo(dealer);
					state = 33;
				}
				break;
			case 32:
				// Same decisions as state 30, but routed through state 36, whose hit goes to state
				// 37.
				if (tickTimer(500)) {
					updateBust(dealer);
					if (dealer.hardTotal > 21) {
						dealer.showTurn = false;
						state = 18;
						break;
					}
					if (21 >= dealer.softTotal && dealer.softTotal > 16 || 21 >= dealer.hardTotal && dealer.hardTotal > 16 || dealer.cards.size() >= 7) {
						state = 36;
						dealer.standing = true;
						break;
					}
					if (dealer.softTotal > 16 && dealer.hardTotal > 16) {
						break;
					}
					state = 36;
					dealer.hitting = true;
				}
				break;
			case 33:
				// nextInt(100) gives 0 to 99, so with dealerAssist set, 79 of 100 draws (21 to 99)
				// take the assisted loop in state 32 and the rest the plain loop in state 30.
				if (dealerAssist && new Random().nextInt(100) > 20) {
					state = 32;
					break;
				}
				state = 30;
				break;
			case 34:
				// Dealer 21 found at the initial deal or after the player's blackjack check:
				// reveal, mark blackjack, then settle normally in state 6.
				if (tickTimer(500)) {
					dealer.showTurn = true;
					dealer.cards.setFaceUp(0, true);
					state = 35;
				}
				break;
			case 35:
				if (tickTimer(500)) {
					dealer.blackjack = true;
					sound.playSe(7);
					state = 6;
				}
				break;
			case 36:
				waitAssistedDealerAction();
				break;
			case 37:
				if (tickTimer(500)) {
					int limit;
					if (!dealer.softBust) {
						// Caps the asked rank at 13, the highest rank. A result of 0 or less gives
						// popRankAtMost a limit that no card can meet, and the code then falls back
						// to a normal deal.
						limit = 21 - dealer.softTotal;
						if (limit > 13) {
							limit = 13;
						}
					} else if (dealer.softBust) {
						limit = 21 - dealer.hardTotal;
						if (limit > 13) {
							limit = 13;
						}
					} else {
						limit = 0;
					}
					Card card = this.deck.popRankAtMost(limit);
					if (card == null) {
						// State 32 next recomputes softBust and busted through updateBust for
						// either path.
						dealCardTo(dealer);
					} else {
						dealer.cards.insertCard(0, card);
						dealer.softTotal += cardValue(dealer, dealer.cards.getCard(0).rank, true);
						dealer.hardTotal += cardValue(dealer, dealer.cards.getCard(0).rank, false);
					}
					state = 33;
				}
				break;
			case 38:
				// A split hand dealt a two-card 21 stands; its standing flag makes
				// updateAnimations move play to the main hand.
				if (tickTimer(1750)) {
					seats[0].splitHand.standing = true;
					turnTimer.stop();
					stats.blackjacks++;
				}
				break;
			case 39:
				// playResultSound moves the state to 7, so this runs for a single frame.
				for (int i = 0; i <= (MAX_HANDS-1); i++) {
					playResultSound(seats[0]);
				}
				break;
			case 40:
				// The check comes before tickTimer adds this frame, so the sound plays on the
				// first frame after a wait or a reset leaves stateTimer at 0.
				if (stateTimer == 0L) {
					sound.playSe(8);
				}
				if (tickTimer(3000)) {
					seats[0].account.setChips(seats[0].account.getChips() + 5000);
					chipsChanged = 1;
					state = 41;
				}
				updateTimer();
				break;
			case 41:
				updateTimer();
				break;
			default:
				break;
		}

		// Break the bets down into stacks of 500, 100, 25 and 5 chips.
		if (seats[0].split) {
			int splitBet = seats[0].account.getSplitBet();
			splitBetChipCounts[3] = splitBet / 500;
			int rest = splitBet - splitBetChipCounts[3] * 500;
			splitBetChipCounts[2] = rest / 100;
			rest = rest - splitBetChipCounts[2] * 100;
			splitBetChipCounts[1] = rest / 25;
			rest = rest - splitBetChipCounts[1] * 25;
			splitBetChipCounts[0] = rest / 5;
		}

		int mainBet = seats[0].account.getBet();
		betChipCounts[3] = mainBet / 500;
		int rest = mainBet - betChipCounts[3] * 500;
		betChipCounts[2] = rest / 100;
		rest = rest - betChipCounts[2] * 100;
		betChipCounts[1] = rest / 25;
		rest = rest - betChipCounts[1] * 25;
		betChipCounts[0] = rest / 5;

		updateAnimations();

		if (chipsChanged == 1) {
			saveData.putInt(SoundResources.STAT_KEYS[7], seats[0].account.getChips());
		}
	}

	/**
	 * Creates every sprite, digit drawer and card pile, plus the turn timer, so it must run before
	 * update or draw. The deck is filled and shuffled here; the hands and the discard pile start
	 * empty.
	 */
	public final void load(GameRenderer renderer) {
		bustSprite = new Sprite(renderer);
		bustSprite.setTexture(R.drawable.bj_bust);
		bustSprite.setPosition(0.0F, 0.0F);
		bustSprite.draw();

		background = new Sprite(renderer);
		background.setTexture(R.drawable.bj_bg);

		resultBanners = new Sprite[3];
		for (int i = 0; i < 3; i++) {
			resultBanners[i] = new Sprite(renderer);
		}
		resultBanners[0].setTexture(R.drawable.co_win01);
		resultBanners[1].setTexture(R.drawable.co_lose01);
		resultBanners[2].setTexture(R.drawable.co_draw01);
		for (int i = 0; i < 3; i++) {
			resultBanners[i].draw();
		}

		hitEffect = new Sprite(renderer);
		hitEffect.setTexture(R.drawable.bj_hitef);
		hitEffect.setPosition(0.0F, 0.0F);
		hitEffect.draw();

		standEffect = new Sprite(renderer);
		standEffect.setTexture(R.drawable.bj_standef);
		standEffect.setPosition(0.0F, 0.0F);
		standEffect.draw();

		blackjackBanner = new Sprite(renderer);
		blackjackBanner.setTexture(R.drawable.bj_bj);
		blackjackBanner.setPosition(0.0F, 0.0F);
		blackjackBanner.draw();

		nameBanner = new Sprite(renderer);
		nameBanner.setTexture(R.drawable.bj_name01);
		nameBanner.setPosition(306.0F, 312.0F);
		nameBanner.draw();

		playerTurnBanner = new Sprite(renderer);
		playerTurnBanner.setTexture(R.drawable.bj_playerturn);
		playerTurnBanner.setPosition(0.0F, 24.0F);
		playerTurnBanner.draw();

		dealerTurnBanner = new Sprite(renderer);
		dealerTurnBanner.setTexture(R.drawable.bj_dealerturn);
		dealerTurnBanner.setPosition(0.0F, 24.0F);
		dealerTurnBanner.draw();

		chipDigits = new NumberDrawer(renderer, R.drawable.co_num02, 13.0F, 22.0F);

		turnTimer = new CountdownGauge(renderer);

		insuranceCoin = new Sprite(renderer);
		insuranceCoin.setTexture(R.drawable.bj_inscoin);
		insuranceCoin.draw();
		insuranceCoin.setPosition(356.0F, 277.0F);

		// Ordered to match betChipCounts, from the 5 chip at index 0 up to the 500 chip at index
		// 3.
		chipSprites = new Sprite[4];
		for (int i = 0; i < 4; i++) {
			chipSprites[i] = new Sprite(renderer);
		}
		chipSprites[0].setTexture(R.drawable.co_coin02);
		chipSprites[1].setTexture(R.drawable.co_coin03);
		chipSprites[2].setTexture(R.drawable.co_coin04);
		chipSprites[3].setTexture(R.drawable.co_coin05);
		for (int i = 0; i < 4; i++) {
			chipSprites[i].draw();
		}

		profitPanel = new Sprite(renderer);
		profitPanel.setTexture(R.drawable.bj_po);
		profitPanel.setPosition(339.0F, 319.0F);
		profitPanel.draw();

		deck = new TrumpDrawManager(renderer);

		deck.fillDeck();
		deck.shuffle();
		// The dealer's and seats' card piles are made here because they need the renderer, which
		// the constructor does not have.
		dealer.cards = new TrumpDrawManager(renderer);

		discard = new TrumpDrawManager(renderer);

		for (int i = 0; i <= (MAX_HANDS-1); i++) {
			seats[i].cards = new TrumpDrawManager(renderer);
			seats[i].splitHand.cards = new TrumpDrawManager(renderer);
		}

		smallDigits = new NumberDrawer(renderer, R.drawable.bj_text01, 32.0F, 32.0F);
		largeDigits = new NumberDrawer(renderer, R.drawable.bj_text02, 64.0F, 64.0F);
	}

	/**
	 * Bit mask as listed in updateHandFlags, for the caller to enable the matching buttons.
	 */
	public final int getActionFlags() {
		return seats[0].actionFlags;
	}

	public final void setEffectVolume(float f) {
		sound.setSeVolume(f);
	}

	public final void placeBet(int i) {
		seats[0].account.placeBet(i);
	}

	public final int getSplitActionFlags() {
		return seats[0].splitHand.actionFlags;
	}

	public final void setBgmVolumeLevel(int i) {
		stats.bgmVolume = i;
	}

	public final void enableLayout() {
		layoutReady = 1;
	}

	public final void setEffectVolumeLevel(int i) {
		stats.seVolume = i;
	}

	public final void recordStartChips() {
		seats[0].account.saveChips();
	}

	public final int getTotalBet() {
		return seats[0].account.getTotal();
	}

	public final int getChips() {
		return seats[0].account.getChips();
	}

	public final void playConfirmSound() {
		sound.playSe(5);
	}

	public final void playCursorSound() {
		sound.playSe(3);
	}

	public final void clearBet() {
		sound.playSe(4);
		seats[0].account.collectBet();
	}

	public final void stopSound() {
		sound.releaseMusic();
		SoundManager.releaseSounds();
	}

	public final SoundManager getSound() {
		return sound;
	}

	public final GameStats getStats() {
		return stats;
	}

	/**
	 * Gives feedback by vibration through SoundManager.
	 */
	public final void playClickSound() {
		sound.vibrate();
	}

	/**
	 * Keys 8 and 9 are the ones the constructor checks with contains before it falls back to
	 * DEFAULT_VOLUME.
	 */
	public final void saveEffectVolume() {
		saveData.putInt(SoundResources.STAT_KEYS[8], stats.seVolume);
	}

	public final void saveBgmVolume() {
		saveData.putInt(SoundResources.STAT_KEYS[9], stats.bgmVolume);
	}

	/**
	 * Returns both hands, the account and the dealer to the start of a round. Results become -1,
	 * which no banner in draw and no result test matches, and totals and flags go to zero. Cards
	 * are left in place, so moveCardsToDiscard must run first, as state 14 does. Ends in state 41
	 * with the layout hidden.
	 */
	public final void resetRound() {
		for (int i = 0; i <= (MAX_HANDS-1); i++) {
			seats[0].blackjack = false;
			seats[0].finished = false;
			seats[0].result = -1;
			seats[0].busted = false;
			seats[0].softBust = false;
			seats[0].hardTotal = 0;
			seats[0].softTotal = 0;
			seats[0].actionFlags = 0;
			seats[0].doubling = false;
			seats[0].hitting = false;
			seats[0].standing = false;
			seats[0].showTurn = false;
			seats[0].hasAce = false;
			seats[0].split = false;
			seats[0].actionTimer = 0;
			seats[0].pendingStand = false;
			seats[0].surrendered = false;
			seats[0].showTotal = false;
			seats[0].pendingCheck = false;
			seats[0].totalTimer = 0;
			seats[0].splitDealing = false;
			seats[0].showLoss = false;

			seats[0].account.reset();

			seats[0].splitHand.actionFlags = 0;
			seats[0].splitHand.hardTotal = 0;
			seats[0].splitHand.softTotal = 0;
			seats[0].splitHand.busted = false;
			seats[0].splitHand.softBust = false;
			seats[0].splitHand.result = -1;
			seats[0].splitHand.doubling = false;
			seats[0].splitHand.hitting = false;
			seats[0].splitHand.standing = false;
			seats[0].splitHand.hasAce = false;
			seats[0].splitHand.actionTimer = 0;
			seats[0].splitHand.pendingStand = false;
			seats[0].splitHand.showTotal = false;
			seats[0].splitHand.pendingCheck = false;
			seats[0].splitHand.totalTimer = 0;
		}
		dealer.busted = false;
		dealer.softBust = false;
		dealer.hardTotal = 0;
		dealer.softTotal = 0;
		dealer.showTurn = false;
		dealer.hasAce = false;
		dealer.actionTimer = 0;
		dealer.blackjack = false;
		state = 41;
		layoutReady = 0;
		doubleCardAngle = 0.0F;
		splitDoubleCardAngle = 0.0F;
		insured = false;
		stateTimer = 0L;
		resultsShown = false;
		dealerAssist = false;
	}

	public final void saveChips() {
		saveData.putInt(SoundResources.STAT_KEYS[7], seats[0].account.getChips());
		sound.playSe(4);
	}

	/**
	 * Paints the background, then the cards once layoutReady is set, then the chip stacks, then
	 * totals, banners and effects, and finally the bet, chips and, after payment, the profit.
	 */
	public final void draw() {
		background.draw();
		nameBanner.draw();

		if (layoutReady == 1) {
			// Dealer cards are drawn back to front. The hole card at size-2 sits at x 418, the
			// rest fan left from 340 in 13-pixel steps, and a lone card sits at 327. With three
			// cards, index 1 is at 418, index 2 at 314 and index 0 at 327.
			for (int j = dealer.cards.size() - 1; j >= 0; j--) {
				int xPos;
				if (j == dealer.cards.size() - 2) {
					xPos = 418;
				} else {
					int k = j < dealer.cards.size() - 2 ? j + 1 : j;
					xPos = dealer.cards.size() == 1 ? 327 : 340 - k * 13;
				}
				dealer.cards.drawCard(j, xPos, 6.0F);
			}

			for (int j = seats[0].cards.size() - 1; j >= 0; j--) {
				// Cards rise 15 px each, so with two cards index 1 is at y 201 and index 0 at 186.
				// With exactly three cards, index 0 goes through drawCardRotated, turned by
				// doubleCardAngle, which stays 0 unless a double set it to 90.
				int yPos = j * 15 + 216 - seats[0].cards.size() * 15;
				if (j == 0 && seats[0].cards.size() == 3) {
					seats[0].cards.drawCardRotated(j, 418.0F, yPos, doubleCardAngle);
				} else {
					seats[0].cards.drawCard(j, 418.0F, yPos);
				}
			}

			for (int j = seats[0].splitHand.cards.size() - 1; j >= 0; j--) {
				int yPos = j * 15 + 216 - seats[0].splitHand.cards.size() * 15;
				if (j == 0 && seats[0].splitHand.cards.size() == 3) {
					seats[0].splitHand.cards.drawCardRotated(j, 322.0F, yPos, splitDoubleCardAngle);
				} else {
					seats[0].splitHand.cards.drawCard(j, 322.0F, yPos);
				}
			}
		}

		int yPos = 0;
		// Chips stack 5 px apart upward from y 277, highest denomination first. A split seat draws
		// the split bet at x 339 and the main bet at 435; an unsplit seat draws at 387.
		for (int j = 3; j >= 0; j--) {
			if (seats[0].split) {
				for (int i1 = 0; i1 < splitBetChipCounts[j]; i1++) {
					chipSprites[j].setPosition(339.0F, 277 - yPos);
					chipSprites[j].draw();
					yPos += 5;
				}

				yPos = 0;
				for (int i1 = 0; i1 < betChipCounts[j]; i1++) {
					chipSprites[j].setPosition(435.0F, 277 - yPos);
					chipSprites[j].draw();
					yPos += 5;
				}
			} else {
				for (int i1 = 0; i1 < betChipCounts[j]; i1++) {
					chipSprites[j].setPosition(387.0F, 277 - yPos);
					chipSprites[j].draw();
					yPos += 5;
				}
			}
		}

		if (layoutReady == 1) {
			for (int j = 0; j <= (MAX_HANDS-1); j++) {
				if (seats[j].hardTotal > 0) {
					int totalY = 188 - seats[j].cards.size() * 15;
					// Shows the soft total while an ace counts as 11 without going over 21,
					// otherwise the hard total. Two-digit totals shift 6 px right.
					if (seats[j].hasAce && seats[j].softTotal <= 21) {
						int digitOffset = (seats[j].softTotal >= 10) ? 6 : 0;
						smallDigits.drawNumber(seats[j].softTotal, 433 + digitOffset, totalY, 32, 32, 16);
					} else {
						int digitOffset = (seats[j].hardTotal >= 10) ? 6 : 0;
						smallDigits.drawNumber(seats[j].hardTotal, 433 + digitOffset, totalY, 32, 32, 16);
					}
				}

				if (seats[j].busted) {
					if (seats[j].split && seats[j].busted) {
						bustSprite.setPosition(403.0F, 246.0F);
						bustSprite.draw();
					} else if (!seats[j].split
							&& (state == 21 || state == 22)) {
						bustSprite.setPosition(403.0F, 246.0F);
						bustSprite.draw();
					} else if (seats[j].showLoss) {
						resultBanners[1].setPosition(380.0F, 200.0F);
						resultBanners[1].draw();
					}
				} else if (seats[j].result == 0) {
					resultBanners[0].setPosition(380.0F, 200.0F);
					resultBanners[0].draw();
				} else if (seats[j].result == 1) {
					resultBanners[1].setPosition(380.0F, 200.0F);
					resultBanners[1].draw();
				} else if (seats[j].result == 2) {
					resultBanners[2].setPosition(380.0F, 200.0F);
					resultBanners[2].draw();
				}

				if (seats[j].split) {
					if (seats[j].splitHand.busted) {
						bustSprite.setPosition(305.0F, 246.0F);
						bustSprite.draw();
					} else if (seats[j].splitHand.result == 0) {
						resultBanners[0].setPosition(280.0F, 200.0F);
						resultBanners[0].draw();
					} else if (seats[j].splitHand.result == 1) {
						resultBanners[1].setPosition(280.0F, 200.0F);
						resultBanners[1].draw();
					} else if (seats[j].splitHand.result == 2) {
						resultBanners[2].setPosition(280.0F, 200.0F);
						resultBanners[2].draw();
					}

					int totalY = 188 - seats[j].splitHand.cards.size() * 15;

					if (seats[j].splitHand.hasAce && seats[j].splitHand.softTotal <= 21) {
						int digitOffset = (seats[j].splitHand.softTotal >= 10) ? 6 : 0;
						smallDigits.drawNumber(seats[j].splitHand.softTotal, 336 + digitOffset, totalY, 32, 32, 16);
					} else {
						int digitOffset = (seats[j].splitHand.hardTotal >= 10) ? 6 : 0;
						smallDigits.drawNumber(seats[j].splitHand.hardTotal, 336 + digitOffset, totalY, 32, 32, 16);
					}
				}

				// Hit and stand effects show during the first 750 ms of the 1250 ms action delay
				// in updateAnimations.
				if (seats[j].actionTimer <= 750) {
					if (!seats[j].hitting && !seats[j].doubling) {
						if (seats[j].splitHand.hitting || seats[j].splitHand.doubling) {
							hitEffect.setPosition(288.0F, 212.0F);
							hitEffect.draw();
						}
					} else {
						hitEffect.setPosition(389.0F, 212.0F);
						hitEffect.draw();
					}

					if (seats[j].standing) {
						standEffect.setPosition(389.0F, 212.0F);
						standEffect.draw();
					} else if (seats[j].splitHand.standing) {
						standEffect.setPosition(288.0F, 212.0F);
						standEffect.draw();
					}
				}

				// The large total pops up between 500 and 1250 ms of totalTimer. A soft count
				// other than 21 is shown as hard and soft around a separator, so an ace and a 6
				// shows 7 at x 375 and 17 at 470.
				if (500 <= seats[j].totalTimer && seats[j].totalTimer <= 1250) {
					if (seats[j].showTotal) {
						int totalY = 188 - seats[j].cards.size() * 15;
						if (seats[j].softTotal == 21) {
							largeDigits.drawNumber(seats[j].softTotal, 410, totalY, 64, 64, 30);
						} else if (seats[j].hasAce && seats[j].softTotal <= 21) {
							largeDigits.drawNumber(seats[j].softTotal, 470, totalY, 64, 64, 30);
							largeDigits.drawSeparator(410, totalY);
							largeDigits.drawNumber(seats[j].hardTotal, 375, totalY, 64, 64, 30);
						} else {
							largeDigits.drawNumber(seats[j].hardTotal, 410, totalY, 64, 64, 30);
						}
					}
				} else if (500 <= seats[j].splitHand.totalTimer && seats[j].splitHand.totalTimer <= 1250 && seats[j].splitHand.showTotal) {
					int totalY = 188 - seats[j].splitHand.cards.size() * 15;
					if (seats[j].splitHand.softTotal == 21) {
						largeDigits.drawNumber(seats[j].splitHand.softTotal, 322, totalY, 64, 64, 30);
					} else if (seats[j].splitHand.hasAce && seats[j].splitHand.softTotal <= 21) {
						largeDigits.drawNumber(seats[j].splitHand.softTotal, 382, totalY, 64, 64, 30);
						largeDigits.drawSeparator(322, totalY);
						largeDigits.drawNumber(seats[j].splitHand.hardTotal, 287, totalY, 64, 64, 30);
					} else {
						largeDigits.drawNumber(seats[j].splitHand.hardTotal, 322, totalY, 64, 64, 30);
					}
				}

				// The player's turn banner takes priority. The dealer's total and its hit or stand
				// effects draw only while the dealer banner shows.
				if (seats[j].showTurn) {
					playerTurnBanner.draw();
				} else if (dealer.showTurn) {
					dealerTurnBanner.draw();

					if (dealer.softTotal == 21) {
						largeDigits.drawNumber(dealer.softTotal, 575, 50, 64, 64, 30);
					} else if (dealer.hasAce && dealer.softTotal <= 21) {
						largeDigits.drawNumber(dealer.hardTotal, 545, 50, 64, 64, 30);
						largeDigits.drawSeparator(575, 50);
						largeDigits.drawNumber(dealer.softTotal, 635, 50, 64, 64, 30);
					} else {
						largeDigits.drawNumber(dealer.hardTotal, 575, 50, 64, 64, 30);
					}

					if (dealer.actionTimer <= 750) {
						if (dealer.hitting) {
							hitEffect.setPosition(300.0F, 46.0F);
							hitEffect.draw();
						} else if (dealer.standing) {
							standEffect.setPosition(300.0F, 46.0F);
							standEffect.draw();
						}
					}
				}

				if (seats[j].blackjack) {
					blackjackBanner.setPosition(280.0F, 234.0F);
					blackjackBanner.draw();
				}
			}

			if (dealer.busted) {
				bustSprite.setPosition(305.0F, 37.0F);
				bustSprite.draw();
			}

			if (dealer.blackjack) {
				blackjackBanner.setPosition(280.0F, 39.0F);
				blackjackBanner.draw();
			}

			if (insured) {
				insuranceCoin.draw();
			}
		}

		chipDigits.drawString(Integer.toString(seats[0].account.getTotal()), 445, 311);
		chipDigits.drawString(Integer.toString(seats[0].account.getChips()), 445, 383);
		turnTimer.updateSprites();

		if (resultsShown) {
			profitPanel.draw();
			// Profit is chips now minus getSavedChips, and the plus sign follows getProfit. 1200
			// against 1000 shows +200 when getProfit is positive.
			int handProfit = seats[0].account.getChips() - seats[0].account.getSavedChips();
			chipDigits.drawString((seats[0].account.getProfit() > 0 ? "+" : "") + handProfit, 422, 355);
		}
	}

	/**
	 * Accepted in state 4 or 9 with the hit bit set. Clearing actionFlags blocks further taps
	 * until updateAnimations deals the card 1250 ms later.
	 */
	public final void hit() {
		if ((state == 4 || state == 9) && (seats[0].actionFlags & 1) == 1) {
			seats[0].actionFlags = 0;
			seats[0].hitting = true;
			turnTimer.stop();
			playClickSound();
		}
	}

	public final void stand() {
		if ((state == 4 || state == 9) && (seats[0].actionFlags & 2) == 2) {
			seats[0].actionFlags = 0;
			seats[0].standing = true;
			turnTimer.stop();
			playClickSound();
		}
	}

	public final void doubleDown() {
		if ((state == 4 || state == 9) && (seats[0].actionFlags & 8) == 8) {
			doubleCardAngle = 90.0F;
			seats[0].actionFlags = 0;
			seats[0].doubling = true;
			turnTimer.stop();
			playClickSound();
		}
	}

	public final void surrender() {
		// Only on the first decision in state 4. Result 1 and state 39 lead straight to the result
		// sound and payResults, which returns rate 0.5.
		if (state == 4 && (seats[0].actionFlags & 0x10) == 16) {
			seats[0].showTurn = false;
			seats[0].actionFlags = 0;
			seats[0].surrendered = true;
			seats[0].result = 1;
			state = 39;
			turnTimer.stop();
			chipsChanged = 1;
			playClickSound();
		}
	}

	public final void split() {
		if (state == 4 && (seats[0].actionFlags & 4) == 4) {
			// Both cards share a rank, so taking card 0's value out equals taking card 1's. A pair
			// of 8s goes from 16 to 8. For a pair of aces, hasAce is already set, so cardValue
			// returns 1 both ways, leaving soft 11 and hard 1 for the one remaining ace.
			seats[0].softTotal -= cardValue(seats[0], seats[0].cards.getCard(0).rank, true);
			seats[0].hardTotal -= cardValue(seats[0], seats[0].cards.getCard(0).rank, false);
			seats[0].splitHand.cards.insertCard(0, seats[0].cards.removeCard(1));
			seats[0].splitHand.softTotal += cardValue(seats[0].splitHand, seats[0].splitHand.cards.getCard(0).rank, true);
			seats[0].splitHand.hardTotal += cardValue(seats[0].splitHand, seats[0].splitHand.cards.getCard(0).rank, false);
			if (seats[0].splitHand.cards.getCard(0).rank == 1) {
				seats[0].splitHand.hasAce = true;
			}
			seats[0].actionFlags = 0;
			seats[0].split = true;

			seats[0].account.split();
			turnTimer.stop();
			state = 15;
			playClickSound();
		}
	}

	/**
	 * Accepted only in state 8, the split hand's turn, with its hit bit set; the card is dealt by
	 * updateAnimations.
	 */
	public final void hitSplit() {
		if (state == 8 && (seats[0].splitHand.actionFlags & 1) == 1) {
			seats[0].splitHand.actionFlags = 0;
			seats[0].splitHand.hitting = true;
			turnTimer.stop();
			playClickSound();
		}
	}

	public final void standSplit() {
		if (state == 8 && (seats[0].splitHand.actionFlags & 2) == 2) {
			seats[0].splitHand.actionFlags = 0;
			seats[0].splitHand.standing = true;
			turnTimer.stop();
			playClickSound();
		}
	}
}
