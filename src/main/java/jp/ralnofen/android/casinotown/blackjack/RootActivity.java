/*
 * Hosts one Screen at a time inside one inflated LinearLayout. It forwards the activity lifecycle
 * and touches to that screen. changeScreen records the target layout, resets the three fade
 * animations, and either starts the enter fade on the current layout's fade view or loads the
 * target at once and plays the wait fade. loadLayout pauses and stops the old screen, inflates and
 * scales the new layout, picks the Screen subclass by layout id, then calls onEnter and onResume.
 * Layout sizes and margins are scaled by a rate read from a string resource.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

// CHECKSTYLE:OFF

/**
 * アプリケーション実行のためのアクティビティクラスです。.
 */
public class RootActivity extends CasinoActivity {

    /** 現在有効な画面オブジェクトです。. */
    Screen screen = null;

    /** インフレートされたルートビューです。. */
    LinearLayout rootView = null;

    /** デバイスの横解像度です。. */
    private int screenWidth = 0;

    /** デバイスの縦解像度です。. */
    private int screenHeight = 0;

    /** リソースで指定した横幅です。. */
    private int layoutWidthDip = 0;

    /** リソースで指定した縦幅です。. */
    private int layoutHeightDip = 0;

    /** 画面の解像度に関する情報です。. */
    private DisplayMetrics metrics = new DisplayMetrics();

    /** エラー発生時のダイアログです。. */
    private AlertDialog errorDialog = null;

    /** フェードインアウトを行うビューです。. */
    ImageView fadeView = null;

    /** 遷移先のレイアウトIDです。. */
    int pendingScreen = -1;

    /** フェードイン用のアニメーションです。. */
    private Animation fadeEnterAnim = null;

    /** フェードアウト用のアニメーションです。. */
    Animation fadeExitAnim = null;

    /** フェード時に経過時間を確保するための画像表示アニメーションです。. */
    Animation fadeWaitAnim = null;

    /** 画面の拡大縮小率です。. */
    private float scaleRate = 1.0f;

    /**
     * フェードインアニメーションのためのリスナーです。.
     */
    private final Animation.AnimationListener enterListener = new FadeInListener(this);

    /**
     * フェードアウトアニメーションのためのリスナーです。.
     */
    private final Animation.AnimationListener exitListener = new FadeOutListener(this);

    /**
     * 待機アニメーションのためのリスナーです。.
     */
    private final Animation.AnimationListener waitListener = new FadeChainListener(this);

    /**
     * エラーダイアログを生成して表示します。
     * アプリケーションは終了されます。.
     */
    private void showErrorDialog() {
        // Shown when a layout cannot be turned into a screen. No screen is active afterwards.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Sorry. Error CreateLayout. Shutdown Application.");
        builder.setNeutralButton("OK", new ExitDialogListener(this));

        errorDialog = builder.create();
        errorDialog.show();
    }

    /**
     * 指定されたスケールでレイアウトの元ビューを拡大縮小します。.
     * @param view レイアウトのビュー
     * @param scale スケール 1.0fの場合は何もされません。
     */
    private static void scaleLayout(final View view, final float scale) {
        // A rate of exactly 1.0 leaves the whole tree untouched.
        if (scale != 1.0f && view != null) {

            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null && (params instanceof ViewGroup.MarginLayoutParams)) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                // Only positive values are scaled, so MATCH_PARENT and WRAP_CONTENT keep their
                // meaning. Results truncate: 33 at 1.5 becomes 49. Only the left and top margins
                // are scaled.
                margins.leftMargin = margins.leftMargin > 0 ? (int) (margins.leftMargin * scale) : margins.leftMargin;
                margins.topMargin = margins.topMargin > 0 ? (int) (margins.topMargin * scale) : margins.topMargin;
                margins.width = margins.width > 0 ? (int) (margins.width * scale) : margins.width;
                margins.height = margins.height > 0 ? (int) (margins.height * scale) : margins.height;
            }

