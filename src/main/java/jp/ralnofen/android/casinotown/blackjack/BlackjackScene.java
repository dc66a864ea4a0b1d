/*
 * Runs the blackjack table screen: the constructor builds the game and both dialogs, onEnter binds
 * every button and dialog view, and setupRenderer loads the game and resets the round. Each
 * onUpdate advances and draws the game, then posts empty messages to small Handler callbacks that
 * show, hide or enable views for the current state. Widgets are therefore refreshed every frame,
 * not only on change. Touch handling cuts short the state 17 wait, and pause and switch close any
 * popup.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import jp.ralnofen.android.casinotown.cards.BetDialog;
import jp.ralnofen.android.casinotown.cards.GameRenderer;
import jp.ralnofen.android.casinotown.cards.Listener;

public final class BlackjackScene extends Screen {

  /**
   * Disabled in onEnter; BetDismissListener and onDestroy enable it again.
   */
  View menuButton;
  /**
   * Accumulates onUpdate deltas while in state 17, and is reset to 0 when the 3500 wait ends or a
   * touch ends it early.
   */
  private int elapsedTime = 0;

  Dialog betDialog = null, insuranceDialog = null;
  /**
   * Created in onEnter; InsuranceProgressCallback re-posts itself through it every 100 ms.
   */
  Handler insuranceProgressHandler = null;
  ProgressBar insuranceProgress = null;
  
  // Bet Menu Buttons
  Button bet5Button = null, bet25Button = null, bet100Button = null,
    bet500Button = null, betOkButton = null;
  private Button betCancelButton = null;
  /**
   * Visible only in idle state 41 while the bet dialog is closed, and hidden on every other frame.
   */
  Button startBetButton = null;
  
  // Neeed to be toggled
  ImageButton hitButton, standButton, splitButton, doubleButton, surrenderButton;
  /**
   * Shown in state 40 and hidden in state 41 by the fade handlers.
   */
  ImageView refillView = null;
  
  // Dismissed immediately when scene is switched
  BetDialog currentPopup = null;

  /**
   * Attached to betDialog in onEnter, so every dismissal of the bet dialog ends here.
   */
  DialogInterface.OnDismissListener betDismissListener = new BetDismissListener(this); 
  Listener settingsListener = new OptionsCallback(this);

  BlackjackGame game;

  /**
   * Each Handler is bound to the Looper of the thread that constructs the scene, so the view
   * changes in these callbacks run on that thread even though onUpdate posts them.
   */
  private Handler  // Callbacks
    gameOverHandler = new Handler(new GameOverHandler(this)),
    showStartBetHandler = new Handler(new ShowStartBetHandler(this)),
    hideStartBetHandler = new Handler(new HideBetViewHandler(this)),
    hideFadeHandler = new Handler(new HideFadeHandler(this)),
    showFadeHandler = new Handler(new ShowFadeHandler(this)),
    actionButtonsHandler = new Handler(new ActionButtonsHandler(this)),
    betLimitHandler = new Handler(new BetLimitHandler(this)),
    insuranceHandler = new Handler(new ProgressTickCallback(this));

  /**
   * Only the game and the two styled dialogs are built here; every view field stays null until
   * onEnter.
   */
  public BlackjackScene(RootActivity activity, View root) {
    super(activity, root);
    
    game = new BlackjackGame(activity);
    betDialog = new Dialog(activity, R.style.blackjack_bet_dialog);
    insuranceDialog = new Dialog(activity, R.style.blackjack_insurance_dialog);
  }

  @Override
  protected final void onEnter() {
    super.onEnter();
    setupGl(R.id.BlackJackGLSurface);
    RootActivity act = getActivity();
    
    hitButton = (ImageButton) act.findViewById(R.id.bj_hit_1);
    hitButton.setOnClickListener(new ActionStateClickListener(this));
    standButton = (ImageButton) act.findViewById(R.id.bj_stand_1);
    standButton.setOnClickListener(new StandListener(this));
    splitButton = (ImageButton) act.findViewById(R.id.bj_split_1);
    splitButton.setOnClickListener(new PlayClickListener(this));
    doubleButton = (ImageButton) act.findViewById(R.id.bj_dd_1);
    doubleButton.setOnClickListener(new SecondActionClickListener(this));
    surrenderButton = (ImageButton) act.findViewById(R.id.bj_sur_1);
    surrenderButton.setOnClickListener(new ClearClickListener(this));

    betDialog.setContentView(R.layout.blackjack_bet_window);
    // The dialog is not cancelable, so it closes only through its buttons, and both OK and Cancel
    // dismiss it.
    betDialog.setCancelable(false);
    betDialog.setOnDismissListener(betDismissListener);
    bet5Button = (Button) betDialog.findViewById(R.id.bj_betwindow_button_bet10);
    bet5Button.setOnClickListener(new Bet5ClickListener(this));
    bet25Button = (Button) betDialog.findViewById(R.id.bj_betwindow_button_bet25);
    bet25Button.setOnClickListener(new Bet25ClickListener(this));
    bet100Button = (Button) betDialog.findViewById(R.id.bj_betwindow_button_bet100);
    bet100Button.setOnClickListener(new Bet100Listener(this));
    bet500Button = (Button) betDialog.findViewById(R.id.bj_betwindow_button_bet500);
    bet500Button.setOnClickListener(new Bet500Listener(this));

    betCancelButton = (Button) betDialog.findViewById(R.id.bj_betwindow_button_cancel);
    betCancelButton.setEnabled(true);
    betCancelButton.setOnClickListener(new CancelBetListener(this));
    betOkButton = (Button) betDialog.findViewById(R.id.bj_betwindow_button_ok);
    betOkButton.setOnClickListener(new BetOkListener(this));

    startBetButton = (Button) act.findViewById(R.id.bj_start_bet);
    startBetButton.setOnClickListener(new BetOpenListener(this));

    insuranceProgressHandler = new Handler(new InsuranceProgressCallback(this));
    insuranceDialog.setContentView(R.layout.blackjack_insurance_window);
    // The dialog is not cancelable, so the insurance choice ends only through Yes, No or the
    // progress timeout.
    insuranceDialog.setCancelable(false);
    insuranceProgress = (ProgressBar) insuranceDialog.findViewById(R.id.bj_insurance_window_progress);
    Button yesBtn = (Button) insuranceDialog.findViewById(R.id.bj_insurance_yes);
    yesBtn.setOnClickListener(new InsuranceYesListener(this));
    Button noBtn = (Button) insuranceDialog.findViewById(R.id.bj_insurance_no);
    noBtn.setOnClickListener(new DismissDialogListener(this));
    
    menuButton = act.findViewById(R.id.bj_menu_1);
    // Starts disabled and comes back when the bet dialog is dismissed.
    menuButton.setEnabled(false);
    menuButton.setOnClickListener(new ShowBetDialogListener(this));

    refillView = (ImageView) act.findViewById(R.id.blackjackgetcoin5000);
  }

  @Override
  protected final void onSwitch(int newLayout) {
    super.onSwitch(newLayout);
    // Any open popup is dismissed before the layout changes.
    if(currentPopup != null) {
      currentPopup.dismiss();
      currentPopup = null;
    }
  }

  @Override
  public final void onUpdate(long delta) {
    super.onUpdate(delta);

    // Exactly one of show or hide is posted each frame, so the start-bet button always matches the
    // current state.
    if(game.getState() == 41 && !betDialog.isShowing()) {
      showStartBetHandler.sendEmptyMessage(0);
    }
    else {
      hideStartBetHandler.sendEmptyMessage(0);
    }

    game.update(delta);
    game.draw();

    // State 17 waits for 3500 in delta units before moving on; with deltas of 16 that is 219
    // frames. Game over goes through gameOverHandler, and otherwise the state becomes 14.
    if(game.getState() == 17) {
      this.elapsedTime += delta;
      if(this.elapsedTime >= 3500) {
        this.elapsedTime = 0;
        if(game.checkGameOver()) gameOverHandler.sendEmptyMessage(0);
        else game.setState(14);
      }
    }

    if(game.getState() == 11) {
      // Posted every frame in state 11 until the insurance dialog is showing.
      if(!insuranceDialog.isShowing()) insuranceHandler.sendEmptyMessage(0);
    }

    if(!betDialog.isShowing()) {
      // With the dialog closed, state 0 from opening it falls back to 41, and while idle the cards
      // are moved to the discard on every frame.
      if(game.getState() == 0 
          || game.getState() == 41) {
        game.setState(41);
        game.moveCardsToDiscard();
      }
    }
    else if(betDialog.isShowing()) {
      // While the dialog is open, the bet buttons are rechecked every frame.
      betLimitHandler.sendEmptyMessage(0);
    }
    
    // State 40 (set in setupRenderer when chips are below 5) shows the refill view, and state 41
    // hides it again.
    if(game.getState() == 40) {
      showFadeHandler.sendEmptyMessage(0);
    }
    if(game.getState() == 41) {
      hideFadeHandler.sendEmptyMessage(0);
    }
    
    actionButtonsHandler.sendEmptyMessage(0);
  }

  @Override
  protected final void setupRenderer(GameRenderer renderer) {
    super.setupRenderer(renderer);
    // The chip check runs last, so state 40 replaces whatever resetRound left. Since 5 is the
    // smallest bet, fewer chips leave no bet button usable.
    game.load(renderer);
    game.resetRound();
    if(game.getChips() < 5) 
      game.setState(40);
  }

  @Override
  public final boolean onTouch(MotionEvent ev) {
    if(ev.getAction() == MotionEvent.ACTION_DOWN) {
      // A tap in state 17 ends the wait at once with the same outcome as the timeout, but it
      // switches directly instead of going through gameOverHandler. Every event is reported as
      // handled.
      if(game.getState() == 17) {
        elapsedTime = 0;
        if(game.checkGameOver()) { switchTo(R.layout.gameover); }
        else { game.setState(14); }
      }
    }
    return true;
  }

  @Override
  protected final void onResume() {
    super.onResume();
  }

  @Override
  protected final void onPause() {
    super.onPause();
    // Closes the popup and stops sound so nothing keeps showing or playing while paused.
    if(this.currentPopup != null) {
      this.currentPopup.dismiss();
      this.currentPopup = null;
    }
    this.game.stopSound();
  }

  @Override
  protected final void onDestroy() {
    super.onDestroy();
    if(menuButton != null) menuButton.setEnabled(true);
  }
}
