/*
 * Declares an empty final class with no fields or methods.
 */
package jp.ralnofen.android.casinotown.blackjack;

public final class Reserved {}
