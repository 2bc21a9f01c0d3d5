/*
 * Constant holder for the SMS content provider URI that also inherits the _ID and _COUNT column
 * names from BaseColumns.
 */
package com.evrovan.gamemall.dataprovider.entity;

import android.net.Uri;
import android.provider.BaseColumns;

public interface SmsContract extends BaseColumns {
    /**
     * sms uri
     */
    public static final Uri CONTENT_URI = Uri.parse("content://sms");

}
