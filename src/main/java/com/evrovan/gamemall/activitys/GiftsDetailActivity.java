/*
 * Shows one gift's icon, game name, remaining count, description, deadline and usage, and records
 * page views. launch stores the gift and a type code in static fields and then starts the
 * activity; onCreate fills the views from them and onDestroy clears the gift. The type code picks
 * the page-view keys sent on open and on exchange: 2 and 1 each have their own pair, and any other
 * value sends none. onExchange reports the click and then hands the gift to the shared DataCenter.
 */
package com.evrovan.gamemall.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovan.gamemall.R;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.common.CommonUtils;
import com.evrovan.gamemall.dataprovider.DataCenter;
import com.evrovan.gamemall.dataprovider.entity.DownloadStat;
import com.evrovan.gamemall.dataprovider.cache.ImageLoaderHolder;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

public class GiftsDetailActivity extends BaseActivity {

    /**
     * Static so launch can pass it to the new instance; null again after onDestroy.
     */
    private static DownloadStat gift;
    private DataCenter exchanger = DataCenter.getInstance();
    /**
     * Only 1 and 2 are acted on; unlike the gift it is not reset in onDestroy, so it keeps the
     * last launch's value.
     */
    private static int giftType;

    public static void launch(Context context, DownloadStat item,int type) {
        gift = item;
        giftType = type;
        context.startActivity(new Intent(context, GiftsDetailActivity.class));
    }

    private NetworkImageView iconView;
    private TextView nameText;
    private TextView countText;
    private TextView contentText;
    private TextView deadlineText;
    private TextView stepText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gifts_detail);
        TextView logoText = (TextView) findViewById(R.id.head_logo_text);
        logoText.setText(R.string.gifts_detail);
        backButton = findViewById(R.id.head_back_button);
        backButton.setOnClickListener(backClickListener);
        iconView = (NetworkImageView) findViewById(R.id.gifts_icon);
        nameText = (TextView) findViewById(R.id.gifts_name);
        countText = (TextView) findViewById(R.id.gifts_count);
        contentText = (TextView) findViewById(R.id.gifts_content);
        deadlineText = (TextView) findViewById(R.id.gifts_deadline);
        stepText = (TextView) findViewById(R.id.gifts_step);
        // Without a gift the views keep their layout defaults and only an error is logged.
        if(gift != null) {
            // A null icon URL sets the default drawable directly; otherwise the default is shown
            // while the image loader fetches the URL.
            if(gift.getIcon() != null) {
                iconView.setDefaultImageResId(R.drawable.default_app_icon);
                iconView.setImageUrl(gift.getIcon(), ImageLoaderHolder.getInstance().getImageLoader());
            }else {
                iconView.setImageResource(R.drawable.default_app_icon);
            }
            nameText.setText(gift.getGameName());
            // CommonUtils writes the count text from the remaining and total counts.
            CommonUtils.setCountText(countText, gift.getRemainsCount(), gift.getTotalCount());
            contentText.setText(gift.getDesc());
            deadlineText.setText(CommonUtils.formatDeadline(gift.getExpiredAt()));
            stepText.setText(gift.getUsage());
        }else {
            AppLog.error(tag, "Gift object is null!");
        }
        if(giftType == 2) {
            PageViewTransaction pageViewTransaction = new PageViewTransaction(null,GiftsDetailActivity.this, "libao", "kzx_lb_zxlb_lbxq_uv");
            pageViewTransaction.fetch();
        }
        else if (giftType == 1) {
            PageViewTransaction pageViewTransaction = new PageViewTransaction(null,GiftsDetailActivity.this, "libao", "kzx_lb_yazyxlb_lblb_djlb_lbxq_uv");
            pageViewTransaction.fetch();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the gift does not outlive the screen.
        gift = null;
    }

    /**
     * Sends the exchange page view for the current type first, then passes this activity and the
     * gift to DataCenter.onExchange.
     */
    public void onExchange(View v) {
        if(giftType == 2) {
            PageViewTransaction pageViewTransaction = new PageViewTransaction(null,GiftsDetailActivity.this, "libao", "kzx_lb_zxlb_lbxq_lq");
            pageViewTransaction.fetch();
        }
        else if (giftType == 1) {
            PageViewTransaction pageViewTransaction = new PageViewTransaction(null,GiftsDetailActivity.this, "libao", "kzx_lb_yazyxlb_lblb_lq");
            pageViewTransaction.fetch();
        }
        exchanger.onExchange(this, gift);
    }
}
