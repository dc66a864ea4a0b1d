package jp.ralnofen.android.casinotown.cards;

/**
 * <p>
 * コールバック用のインターフェースです。
 * </p>
 */
public interface Callback
{

}
