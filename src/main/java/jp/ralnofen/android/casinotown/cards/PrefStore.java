package jp.ralnofen.android.casinotown.cards;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Thin wrapper over the default SharedPreferences, with one Editor kept for all writes.
 */
public final class PrefStore
{
    private Context             context;     // コンテキスト
    private SharedPreferences   prefs;       // シェアードプリファレンス

    // シェアードプリファレンスへの書き込み用
    private SharedPreferences.Editor editor;

    public PrefStore(Context context)
    {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.editor = prefs.edit();
    }
    
    /**
     * <p>
     * 指定キーに紐づく値を取得します。<br/>
     * 存在しない場合は0を返します。
     * </p>
     * 
     * @param key: 取得したい値に紐づくキー
     * 
     * @return キーに紐づく値 or 0
     */
    public final int getInt(String key)
    {
        return prefs.getInt(key, 0);
    }
    
    /**
     * <p>
     * キーの配列を用いて一括で値の読み込みを行います。<br/>
     * キーが存在しない場合は値を書き換えません。<br/>
     * すなわち初期値が維持されます。
     * </p>
     * 
     * @param keys: キーの集合
     * @param values: キーに対して紐づく値を格納する配列
     */
    public final void loadInts(String[] keys, int[] values)
    {
        // valuesがkeysより小さい場合の考慮が必要
        int count = keys.length;
        // The loop runs over keys.length, so values must be at least as long as keys or the
        // indexing throws.
        for(int i = 0; i < count; i++)
        {
            // Keys that are absent leave values[i] as it was, so the caller's defaults survive.
            if(contains(keys[i]))
            {
                values[i] = prefs.getInt(keys[i], 0);
            }
        }
    }
    
    /**
     * <p>
     * キーに対して値を入れます。<br/>
     * 既に存在するキーに対して上書きする場合、以前の値は失われます。<br/>
     * 書き込み時にエラーが起きた場合はfalseを返します。
     * </p>
     * 
     * @param key: 書き込み先のキー
     * @param value: 書き込む値
     */
    public final boolean putInt(String key, int value)
    {
        editor.putInt(key, value);
        // commit writes synchronously and returns false if the write failed.
        return editor.commit();
    }
    
    /**
     * <p>
     * 指定キーが存在するかを検査します。
     * </p>
     * 
     * @param key: 存在確認を行うキー
     * @return キーが存在する場合=true, 存在しない場合=false
     */
    public final boolean contains(String key)
    {
        return prefs.contains(key);
    }
}
