/*
 * Checked exception that carries an IOException as its cause.
 */
package com.evrovan.gamemall.dataprovider.net;

import java.io.IOException;

@SuppressWarnings("serial")
class WrappedIOException
  extends Exception
{
  public WrappedIOException(IOException e)
  {
    super(e);
  }
}
