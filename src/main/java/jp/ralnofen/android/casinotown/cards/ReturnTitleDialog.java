/*
 * Builds a Dialog whose content is the menu_return_title_dialog layout. It keeps a reference to
 * the BetDialog passed in as its owner.
 */
package jp.ralnofen.android.casinotown.cards;

import android.app.Dialog;
import android.content.Context;

import jp.ralnofen.android.casinotown.blackjack.R;

/**
 * タイトルへ戻るかどうかを確認するダイアログです。
 */
final class ReturnTitleDialog extends Dialog
{

    /** オーナー */
    private BetDialog owner;
    
    public ReturnTitleDialog(BetDialog owner, Context context, int theme)
    {
        super(context, theme);
        this.owner = owner;
        this.setContentView(R.layout.menu_return_title_dialog);
    }
}
