/*
 * Public per-hand record built on BaseState, with a bet account, a split hand and round flags. The
 * constructor starts it inactive, hidden, unselected, unfinished and not pending.
 */
package jp.ralnofen.android.casinotown.blackjack;

public final class BlackjackState extends BaseState {

  public BetAccount account;
  public BaseState splitHand;
  public boolean dealt, shuffled, finished, pending;
  public boolean splitDealing, showLoss;
  
  private BlackjackGame owner;
  public BlackjackState(BlackjackGame game) {
    super(game);
    owner = game;
    active = false;
    finished = false;
    visible = false;
    selected = false;
    pending = false;
  }
  
  public boolean paused = false;
}
