/*
 * Declares an interface with no methods, usable only as a type tag.
 */
package jp.ralnofen.android.casinotown.cards;

public interface Marker
{

}
