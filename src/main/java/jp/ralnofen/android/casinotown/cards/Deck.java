/*
 * Keeps an ordered list of Card objects and edits it by index. Each index-based method first
 * checks the range; on a bad index it logs and either does nothing or returns null, so callers
 * must handle null. fillDeck appends six complete 52-card sets. shuffle reorders the cards in
 * place. popRankAtMost and popRankInRange scan from the front and remove the first match. The list
 * is protected so that TrumpDrawManager can read card suit, rank and faceUp directly while
 * drawing.
 */
package jp.ralnofen.android.casinotown.cards;

import android.util.Log;

import java.util.ArrayList;
import java.util.Random;

/**
 * <p>
 * トランプの集合を示すクラスです。
 * </p>
 */
public class Deck
{
    /**
     * Index 0 is the front of the deck; every pop and scan method searches from here.
     */
    protected ArrayList<Card> cards;                      // トランプをすべて格納
    private Random random;         //乱数オブジェクト
    

    /**
     * <p>
     * コンストラクタ
     * </p>
     */
    public Deck()
    {
        // Seeded from the clock, so each run deals a different order; two decks created in the
        // same millisecond produce the same shuffle sequence.
        this.random = new Random(System.currentTimeMillis());
        this.cards = new ArrayList<Card>();
    }
    
    /**
     * スロット上のトランプを取得します。
     * 
     * @param slot: スロットの番号
     * 
     * @return スロット上にある中身のカード
     */
    public final Card getCard(int slot) 
    {
        // Stays null when slot is outside 0..size-1, which is what callers receive after the log
        // line.
        Card result = null;
        if ( 0 <= slot && slot < cards.size())
        {
            try
            {
                // 配列よりもインデックスはみ出し例外をcatch
                result = cards.get(slot);
            }
            catch (IndexOutOfBoundsException ex)
            {
                Log.d("TrumpManager", "GetCard 例外が発生しました。");
            }
        }
        else
        {
            Log.d("TrumpManager", "GetCard 引数cidxの値が範囲外です。 " + slot);
        }

        return result;
    }
    //--------------------------------------------------------------------------
    /**
     * <p>
     * 6組分のカードを表向きで末尾に追加します。
     * </p>
     *
     */
    //--------------------------------------------------------------------------
    public final void fillDeck()
    {
        // The same Boolean value is stored in every new card, so all appended cards start face up.
        final Boolean flag = true;               // トランプの表(true=表)
        // 1スートあたりのカード枚数
        int cadlength = 13;

        // 組数
        int scount = 6;
        // Reserves room for 6 sets × 4 suits × 13 ranks = 312 cards on top of any cards already
        // present, so the list grows at most once during the loop.
        cards.ensureCapacity(cards.size() + (scount*cadlength*4));   // スペース余裕確保

        // The order is set, then suit 0..3, then rank 1..13; on an empty deck index 0 is suit 0
        // rank 1, index 13 is suit 1 rank 1, and index 52 starts the second set.
        for ( int c = 0; c  < scount; c ++)     // 組
        {
            for ( int s = 0; s  < 4; s ++)      // スート
            {
                for ( int i = 1; i  <= cadlength; i ++) // ランク
                {

                    try
                    {
                        Card tmp = new Card(this, s, i, flag); 

                        // 末尾に挿入
                        cards.add(tmp);
                    }
                    catch (IndexOutOfBoundsException ex)
                    {
                        Log.d("TrumpManager", "SetAllCard 例外が発生しました。");
                        // Returning here would leave only the cards added so far, so the deck
                        // could hold fewer than 312 new cards.
                        return;
                    }
                }
            }
        }
    }
    //--------------------------------------------------------------------------
    /**
     * <p>
     * すべての表裏を強制的に切り替えます。
     * </p>
     *
     * @param flag(true=表にする)
     */
    //--------------------------------------------------------------------------
    public final void setAllFaceUp(Boolean flag)
    {
        // Touches every card regardless of position, including any placed by insertCard.
        for ( int i = 0; i  < cards.size(); i ++)
        {

            Card tmp = cards.get(i);
            tmp.faceUp = flag;
        }
    }

    /**
     * Changes the face of one card in place; an out-of-range slot only logs.
     */
    public final void setFaceUp(int slot, Boolean faceUp)
    {
        if (0 <= slot && slot < cards.size())
        {
            Card tmp = cards.get(slot);
            tmp.faceUp = faceUp;
        }
        else
        {
            Log.d("TrumpManager", "SetFromt 引数cidxの値が範囲外です。");
        }
    }

    /**
     * <p>
     * カードを追加します。
     * </p>
     * 
     * @param c: 追加対象のカード
     *
     * @param slot
     */
    public final void insertCard(int slot, Card c)
    {
        // Unlike the other methods, slot may equal size(), which appends the card at the end.
        if (0 <= slot && slot <= cards.size())
        {
            // A null card is rejected with a log line, so the list never gains a null entry
            // through this method.
            if ( c == null)
            {
                Log.d("TrumpManager", "AddCard 引数cardの値がnullです。");
            }
            else
            {
                try
                {
                    // 指定のインデックスに挿入
                    cards.add(slot, c);
                }
                catch (IndexOutOfBoundsException ex)
                {
                    Log.d("TrumpManager", "AddCard 例外が発生しました。");
                }
            }
        }
        else
        {
            Log.d("TrumpManager", "AddCard 引数cidxの値が範囲外です。");
        }
    }
    
