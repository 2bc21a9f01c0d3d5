package com.evrovan.gamemall.dataprovider.cache;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Helpers shared by the disk cache classes.
 */
final class CacheUtils {
    /** The journal is plain ASCII. */
    static final Charset CHARSET = Charset.forName("US-ASCII");

    private CacheUtils() {
    }

    /**
     * Deletes the contents of dir (recursively). Throws if a file can't be deleted.
     */
    static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        // listFiles() returns null when dir is not a directory or cannot be read.
        if (files == null) {
            throw new IOException("not a readable directory: " + dir);
        }
        for (File file : files) {
            // Subdirectories are emptied first because File.delete() fails on a non-empty
            // directory.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            // dir itself is kept; only what is inside it is deleted.
            if (!file.delete()) {
                throw new IOException("failed to delete file: " + file);
            }
        }
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Close failures are ignored.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
