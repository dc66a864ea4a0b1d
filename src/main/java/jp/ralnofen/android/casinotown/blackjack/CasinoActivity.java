/*
 * Base activity that runs full screen without a title bar, listens for the clear-activity
 * broadcast while it exists, and blocks the back key. It finishes itself whenever it is paused.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * 共通のアクティビティの基底クラスです。.
 *
 */
public class CasinoActivity extends Activity {

    /**
     * アクティビティをクリアするブロードキャストを受け取るレシーバーです。
     */
    private final BroadcastReceiver clearReceiver = new CasinoCloseReceiver(this);

    @Override
    protected void onCreate(final Bundle savedState) {
        super.onCreate(savedState);

        // requestWindowFeature must run before any content view is set; subclasses set their
        // content only after calling super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        IntentFilter filter = new IntentFilter(); // ブロードキャストを受信できるようにする
        filter.addAction("jp.mobileart.android.casino.CLEAR_ACTIVITY"); // アクティビティをクリア
        // The receiver is registered here and unregistered in onDestroy.
        registerReceiver(clearReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(clearReceiver);
    }

    /**
     * バックキーによりアプリケーションが終了することを防ぎます。.
     * @param keyCode キーコード
     * @param event キーイベント
     * @return 処理結果
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            // super.onKeyDown is skipped for BACK, so the default back handling never starts.
            case KeyEvent.KEYCODE_BACK:  // バックキーの制御
                result = false;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Finishing on every pause means leaving the activity, even briefly, ends it.
        finish();  // アクティビティを切替えたらこのActivityを終了する
    }

}
