package jp.ralnofen.android.casinotown.blackjack;

/**
 * BitmapTextView's five attributes, kept in the order it reads them.
 */
public final class ChipFrameIds {
  public static final int[] ATTRS = new int[] {
    R.attr.text, 
    R.attr.textColor, 
    R.attr.lineSpacing, 
    R.attr.gravity, 
    R.attr.align
  };
}
