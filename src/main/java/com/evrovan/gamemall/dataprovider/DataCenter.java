/*
 * Drives claiming a gift code. onExchange checks that the gift's game is installed and that the
 * user is logged in. It then has requestGift send a gift request whose GiftReceiveCallback shows
 * the code in a dialog. A missing game brings up a download-or-cancel prompt. A logged-out user is
 * sent through login, and GiftLoginListener then resumes the request. Each dialog button is its
 * own listener class holding this DataCenter and the context, and the single instance comes from
 * GiftExchangerHolder.
 */
package com.evrovan.gamemall.dataprovider;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.entity.DownloadStat;
import com.evrovan.gamemall.dataprovider.entity.UserInfo;
import com.evrovan.gamemall.dataprovider.request2.GiftRequestTask;

public class DataCenter {

	final static String tag = DataCenter.class.getSimpleName();

	DataCenter() {
	}

	public static DataCenter getInstance() {
		return GiftExchangerHolder.instance;
	}

	final void requestGift(final Context context, final UserInfo user,
			final String giftId) {
		// The user id is sent as a string together with the session key, using fetchNoCache rather
		// than fetch. The reply goes to GiftReceiveCallback, which shows either the code dialog or
		// a toast.
		new GiftRequestTask(new GiftReceiveCallback(this, context), String.valueOf(user.getUserId()),
				user.getSessionKey(), giftId).fetchNoCache();
	}

	void showGiftSuccessDialog(Context context, String giftCode) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before its window content is set, since AlertDialog installs its own
		// layout when first shown and would replace a layout set earlier.
		dialog.show();
		dialog.getWindow().setContentView(R.layout.gifts_success_alert);

		View view = dialog.getWindow().getDecorView();
		TextView giftNumber = (TextView) view.findViewById(R.id.gifts_number);
		giftNumber.setText(giftCode);

		Button giftCopy = (Button) view.findViewById(R.id.gifts_copy);
		giftCopy.setOnClickListener(new CopyCodeClickListener(this, context, giftCode));

		Button giftClose = (Button) view.findViewById(R.id.gifts_close);
		giftClose.setOnClickListener(new DismissDialogClickListener(this, context, dialog));
	}

	protected void showDownloadPrompt(Context context, final DownloadStat gift) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		 builder.setTitle("温馨提示");
		 builder.setMessage("领取礼包前，请先下载游戏。");
		 // The positive slot carries the cancel label and the negative slot the download label.
		 // The listeners match the labels, not the button roles.
		 builder.setPositiveButton("取消", new GiftCancelClickListener(this, context));
		 builder.setNegativeButton("下载游戏", new GiftDownloadClickListener(this, context, gift));
		 builder.create().show();
	}

	public void onExchange(Context context, DownloadStat gift) {
		
		// The package name used for the install check is read from getPackageName(). A null value
		// only shows a toast.
		String packageName = gift.getPackageName();
		if (packageName != null) {
			if (CommonUtils.isInstalled(context, packageName)) {
				if (LoginManager.getInstance().isLoggedIn()) {
					// The gift's numeric id is converted with String.valueOf before the request.
					requestGift(context, LoginManager.getInstance().getCurrentUser(), String.valueOf(gift.getId()));
				} else {
					LoginManager.getInstance().login(context,
							new GiftLoginListener(this, context, gift));
				}
			} else {
				showDownloadPrompt(context, gift);
			}
		} else {
			Toast.makeText(context, "礼包没有包名", Toast.LENGTH_LONG).show();
		}										
	}	
}
