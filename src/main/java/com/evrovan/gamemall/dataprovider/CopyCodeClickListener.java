package com.evrovan.gamemall.dataprovider;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

/**
 * Copies the gift code shown in the success dialog.
 */
class CopyCodeClickListener implements View.OnClickListener {

	final DataCenter exchanger;
	private final Context context;
	private final String code;

	CopyCodeClickListener(DataCenter exchanger, Context context, String code) {
		this.exchanger = exchanger;
		this.context = context;
		this.code = code;
	}

	@Override
	public void onClick(View view) {
		new PageViewTransaction(null, context, "libao", "kzx_lb_lq_cg_fz").fetch();
		ClipboardManager clip = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Surrounding whitespace is trimmed so the pasted code has no stray spaces. The code is
		// null when the reply carried no data; an empty text is copied then.
		clip.setText(code == null ? "" : code.trim());
		Toast.makeText(context, "兑换码复制成功", Toast.LENGTH_LONG).show();
	}

}
