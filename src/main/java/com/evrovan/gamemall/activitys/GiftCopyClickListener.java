/*
 * Click handler for the copy button on the gift detail page. It records a page-view event, puts
 * the gift's card number on the clipboard and shows a short confirmation toast.
 */
package com.evrovan.gamemall.activitys;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

class GiftCopyClickListener implements View.OnClickListener {

    final MyGiftDetailActivity activity;

    GiftCopyClickListener(MyGiftDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 复制
        new PageViewTransaction(null, activity, "wodelibaoxiangqing", "wodelibao_fuzhi_click").send(0);
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The card number comes from the static gift field, so that field must be set before this
        // button is clicked.
        clip.setText(MyGiftDetailActivity.gift.getCardNo());
        Toast.makeText(activity, "激活码拷贝成功", Toast.LENGTH_SHORT).show();

    }
}
