/*
 * Shows the in-game menu as a dialog over the owning screen, with a content area that swaps
 * between the status page and the option page, and items to ask about returning to the title and
 * to close. Every page load goes through showPage, which passes the layout id to the settings
 * listener before inflating and hands it the new view afterwards, so the listener can fill it in.
 * The listener must be set before the dialog starts, because onStart shows the status page at
 * once. This dialog also handles the yes and no buttons of the confirmation dialog it creates.
 */
package jp.ralnofen.android.casinotown.cards;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import jp.ralnofen.android.casinotown.blackjack.R;
import jp.ralnofen.android.casinotown.blackjack.Screen;

/**
 * <p>
 * ゲーム中のメニューです。成績とオプションのページ、タイトルへ戻る確認、閉じる項目を持ちます。
 * </p>
 */
public final class BetDialog extends Dialog implements View.OnClickListener
{
    /** メニューを開いた画面 */
    private Screen owner;

    /** ダイアログのテーマ */
    private int theme;

    /** ページの表示を知らせるリスナー */
    private Listener settingsListener;

    /** ページを表示するビュー */
    private ViewGroup page;

    /** タイトルへ戻るかの確認ダイアログ */
    private ReturnTitleDialog returnDialog;

    public BetDialog(Screen owner, int theme)
    {
        // The dialog is built on the screen's activity, and showPage later asks that same activity
        // to scale each page.
        super(owner.getActivity(), theme);
        this.owner = owner;
        this.theme = theme;
        setContentView(R.layout.menu_blackjack);
        page = (ViewGroup) findViewById(R.id.menu_page);
        // All four menu items route to this dialog's onClick, which picks a branch by view id.
        findViewById(R.id.menu_status).setOnClickListener(this);
        findViewById(R.id.menu_option).setOnClickListener(this);
        findViewById(R.id.menu_return_title).setOnClickListener(this);
        findViewById(R.id.menu_close).setOnClickListener(this);
    }

    public final void setSettingsListener(Listener listener)
    {
        this.settingsListener = listener;
    }

    /**
     * <p>
     * 指定のページを表示します。
     * </p>
     *
     * @param layoutId: ページのレイアウトID
     */
    private void showPage(int layoutId)
    {
        // The listener is called without a null check, so setSettingsListener must run before any
        // page is shown; it hears the new id before the old page is removed.
        settingsListener.onIndexChanged(layoutId);
        page.removeAllViews();
        // Inflating with attachToRoot false takes layout params from the page container but leaves
        // the adding to addView, after scaling.
        View view = getLayoutInflater().inflate(layoutId, page, false);
        owner.getActivity().scaleView(view);
        page.addView(view);
        // Called last, once the view is scaled and attached, so the listener can find and bind the
        // page's widgets.
        settingsListener.onViewAction(view, layoutId);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Each time the dialog is shown it opens on the status page, whatever page was open when
        // it last closed.
        showPage(R.layout.menu_blackjack_status);
    }

    @Override
    public final void onClick(View view)
    {
        final int id = view.getId();
        if (id == R.id.menu_status)
        {
            showPage(R.layout.menu_blackjack_status);
        }
        else if (id == R.id.menu_option)
        {
            showPage(R.layout.menu_common_option);
        }
        else if (id == R.id.menu_return_title)
        {
            // A new confirmation dialog is made on each press, and its yes and no buttons are
            // wired back to this listener, so their ids reach the branches below.
            returnDialog = new ReturnTitleDialog(this, getContext(), theme);
            returnDialog.findViewById(R.id.menu_return_title_yes).setOnClickListener(this);
            returnDialog.findViewById(R.id.menu_return_title_no).setOnClickListener(this);
            returnDialog.show();
        }
        else if (id == R.id.menu_return_title_yes)
        {
            returnDialog.dismiss();
            // Only the confirmation is dismissed here before the screen is asked to switch to the
            // title layout.
            owner.switchTo(R.layout.title);
        }
        else if (id == R.id.menu_return_title_no)
        {
            // Answering no leaves the menu open on its current page.
            returnDialog.dismiss();
        }
        else if (id == R.id.menu_close)
        {
            dismiss();
        }
    }
}
