package jp.ralnofen.android.casinotown.blackjack;

import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;

import jp.ralnofen.android.casinotown.cards.TrumpDrawManager;
import jp.ralnofen.android.casinotown.stubs.GlThread;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A run of the app from RootActivity's start, driven as a user would. */
final class Play {

    final ActivityController<RootActivity> controller;
    final RootActivity activity;
    final GlThread gl;

    private Play() {
        // setup runs the activity through create, start and resume.
        controller = Robolectric.buildActivity(RootActivity.class).setup();
        activity = controller.get();
        // GlThread drives the renderer's frames from the test.
        gl = new GlThread(activity);
    }

    /** Saves an int in the default SharedPreferences, as an earlier launch would have. */
    static void saved(String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt(key, value).commit();
    }

    static int saved(String key) {
        // Returns -1 for a missing key, so "never saved" differs from 0.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt(key, -1);
    }

    static Play launch() {
        return new Play();
    }

    /** Launches with the chips saved, taps Start on the title and waits at the idle table. */
    static Play table(int chips) {
        saved("TOTAL_COIN", chips);
        Play play = launch();
        play.frames(5600);
        play.click(R.id.co_title_button_start);
        play.until(41);
        return play;
    }

    void frames(long millis) {
        gl.run(millis);
    }

    void click(int id) {
        click(activity.findViewById(id));
    }

    void click(View view) {
        // performClick would also fire on a disabled view; this check stops tests from pressing
        // what a user could not.
        assertTrue("enabled", view.isEnabled());
        view.performClick();
        // One frame runs so the game reacts to the click.
        gl.frame();
    }

    /** Taps the screen where no view takes the touch. */
    void tap() {
        long now = SystemClock.uptimeMillis();
        // (400, 100) is a point where no view takes the touch.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 400, 100, 0));
        gl.frame();
    }

    /** The music player of a SoundManager that the owner keeps in the given field. */
    static MediaPlayer music(Object owner, String soundField) {
        return (MediaPlayer) field(field(owner, soundField), "mediaPlayer");
    }

    BlackjackScene scene() {
        return (BlackjackScene) activity.screen;
    }

    BlackjackGame game() {
        return scene().game;
    }

    /** Runs frames until the table reaches the state, for at most 30 s. */
    void until(int state) {
        // 1500 frames for at most 30 s means each gl.frame counts as 20 ms.
        for (int i = 0; i < 1500; i++) {
            if (activity.screen instanceof BlackjackScene && game().getState() == state) {
                return;
            }
            gl.frame();
        }
        throw new AssertionError("state " + state + " not reached");
    }

    /** Stands and runs frames until the round's result shows. */
    void standToResult() {
        click(scene().standButton);
        // 17 is the state where the round's result shows.
        until(17);
    }

    /** Taps through the result to the next round's idle table. */
    void nextRound() {
        tap();
        until(41);
    }

    /** Opens the bet window, taps the chip buttons given and OK. */
    void bet(int... chips) {
        BlackjackScene scene = scene();
        click(scene.startBetButton);
        for (int chip : chips) {
            // Any value other than 5, 25 or 100 taps the 500 button.
            click(chip == 5 ? scene.bet5Button : chip == 25 ? scene.bet25Button
                    : chip == 100 ? scene.bet100Button : scene.bet500Button);
        }
        click(scene.betOkButton);
    }

    /** Puts cards of the given ranks on top of the deck, the first dealt first. */
    void stack(int... ranks) {
        TrumpDrawManager deck = (TrumpDrawManager) field(game(), "deck");
        // Cards are placed from the last to the first, each moved to the top, so the first rank
        // ends on top. The search starts past the cards already moved: for {1, 10}, 10 moves to
        // the top, then the search starts at index 1 for the 1.
        for (int r = ranks.length - 1; r >= 0; r--) {
            int i = ranks.length - 1 - r;
            while (deck.getCard(i).rank != ranks[r]) {
                i++;
            }
            deck.insertCard(0, deck.removeCard(i));
        }
    }

    /** Deals a round with the player's and the dealer's cards given (up card first), up to the player's turn. */
    void deal(int bet, int player1, int player2, int dealerUp, int dealerHole, int... next) {
        stackDeal(player1, player2, dealerUp, dealerHole, next);
        bet(bet);
        // State 4 is the player's turn.
        until(4);
        frames(100);
    }

    /** Deals a bet of 100 with the dealer's ace up, up to the insurance window's first half second. */
    void insuranceOffered(int player1, int player2, int dealerHole, int... next) {
        stackDeal(player1, player2, 1, dealerHole, next);
        bet(100);
        // State 11 is the insurance window.
        until(11);
        frames(500);
    }

    /** Stacks the deck in dealing order: player, dealer's up card, player, hole card, then the next cards. */
    private void stackDeal(int player1, int player2, int dealerUp, int dealerHole, int[] next) {
        // For example, player 10 and 6 against dealer 5 with hole 4 stacks 10, 5, 6, 4.
        int[] ranks = new int[4 + next.length];
        ranks[0] = player1;
        ranks[1] = dealerUp;
        ranks[2] = player2;
        ranks[3] = dealerHole;
        System.arraycopy(next, 0, ranks, 4, next.length);
        stack(ranks);
    }

    BlackjackState seat() {
        // Seat 0 is the player's hand.
        return ((BlackjackState[]) field(game(), "seats"))[0];
    }

    PlayerState dealer() {
        return (PlayerState) field(game(), "dealer");
    }

    static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            // getDeclaredField sees only the class's own fields, not inherited ones; setAccessible
            // opens private fields.
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked, so helpers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
