/*
 * Handler callback that moves the logo scene's activity to the title layout on any message.
 * Returning false also lets the Handler's own handleMessage run.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.os.Handler;
import android.os.Message;

final class LogoHandlerCallback implements Handler.Callback {

    private LogoScene screen = null;

    LogoHandlerCallback(final LogoScene scene) {
        screen = scene;
    }

    @Override
    public final boolean handleMessage(final Message msg) {
        screen.getActivity().changeScreen(R.layout.title);
        return false;
    }
}
