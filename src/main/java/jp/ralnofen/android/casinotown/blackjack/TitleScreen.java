/*
 * Title scene that sets up its GL surface, wires the start and end buttons, and plays the title
 * music. Music and sound-effect volumes come from stored preferences, on a 0–100 scale that
 * defaults to 50. The music player is released on whichever of pause or stop comes first. Every
 * touch is reported as handled.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import jp.ralnofen.android.casinotown.cards.GameRenderer;
import jp.ralnofen.android.casinotown.cards.PrefStore;
import jp.ralnofen.android.casinotown.cards.SoundManager;

/**
 * タイトル画面の表示ページです。.
 *
 */
public final class TitleScreen extends Screen {

    /** BGMを演奏するプレイヤーです。. */
    private SoundManager bgmPlayer = null;

    /** サウンド設定の保持を行います。. */
    private PrefStore prefs = null;

    /** ゲームのスタートボタンです。. */
    ImageButton startButton = null;

    /** ゲームを終了するボタンです。. */
    ImageButton endButton = null;

    /**
     * コンストラクタです。.
     * @param activity このスクリーンを作成するアクティビティ
     * @param view このスクリーンに設定するViewグループ
     */
    public TitleScreen(final RootActivity activity, final View view) {
        super(activity, view);
    }

    @Override
    protected void onEnter() {
        super.onEnter();

        setupGl(R.id.TitleGLSurface);

        //ボタンのリスナー
        startButton = (ImageButton) getRootView().findViewById(R.id.co_title_button_start);
        startButton.setOnClickListener(new StartButtonListener(this));

        endButton = (ImageButton) getRootView().findViewById(R.id.co_title_button_end);
        endButton.setOnClickListener(new ShopCloseListener(this));

        bgmPlayer = new SoundManager(getActivity());
        bgmPlayer.playMusic(getActivity(), R.raw.ylbgm01);

        prefs = new PrefStore(getActivity());
        // A missing key falls back to 50, and the 0.01 factor turns the stored 0–100 value into a
        // 0.0–1.0 volume, so 50 becomes 0.5.
        int bgmValue = prefs.contains(SoundResources.STAT_KEYS[9]) ? prefs.getInt(SoundResources.STAT_KEYS[9]) : 50;
        int seValue = prefs.contains(SoundResources.STAT_KEYS[8]) ? prefs.getInt(SoundResources.STAT_KEYS[8]) : 50;
        bgmPlayer.setMusicVolume(bgmValue * 0.01f);
        bgmPlayer.setSeVolume(seValue * 0.01f);

        // Volumes are applied before the music resumes.
        bgmPlayer.resumeMusic();
    }

    @Override
    public void onUpdate(final long elapsedTime) {
        super.onUpdate(elapsedTime);
    }

    @Override
    protected void setupRenderer(final GameRenderer engine) {
        super.setupRenderer(engine);
    }

    @Override
    public boolean onTouch(final MotionEvent event) {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Setting the player to null makes the release happen once, because loadLayout calls
        // onPause and then onStop.
        if (bgmPlayer != null) {
            bgmPlayer.releaseMusic();
            bgmPlayer = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (bgmPlayer != null) {
            bgmPlayer.releaseMusic();
            bgmPlayer = null;
        }
    }

}
