package com.evrovan.gamemall.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Installs a downloaded APK, either through the system installer or silently through su.
 */
public class ApkInstaller {

    /**
     * Opens the system installer on the file (a file:// uri, which targetSdk 22 allows).
     */
    public static void install(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK lets a Context that is not an Activity start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Runs "pm install -r" on the file in a root shell.
     *
     * @return 1 when the install worked, 0 otherwise
     */
    public static int rootInstall(Context context, String path) {
        // The quotes keep a path with spaces as one argument; the path must not contain a double
        // quote itself.
        CommandResult result = ShellExecutor.execCommand("pm install -r \"" + path + "\"", true, true);
        // pm prints "Success" when the package was installed.
        return result.exitCode == 0 && result.successMsg != null && result.successMsg.contains("Success") ? 1 : 0;
    }
}
