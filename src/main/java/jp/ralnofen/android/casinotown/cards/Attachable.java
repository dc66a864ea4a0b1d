/*
 * Declares one callback that hands an implementer the GameRenderer to attach to.
 */
package jp.ralnofen.android.casinotown.cards;

public interface Attachable
{
    void attachTo(GameRenderer renderer);
}
