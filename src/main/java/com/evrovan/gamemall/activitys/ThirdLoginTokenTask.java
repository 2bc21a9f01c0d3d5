/*
 * Runnable that passes a captured redirect URL to the login screen's requestLoginResult, so that
 * call runs on whichever thread starts it.
 */
package com.evrovan.gamemall.activitys;

class ThirdLoginTokenTask implements Runnable {

    private String url;

    final ThirdLoginActivity activity;

    public ThirdLoginTokenTask(ThirdLoginActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        activity.requestLoginResult(url);
    }
}
