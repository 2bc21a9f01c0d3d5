/*
 * Per-tab record of the tag, the fragment class and the arguments, plus the fragment once it is
 * found or created.
 */
package com.evrovan.gamemall.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;

final class TabInfo {
	 final String tag;
     final Class<?> clazz;
     final Bundle args;
     Fragment fragment;

     TabInfo(String tag, Class<?> clazz, Bundle args) {
         this.tag = tag;
         this.clazz = clazz;
         this.args = args;
     }
}
