/*
 * Checked exception with no message, cause or fields of its own.
 */
package com.evrovan.gamemall.dataprovider.net;

@SuppressWarnings("serial")
class StorageException
  extends Exception
{
}
