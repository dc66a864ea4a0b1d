/*
 * Base class for one scene bound to one inflated root view. RootActivity drives its lifecycle in
 * this order: onEnter, onResume, and later onPause and onStop. Subclasses call setupGl from
 * onEnter to attach a GameRenderer to a GLSurfaceView; the renderer then calls back into
 * setupRenderer through RendererBinder. switchTo first cuts input from every view, lets the
 * subclass react through onSwitch, and then asks the activity to change screens.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import jp.ralnofen.android.casinotown.cards.GameRenderer;
import jp.ralnofen.android.casinotown.cards.NumberDrawer;

/**
 * １つの画面構成を表現するアクティビティの部分を担う基底クラスです。.
 * このクラスは１つの画面モードに対して１つのViewを関連つけます。
 */
public class Screen {

    /** このシーンを作成したアクティビティへの参照です。. */
    private RootActivity activity = null;

    /** このシーンで保持しているViewグループへの参照です。. */
    private View rootView = null;

    /** このシーンがOpenGLを使用する場合のサーフェイスです。. */
    private GLSurfaceView glSurface = null;

    /** 画像の描画を担うオブジェクトです。. */
    private GameRenderer renderer = null;

    /** 数値描画のためのオブジェクトです。. */
    private NumberDrawer sprite = null;

    /**
     * コンストラクタです。.
     * @param owner このオブジェクトを所有するアクティビティ
     * @param viewGroup シーンを構成するビューグループ
     */
    public Screen(final RootActivity owner, final View viewGroup) {
        activity = owner;
        rootView = viewGroup;
    }

    /**
     * 遷移先のシーンが判明している場合にこの画面のイベントを止める。
     * @param rootView イベントを止める画面構成
     * @param state 状態（使用されません）
     */
    private void setViewsDisabled(final View rootView, final boolean state) {

        // Walks the tree depth first, clearing clickability and both kinds of listener on every
        // view so no further tap can start a second switch; views stay enabled.
        if (rootView != null) {
            if (rootView instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) rootView;
                int count = group.getChildCount();
                for (int i = 0; i < count; ++i) {
                    setViewsDisabled(group.getChildAt(i), state);
                }
            }
            rootView.setClickable(false);
            rootView.setOnClickListener(null);
            rootView.setOnTouchListener(null);
        }
    }

    /**
     * シーン入場時の処理です。.
     */
    protected void onEnter() { };

    /**
     * 次のシーンへ遷移する直前に呼び出されます。.
     * このメソッドは画面のフェードが開始される前に実行されます。
     * @param screenID 遷移先のシーンＩＤ
     */
    protected void onSwitch(final int screenID) { }

    /**
     * 更新を行う手続きです。.
     * @param elapsedTime 経過時間
     */
    public void onUpdate(final long elapsedTime) { };

    /**
     * レンダラーの準備時に呼び出され、数値描画用のオブジェクトを生成します。
     * @param engine このシーンのレンダラー
     */
    protected void setupRenderer(final GameRenderer engine) {
        // Uses the same sheet and the same 13×22 cell as BitmapTextView; each call replaces the
        // previous drawer.
        sprite = new NumberDrawer(engine, R.drawable.co_num02, 13.0f, 22.0f);
    }

    /**
     * タッチイベントの処理のための関数です。.
     * シーンごとにオーバーライドして独自のイベント処理を行うことができます。
     * @param event タッチイベント
     * @return 処理結果
     */
    protected boolean onTouch(final MotionEvent event) {
        // By default a touch is reported as not handled.
        return false;
    }

    /**
     * フォーカスを得た場合に呼び出す手続きです。.
     * シーンごとにオーバーライドして独自の処理を行うことができます。
     *
     */
    protected void onResume() {
        // glSurface stays null when setupGl was never called or found no view.
        if (glSurface != null) {
            glSurface.onResume();
        }
    }

    /**
     * OpenGLのレンダー用のサーフェイスを初期設定する手続きです。.
     * @param id ビューのリソースID
     */
    protected final void setupGl(final int id) {
        // Ids of 0 or below are ignored. The found view is cast to GLSurfaceView, so a different
        // view type throws ClassCastException.
        if (id > 0) {
            glSurface = (GLSurfaceView) rootView.findViewById(id);
            if (glSurface != null) {
                glSurface.setBackgroundColor(0x0000);
                // All four helpers are set before setRenderer, which starts the GL thread. Because
                // a GLSurfaceView accepts setRenderer only once, setupGl must run at most once per
                // screen.
                renderer = new GameRenderer(this);
                renderer.setAttachable(new RendererBinder(this));
                renderer.setObserver(new SceneObserver(this));
                renderer.setCallbackHolder(new CallbackHolder(this));
                renderer.setMarker(new SceneMarker(this));
                glSurface.setRenderer(renderer);
            }
        }
    }

    /**
     * フォーカスを失った場合に呼び出す手続きです。.
     * シーンごとにオーバーライドして独自の処理を行うことができます。
     */
    protected void onPause() {
        if (glSurface != null) {
            glSurface.onPause();
        }
    }

    /**
     * このシーンから遷移する場合に呼び出す手続きです。.
     * @param nextScreen 遷移先のシーンＩＤ
     */
    public final void switchTo(final int nextScreen) {

        // Input is cut before changeScreen, which can load the next layout at once when this one
        // has no fade view; onSwitch therefore runs while this screen's views are still current.
        setViewsDisabled(rootView, false);
        onSwitch(nextScreen);
        activity.changeScreen(nextScreen);
    }

    /**
     * 現時点で存在しているオブジェクトの解放の手続きです。.
     * シーンごとにオーバーライドして独自の処理を行うことができます。
     */
    protected void onStop() {
    }

    /**
     * シーン破棄のための手続きです。.
     */
    protected void onDestroy() { };

    /**
     * このScreenに関連したRootActivityを取得する関数です。.
     * @return 関連先のRootActivity
     */
    public final RootActivity getActivity() {
        return activity;
    }

    /**
     * Screenのルートビューへアクセスするための関数です。
     * @return このScreenのルートビュー
     */
    public final View getRootView() {
        return rootView;
    }

}
