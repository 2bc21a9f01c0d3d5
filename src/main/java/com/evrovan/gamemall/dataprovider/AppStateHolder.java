/*
 * Creates the single AppStateThread when this class is first initialized.
 */
package com.evrovan.gamemall.dataprovider;

class AppStateHolder {
    /**
     * 应用安装管理器
     */
    static AppStateThread INSTANCE = new AppStateThread();
}
