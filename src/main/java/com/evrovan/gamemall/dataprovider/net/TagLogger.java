package com.evrovan.gamemall.dataprovider.net;

import android.util.Log;

class TagLogger
{
  private int level;
  private String tag;

  final void println(String m)
  {
    Log.println(this.level, this.tag, m);
  }

  final boolean isLoggable() {
    return Log.isLoggable(this.tag, this.level);
  }
}
