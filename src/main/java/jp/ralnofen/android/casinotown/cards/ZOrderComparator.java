package jp.ralnofen.android.casinotown.cards;

import java.util.Comparator;

/**
 * <p>
 * 頂点バッファのZ軸比較関数です。
 * </p>
 */
final class ZOrderComparator implements Comparator
{
    /**
     * Sorts ascending by Z. Subtraction can overflow when the two depths differ by more than the
     * int range.
     */
    @Override
    public final int compare(Object object1, Object object2)
    {
        CardVertices c1 = (CardVertices)object1;
        CardVertices c2 = (CardVertices)object2;
        
        // Z軸のみの比較
        return (c1.depth[2] - c2.depth[2]);
    }

}
