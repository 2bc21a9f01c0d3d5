/*
 * Creates the single GameManager when this class is first initialized.
 */
package com.evrovan.gamemall.dataprovider;

/**
 * 数据层管理入口
 */
class TaskManagerHolder {
    static GameManager manager = new GameManager();
}
