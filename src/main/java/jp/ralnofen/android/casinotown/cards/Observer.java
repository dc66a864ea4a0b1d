package jp.ralnofen.android.casinotown.cards;

/**
 * オブザーバの動作をマークするためのインターフェースです。
 */
public interface Observer
{

}