    /**
     * <p>
     * デッキのサイズを取得します。
     * </p>
     * 
     * @return 内包するカードの枚数
     */
    public final int size()
    {
        // The result is 0 for a new deck until fillDeck or insertCard adds cards.
        return cards.size();
    }

    /**
     * デッキからカードを１枚取り出します。
     * 
     * @param slot: デッキから取り出す番号
     * 
     * @return 取り出したカード
     */
    public final Card removeCard(int slot)
    {
        // cidx1の値の範囲チェック
        Card card = null;
        // Returns the removed card so the caller owns it; all later cards shift one index toward
        // the front.
        if ( 0 <= slot && slot < cards.size())
        {
            try
            {
                // cidx1のインデックス位置にカードを取得
                card = cards.get(slot);

                // 元の山から削除
                cards.remove(slot);
            }
            catch (IndexOutOfBoundsException ex)
            {
                Log.d("TrumpManager", "MoveCard 例外が発生しました。");
                card = null;
            }
        }
        else
        {
            Log.d("TrumpManager", "MoveCard 引数cidx1の値が範囲外です。");
        }

        return card;
    }
    
    /**
     * <p>
     * カードをシャッフルします。<br/><br/>
     * 先頭から順にカードを取得しデッキから削除します。<br/>
     * その後乱数による位置に先程のカードを挿入します。
     * </p>
     * 実行後、内部数に変化はありません。
     */
    public final void shuffle()
    {
        // Each step removes the card at cidx and reinserts it at a random index, so the number of
        // cards is the same afterwards.
        int cidx = 0;
        while (cidx < cards.size())
        {
            try
            {
                Card tmp = cards.get(cidx);         // カードを取得

                cards.remove(cidx);                         // 一度消す

                // 乱数により位置を取得する。（0-size）
                int newpos = random.nextInt(cards.size() + 1);
                // After the removal the list has size-1 cards, and nextInt(size+1) on that count
                // gives 0..size-1 of the original size, so the end is a valid choice; with 52
                // cards, nextInt(52) yields 0..51.
                cards.add(newpos, tmp);                     // 代入

                ++cidx;                                     // 次のカードへ
            }
            catch (IndexOutOfBoundsException ex)
            {
                Log.d("TrumpManager", "ShuffleCard 例外が発生しました。");
                return;
            }
        }
    }
    
    /**
     * <p>
     * 先頭から探してランクがrankMax以下の最初のカードを取り出します。<br/>
     * 該当するカードがない場合はnullを返します。
     * </p>
     * 
     * @param rankMax: ランクの最大値(1-13)
     * 
     * @return 取り出したカード
     */
    public final Card popRankAtMost(int rankMax)
    {
        Card card = null;
        // rankMax must be 1..13; any other value logs and returns null without touching the deck.
        if (rankMax > 0 && rankMax <= 13)
        {
            int cidx = 0;
            try
            {
                while (cidx < cards.size())
                {
                    
                    // Rank 1 counts as at most rankMax, so with rankMax 5 the first card ranked 1
                    // to 5 is taken, aces included.
                    if (getCard(cidx).rank <= rankMax)
                    {
                    
                        // 該当カードを退避し
                        card = cards.get(cidx);
                        // 該当インデックスから削除
                        cards.remove(cidx);
                        // これで削除作業は終了
                        break;
                    }
                    
                    ++cidx;

                }
            }
            catch (IndexOutOfBoundsException ex)
            {
                Log.d("TrumpManager", "MoveCard 例外が発生しました。");
                card = null;
            }
        }
        else
        {
            Log.d("TrumpManager", "PopNumCard 引数noの値が範囲外です。");
        }
        
        return card;
    }
    
    /**
     * <p>
     * 先頭から探してランクが2以上rankMax以下の最初のカードを取り出します。<br/>
     * 該当するカードがない場合はnullを返します。
     * </p>
     * 
     * @param rankMax: ランクの最大値(1-13)
     * 
     * @return デッキ中のカードから抜き出されたカード
     */
    public final Card popRankInRange(int rankMax)
    {
        Card card = null;
        // Same range check as popRankAtMost; with rankMax 1 the test 2 <= rank <= 1 can never
        // hold, so the result is always null.
        if (rankMax > 0 && rankMax <= 13)
        {
            int cidx = 0;
            try
            {
                while (cidx < cards.size())
                {
                    Card tmp = getCard(cidx);
                    // Aces (rank 1) are excluded here; with rankMax 10 the first card ranked 2 to
                    // 10 is removed and returned.
                    if (2 <= tmp.rank && tmp.rank <= rankMax)
                    {
                        // 該当インデックスから削除
                        cards.remove(cidx);
                        card = tmp;
                        // これで削除作業は終了
                        break;
                    }
                    
                    ++cidx;
                }
            }
            catch (IndexOutOfBoundsException ex)
            {
                Log.d("TrumpManager", "MoveCard 例外が発生しました。");
                card = null;
            }
        }
        else
        {
            Log.d("TrumpManager", "PopNumCard 引数no2の値が範囲外です。");
        }
        
        return card;
    }
}
