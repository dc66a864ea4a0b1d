/*
 * Orders CardVertices by ascending position[2], which VertexPool.sortUsed uses to order buffers
 * before flushing.
 */
package jp.ralnofen.android.casinotown.cards;

import java.util.Comparator;

/**
 * <p>
 * 頂点バッファのZ軸比較関数です。
 * </p>
 */
final class ZOrderComparator implements Comparator<CardVertices>
{
    @Override
    public final int compare(CardVertices c1, CardVertices c2)
    {
        // Z軸のみの比較
        return (c1.position[2] - c2.position[2]);
    }

}
