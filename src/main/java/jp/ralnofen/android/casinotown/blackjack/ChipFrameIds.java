package jp.ralnofen.android.casinotown.blackjack;

/**
 * Fixed resource identifiers for the five chip animation frames, kept in this order.
 */
public final class ChipFrameIds {
  public static final int[] FRAMES = new int[] {
    2130771968, 
    2130771969, 
    2130771970, 
    2130771971, 
    2130771972
  };
}
