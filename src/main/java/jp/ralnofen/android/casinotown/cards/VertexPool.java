package jp.ralnofen.android.casinotown.cards;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

/**
 * <p>
 * カードの頂点データをGPUに渡すための内部クラスです。
 * </p>
 */
final class VertexPool
{

    /** 頂点のプール */
    private CardVertices[] buffers;
    
    /** 比較用の関数 */
    private static final ZOrderComparator comparator = new ZOrderComparator();
    
    /** 使っているバッファの数 */
    private int usedCount;
    
    public VertexPool(int maxSize)
    {
        // 引数個数分の頂点データバッファを用意
        buffers = new CardVertices[maxSize];
        for (int index = 0; index < buffers.length; index++)
        {
            buffers[index] = new CardVertices();
            
            // 頂点バッファのバッファ化
            ByteBuffer vbb = ByteBuffer.allocateDirect(4 * GameRenderer.vertices.length);
            vbb.order(ByteOrder.nativeOrder());
            buffers[index].vertexBuffer = vbb.asIntBuffer();
            buffers[index].vertexBuffer.put(GameRenderer.vertices);
            ((Buffer) buffers[index].vertexBuffer).position(0);
            
            // テクスチャ座標バッファのバッファ化
            ByteBuffer tbb = ByteBuffer.allocateDirect(4 * GameRenderer.texCoords.length);
            tbb.order(ByteOrder.nativeOrder());
            buffers[index].texCoordBuffer = tbb.asIntBuffer();
            buffers[index].texCoordBuffer.put(GameRenderer.texCoords);
            ((Buffer) buffers[index].texCoordBuffer).position(0);
        }
        usedCount = 0;
    }
    
    /**
     * <p>
     * プール内の次のバッファ要素を取得します。
     * </p>
     * 
     * @return 次の頂点バッファ
     */
    public final CardVertices nextBuffer() 
    {
        CardVertices result = buffers[Math.min(usedCount, buffers.length - 1)];
        // Capped at capacity: past it, the last buffer is handed out again and overwritten, and
        // flush draws it with the last sprite it was given.
        usedCount = Math.min(usedCount + 1, buffers.length);
        return result;
    }
    
    /**
     * <p>
     * プールに保持される頂点バッファをフラッシュします。<br/>
     * 引数のGL10は頂点座標・テクスセルの設定と描画コールに用います。
     * </p>
     * 
     * @param gl: 大元のOpenGLレンダラ
     */
    public final void flush(GL10 gl)
    {
        // Only the buffers handed out since the last flush are drawn, after which the pool is
        // reset for the next frame.
        for (int index = 0; index < usedCount; index++)
        {
            // 現在使用中のバッファを描画
            GameRenderer.drawBuffer(gl, buffers[index]);
        }
        usedCount = 0;
    }
    
    /**
     * <p>
     * 使用中の頂点バッファをソートします。
     * </p>
     */
    public final void sortUsed()
    {
        if (usedCount > 1)
        {
            // Z軸でソートを行う
            Arrays.sort(buffers, 0, usedCount, comparator);
        }
    }
}
