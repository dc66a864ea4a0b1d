/*
 * Handles a tick by resetting the insurance progress bar to 0, showing the insurance dialog and
 * posting another empty message to the insurance handler 100 ms later.
 */
package jp.ralnofen.android.casinotown.blackjack;

import android.os.Handler;
import android.os.Message;

/**
 * プログレスバーをリセットしてダイアログを表示する処理
 */
final class ProgressTickCallback implements Handler.Callback {

	private BlackjackScene owner;

	ProgressTickCallback(BlackjackScene owner) {
		this.owner = owner;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		// While the progress bar is null, nothing is shown and no next message is posted.
		if(this.owner.insuranceProgress != null) {
			this.owner.insuranceProgress.setProgress(0);
			this.owner.insuranceDialog.show();

			// 100ms 後にハンドラーへメッセージを送る
			this.owner.insuranceProgressHandler.sendEmptyMessageDelayed(
					0,
					100L);
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

}
