/*
 * Writes messages to the Android log under one fixed tag and priority, and tells callers whether
 * that tag is enabled at it.
 */
package com.evrovan.gamemall.dataprovider.net;

import android.util.Log;

class TagLogger
{
  private int level;
  private String tag;

  TagLogger(String tag, int level)
  {
    this.tag = tag;
    this.level = level;
  }

  final void println(String m)
  {
    Log.println(this.level, this.tag, m);
  }

  final boolean isLoggable() {
    return Log.isLoggable(this.tag, this.level);
  }
}
