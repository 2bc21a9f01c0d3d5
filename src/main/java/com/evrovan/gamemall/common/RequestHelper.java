package com.evrovan.gamemall.common;

/**
 * Holder kept by pages that send page-view statistics; it carries no state of its own.
 */
public class RequestHelper {
}
