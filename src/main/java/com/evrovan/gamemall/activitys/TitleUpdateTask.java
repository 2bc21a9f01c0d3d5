/*
 * Sets the web screen's title text from a received page title, shortening long titles.
 */
package com.evrovan.gamemall.activitys;

class TitleUpdateTask implements Runnable {

    private final String title;

    final TitleChromeClient chromeClient;

    TitleUpdateTask(TitleChromeClient client, String title) {
        this.chromeClient = client;
        this.title = title;
    }

    @Override
    public void run() {
        if (null != title) {
            // Up to 10 characters show as they are; longer titles keep 9 characters plus "..." (15
            // characters become 12). An empty title gets the default name, and null changes
            // nothing.
            if (title.length() <= 10 && !"".equals(title)) {
                chromeClient.activity.titleText.setText(title);
            } else if (title.length() > 10) {
                chromeClient.activity.titleText.setText(title.substring(0, 9) + "...");
            } else {
                chromeClient.activity.titleText.setText("搜狗游戏中心");
            }
        }
    }
}
