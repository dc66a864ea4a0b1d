package jp.ralnofen.android.casinotown.cards;

import android.view.View;

/**
 * <p>
 * リスナーのインターフェースです。
 * </p>
 */
public interface Listener
{
    /**
     * <p>
     * ビューのアクションイベントです。
     * </p>
     * @param view: イベント発生元のビューの参照
     * @param event: イベントの種類を表すID
     */
    void onViewAction(View view, int event);
    
    /**
     * <p>
     * 値が変化した際のイベントです。
     * </p>
     * @param value: 変化後の値
     */
    void onIndexChanged(int value);
}
