package jp.ralnofen.android.casinotown.cards;

/**
 * Plain card value; suit is 0 to 3 and rank is 1 to 13 as filled by Deck.
 */
public final class Card
{
    
    private Deck deck;    // 所有デッキ
    
    public int  suit;     // 絵柄(0♣ 1♦ 2♥ 3♠)
    public int  rank;     // 数字(A=1 ... K=13)
    
    /**
     * Boxed Boolean; unboxing a null value while drawing would throw.
     */
    public Boolean faceUp;  // カードの表/裏(true=表, false=裏)
    
    /**
     * <p>
     * コンストラクタ
     * </p>
     * 
     * @param deck  : 所有デッキ
     * @param suit  : スートID
     * @param rank  : ランクID
     * @param faceUp: カードの表/裏(true/false)
     */
    public Card(Deck deck, int suit, int rank, Boolean faceUp)
    {
        this.deck = deck;
        this.suit = suit;
        this.rank = rank;
        this.faceUp = faceUp;
    }
}
