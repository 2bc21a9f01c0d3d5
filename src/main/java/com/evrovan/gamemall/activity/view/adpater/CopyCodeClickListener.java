/*
 * Click handler that MyGiftsAdapter puts on each row's copy button. It logs a page-view event,
 * then reads the DownloadStat that the adapter stored in the clicked button's tag.
 */
package com.evrovan.gamemall.activity.view.adpater;

import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.evrovan.gamemall.dataprovider.entity.DownloadStat;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

/**
 * Copies the clicked gift's code, read from getCardNo, to the clipboard and then confirms with
 * a toast.
 */
class CopyCodeClickListener implements View.OnClickListener {
    final MyGiftsAdapter adapter;

	CopyCodeClickListener(MyGiftsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The event is sent before the tag is read, so every click is logged whatever the tag
		// holds.
		new PageViewTransaction(null, this.adapter.inflater.getContext(), "wodelibao", "wodelibao_fuzhi_click").send(0);
		
		DownloadStat gift = (DownloadStat) v.getTag();
		// This is the older android.text.ClipboardManager, which only holds plain text, and
		// "clipboard" is the system service name passed to getSystemService.
		ClipboardManager cmb = (ClipboardManager) this.adapter.inflater.getContext().getSystemService("clipboard");
		cmb.setText(gift.getCardNo());
		Toast.makeText(this.adapter.inflater.getContext(), "激活码拷贝成功", Toast.LENGTH_SHORT).show();
	}
}
