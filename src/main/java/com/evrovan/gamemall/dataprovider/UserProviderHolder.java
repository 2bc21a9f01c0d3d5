/*
 * Creates the single LoginManager when this class is first initialized.
 */
package com.evrovan.gamemall.dataprovider;

class UserProviderHolder {
    /**
     * 用户信息数据提供接口
     */
    static LoginManager provider = new LoginManager();
}
