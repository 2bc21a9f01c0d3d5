package com.evrovan.gamemall.dataprovider;

import com.evrovan.gamemall.dataprovider.entity.SmsMessage;

/**
 * 短信到达的监听接口
 */
public interface SmsListener {
    /**
     * Called with the newest message once the SMS store changes; it may arrive off the UI thread.
     */
    void onSmsReceived(SmsMessage message);
}