            // Children are scaled even when their parent has no margin params.
            if (view instanceof ViewGroup) {
                final ViewGroup group = (ViewGroup) view;
                final int num = group.getChildCount();
                for (int i = 0; i < num; ++i) {
                    scaleLayout(group.getChildAt(i), scale);
                }
            }
        }
    }

    /**
     * ID指定でViewをインフレートします。もしシーンが有効ならば更新中のものを終了します。.
     * @param id インフレートするレイアウトのリソースID
     */
    final void loadLayout(final int id) {

        // The old screen is paused and then stopped before the new layout replaces it, so its GL
        // surface and music are released first.
        if (screen != null) {
            screen.onPause();
            screen.onStop();
            screen  = null;
            rootView = null;
        }

        // Inflating with a null parent drops the root's own layout_ attributes, so scaleLayout
        // finds no params on the root and scales only its descendants.
        View view = getLayoutInflater().inflate(id, null);
        // Only a LinearLayout root is accepted; anything else ends in the error dialog.
        if (view != null && (view instanceof LinearLayout)) {
            rootView = (LinearLayout) view;
            scaleView(rootView);
            setContentView(rootView);

            if (id == R.layout.logo) {
                screen = new LogoScene(this, rootView);
            } else if (id == R.layout.title) {
                screen = new TitleScreen(this, rootView);
            } else if (id == R.layout.gameover) {
                screen = new GameOverScreen(this, rootView);
            } else if (id == R.layout.blackjack) {
                screen = new BlackjackScene(this, rootView);
            } else {
                // An unknown layout id leaves screen null: the dialog stays up and its OK finishes
                // the activity.
                showErrorDialog();
                return;
            }

            // onEnter creates the GL surface that onResume then resumes, so the order matters.
            screen.onEnter();
            screen.onResume();

        } else {
            showErrorDialog();
        }
    }

    /**
     * 遷移先のシーンを指定して画面遷移のアニメーションを発動させます。
     * シーンの切り替えはフェードイン・アウトのアニメーションの実行完了後に行われます。
     * @param id 遷移先のシーンのアクティビティレイアウトのID
     */
    public final void changeScreen(final int id) {
        // The target is stored before any loading; the branches below load it immediately when no
        // fade view can carry the transition.
        pendingScreen = id;

        // Resetting lets each animation play again from its start. All three must already be
        // loaded, as onCreate does before its own call.
        fadeEnterAnim.reset();
        fadeExitAnim.reset();
        fadeWaitAnim.reset();

        //先にレイアウトがインフレートされてるかを調べる
        if (rootView != null) {
            // With a fade view, loading waits for the fade; the current layout stays up while it
            // plays.
            fadeView = (ImageView) rootView.findViewById(R.id.fade_view);
            if (fadeView != null) {
                fadeView.startAnimation(fadeEnterAnim);
            } else {  //フェード用のビューが無いレイアウトからの遷移
                // A layout without a fade view is replaced at once, and the new layout plays the
                // wait animation if it has one.
                loadLayout(pendingScreen);  //レイアウトを読み込む
                fadeView = (ImageView) rootView.findViewById(R.id.fade_view);
                if (fadeView != null) {
                    fadeView.startAnimation(fadeWaitAnim);
                }
            }
        } else {  //何も読み込まれていない場合
            // The first call, from onCreate, has no layout yet, so the logo loads right away.
            loadLayout(pendingScreen);
            fadeView = (ImageView) rootView.findViewById(R.id.fade_view);
            if (fadeView != null) {
                fadeView.startAnimation(fadeWaitAnim);
            }
        }
    }

    /**
     * 画面の拡大縮小率でビューを拡大縮小します。.
     * @param view 対象のビュー
     */
    public final void scaleView(final View view) {
        scaleLayout(view, scaleRate);
    }

    @Override
    protected void onCreate(final Bundle savedState) {
        super.onCreate(savedState);

        // Animations and their listeners must exist before changeScreen runs at the end of
        // onCreate.
        fadeEnterAnim = AnimationUtils.loadAnimation(this, R.anim.common_fade_enter);
        fadeEnterAnim.setAnimationListener(enterListener);

        fadeExitAnim = AnimationUtils.loadAnimation(this, R.anim.common_fade_exit);
        fadeExitAnim.setAnimationListener(exitListener);

        fadeWaitAnim = AnimationUtils.loadAnimation(this, R.anim.common_fade_in_wait);
        fadeWaitAnim.setAnimationListener(waitListener);

        layoutWidthDip = getResources().getDimensionPixelSize(R.dimen.layout_width_dip);
        layoutHeightDip = getResources().getDimensionPixelSize(R.dimen.layout_height_dip);
        // Float.valueOf throws NumberFormatException if the resource is not a number.
        scaleRate = Float.valueOf(getResources().getString(R.string.layout_size_rate));

        changeScreen(R.layout.logo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // screen is null after a failed load, so the lifecycle calls are guarded.
        if (screen != null) {
            screen.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (screen != null) {
            screen.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (screen != null) {
            screen.onStop();
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        // The screen's return value is ignored; the activity's own handling always runs as well.
        if (screen != null) {
            screen.onTouch(event);
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        WindowManager service = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final Display display = service.getDefaultDisplay();

        // Each focus change refreshes the stored display size and metrics.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        display.getMetrics(metrics);

    }

}
