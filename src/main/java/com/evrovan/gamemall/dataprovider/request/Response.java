package com.evrovan.gamemall.dataprovider.request;

/**
 * result bean returned by the request2 parsers
 *
 */
public class Response extends RequestResult {
}
