package com.evrovan.gamemall.dataprovider.cache;

import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 磁盘LRU缓存: a bounded cache of files in one directory. Each entry has a string key and
 * valueCount values; a journal file records every create (DIRTY), commit (CLEAN), removal
 * (REMOVE) and read (READ), and is replayed when the cache is opened.
 *
 * Journal format:
 * <pre>
 *     libcore.io.DiskLruCache
 *     1
 *     appVersion
 *     valueCount
 *
 *     CLEAN key length0 length1 ...
 *     DIRTY key
 *     REMOVE key
 *     READ key
 * </pre>
 */
public final class DiskLruCache {
    static final String JOURNAL_FILE = "journal";
    static final String JOURNAL_FILE_TEMP = "journal.tmp";
    static final String MAGIC = "libcore.io.DiskLruCache";
    static final String VERSION_1 = "1";
    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";
    /** A journal is rebuilt once it holds this many redundant lines (and more than entries). */
    private static final int REDUNDANT_OP_COMPACT_THRESHOLD = 2000;

    /** Swallows the writes of an editor whose file could not be opened. */
    static final OutputStream NULL_OUTPUT_STREAM = new NullOutputStream();

    final File directory;
    private final File journalFile;
    private final File journalFileTmp;
    private final int appVersion;
    private final long maxSize;
    final int valueCount;
    /**
     * Total bytes of all committed values; trimToSize removes entries while it exceeds maxSize.
     */
    private long size = 0;
    Writer journal;
    /**
     * Access order: every get or put moves an entry to the tail, so the head is the least recently
     * used entry.
     */
    private final LinkedHashMap<String, CacheEntry> lruEntries =
            new LinkedHashMap<String, CacheEntry>(0, 0.75f, true);
    /**
     * Journal lines beyond one per live entry; a rebuild would drop them.
     */
    int redundantOpCount;

    /** A single background thread trims the cache and rebuilds the journal. */
    final ThreadPoolExecutor executorService =
            new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final CacheCleanupCallable cleanupCallable = new CacheCleanupCallable(this);

    /**
     * Only stores settings; open() reads or builds the journal.
     */
    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.journalFile = new File(directory, JOURNAL_FILE);
        this.journalFileTmp = new File(directory, JOURNAL_FILE_TEMP);
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in directory, creating it if it does not exist yet.
     *
     * @param appVersion a different version drops the cache's contents
     * @param valueCount the number of values per entry
     * @param maxSize    the maximum number of bytes the cache should use
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        // A journal that fails to parse is treated as corrupt: the directory is emptied and a new
        // cache is built. If emptying fails, open() throws.
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.processJournal();
                cache.journal = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(cache.journalFile, true), CacheUtils.CHARSET));
                return cache;
            } catch (IOException journalIsCorrupt) {
                CacheUtils.deleteContents(directory);
            }
        }

        // Create a new empty cache.
        directory.mkdirs();
        // A fresh instance, so entries and size read from the bad journal are not carried over.
        cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        LineReader reader = new LineReader(new FileInputStream(journalFile), CacheUtils.CHARSET);
        try {
            String magic = reader.readLine();
            String version = reader.readLine();
            String appVersionString = reader.readLine();
            String valueCountString = reader.readLine();
            String blank = reader.readLine();
            // A different appVersion or valueCount fails this check too, which makes open() drop
            // the existing contents.
            if (!MAGIC.equals(magic)
                    || !VERSION_1.equals(version)
                    || !Integer.toString(appVersion).equals(appVersionString)
                    || !Integer.toString(valueCount).equals(valueCountString)
                    || !"".equals(blank)) {
                throw new IOException("unexpected journal header: [" + magic + ", " + version + ", "
                        + valueCountString + ", " + blank + "]");
            }

            int lineCount = 0;
            while (true) {
                try {
                    // The loop ends only when readLine throws EOFException at the end of the file.
                    readJournalLine(reader.readLine());
                    lineCount++;
                } catch (EOFException endOfJournal) {
                    break;
                }
            }
            // Example: 10 journal lines for 4 live entries leave 6 redundant lines.
            redundantOpCount = lineCount - lruEntries.size();
        } finally {
            CacheUtils.closeQuietly(reader);
        }
    }

    private void readJournalLine(String line) throws IOException {
        // Lines are split on spaces, so a key must not contain spaces or newlines. Examples:
        // "CLEAN k 12 34", "DIRTY k", "REMOVE k".
        int firstSpace = line.indexOf(' ');
        if (firstSpace == -1) {
            throw new IOException("unexpected journal line: " + line);
        }

        int keyBegin = firstSpace + 1;
        int secondSpace = line.indexOf(' ', keyBegin);
        final String key;
        if (secondSpace == -1) {
            key = line.substring(keyBegin);
            // The length check together with startsWith matches only the whole word REMOVE, not a
            // longer word that begins with it.
            if (firstSpace == REMOVE.length() && line.startsWith(REMOVE)) {
                lruEntries.remove(key);
                return;
            }
        } else {
            key = line.substring(keyBegin, secondSpace);
        }

        // In access order the lookup moves the entry to the tail, so replaying the journal
        // rebuilds the LRU order.
        CacheEntry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new CacheEntry(this, key);
            lruEntries.put(key, entry);
        }

        if (secondSpace != -1 && firstSpace == CLEAN.length() && line.startsWith(CLEAN)) {
            // Example: "CLEAN k 12 34" gives the parts "12" and "34", one length per value.
            String[] parts = line.substring(secondSpace + 1).split(" ");
            entry.readable = true;
            entry.currentEditor = null;
            entry.setLengths(parts);
        } else if (secondSpace == -1 && firstSpace == DIRTY.length() && line.startsWith(DIRTY)) {
            // A DIRTY line with no later CLEAN or REMOVE marks an interrupted edit; processJournal
            // deletes it.
            entry.currentEditor = new CacheEditor(this, entry);
        } else if (secondSpace == -1 && firstSpace == READ.length() && line.startsWith(READ)) {
            // The lookup above already moved the entry to the end of the LRU order.
        } else {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    /**
     * Computes the initial size and drops entries that were being edited when the cache was
     * last used: their files may be half written.
     */
    private void processJournal() throws IOException {
        // A leftover temp file comes from a rebuild that did not finish.
        deleteIfExists(journalFileTmp);
        for (Iterator<CacheEntry> i = lruEntries.values().iterator(); i.hasNext(); ) {
            CacheEntry entry = i.next();
            if (entry.currentEditor == null) {
                for (int t = 0; t < valueCount; t++) {
                    size += entry.lengths[t];
                }
            } else {
                entry.currentEditor = null;
                for (int t = 0; t < valueCount; t++) {
                    // Both clean and dirty files go, since an interrupted edit may have left
                    // either half written.
                    deleteIfExists(entry.getCleanFile(t));
                    deleteIfExists(entry.getDirtyFile(t));
                }
                i.remove();
            }
        }
    }

    /**
     * Writes a new journal without redundant lines, replacing the current one.
     */
    synchronized void rebuildJournal() throws IOException {
        // The old writer is closed before its file is replaced.
        if (journal != null) {
            journal.close();
        }

        Writer writer = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(journalFileTmp), CacheUtils.CHARSET));
        try {
            writer.write(MAGIC);
            writer.write("\n");
            writer.write(VERSION_1);
            writer.write("\n");
            writer.write(Integer.toString(appVersion));
            writer.write("\n");
            writer.write(Integer.toString(valueCount));
            writer.write("\n");
            writer.write("\n");

            for (CacheEntry entry : lruEntries.values()) {
                if (entry.currentEditor != null) {
                    // Entries still being edited stay DIRTY, so a crash before their commit still
                    // deletes them on the next open.
                    writer.write(DIRTY + ' ' + entry.key + '\n');
                } else {
                    writer.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
                }
            }
        } finally {
            writer.close();
        }

        // The rename puts the new journal in place in one step; if it fails, the method throws.
        if (!journalFileTmp.renameTo(journalFile)) {
            throw new IOException();
        }

        // Opened in append mode so later operations add to the new journal.
        journal = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(journalFile, true), CacheUtils.CHARSET));
    }

    private static void deleteIfExists(File file) throws IOException {
        // A missing file is fine; only a failed delete throws.
        if (file.exists() && !file.delete()) {
            throw new IOException();
        }
    }

    /**
     * Returns a snapshot of the entry named key, or null if it doesn't exist or can't be read
     * now. A returned snapshot is moved to the head of the LRU queue.
     */
    public synchronized CacheSnapshot get(String key) throws IOException {
        // The lookup counts as a use even when null is returned for an unreadable entry.
        CacheEntry entry = lruEntries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }

        // Open all streams eagerly, so that a snapshot always sees one committed version.
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(entry.getCleanFile(i));
            }
        } catch (FileNotFoundException e) {
            // A file must have been deleted manually.
            for (InputStream in : ins) {
                CacheUtils.closeQuietly(in);
            }
            return null;
        }

        // A READ line adds nothing to the entry's state, so it counts as redundant.
        redundantOpCount++;
        // Appended without a flush; an unflushed READ line only affects LRU order after a crash.
        journal.append(READ + ' ' + key + '\n');
        if (shouldRebuildJournal()) {
            executorService.submit(cleanupCallable);
        }

        return new CacheSnapshot(this, key, entry.sequenceNumber, ins, entry.lengths);
    }

    /**
     * Returns an editor for the entry named key, or null if another edit is in progress.
     */
    public synchronized CacheEditor edit(String key) throws IOException {
        CacheEntry entry = lruEntries.get(key);
        if (entry == null) {
            // A new entry has no committed value yet; it is removed again if its first edit fails.
            entry = new CacheEntry(this, key);
            lruEntries.put(key, entry);
        } else if (entry.currentEditor != null) {
            // At most one editor per entry at any time.
            return null; // Another edit is in progress.
        }

        CacheEditor editor = new CacheEditor(this, entry);
        entry.currentEditor = editor;

        // Flush the journal before creating files to prevent file leaks.
        journal.write(DIRTY + ' ' + key + '\n');
        journal.flush();
        return editor;
    }

    synchronized void completeEdit(CacheEditor editor, boolean success) throws IOException {
        CacheEntry entry = editor.entry;
        // Only the entry's current editor may complete it; a completed or replaced editor throws.
        if (entry.currentEditor != editor) {
            throw new IllegalStateException();
        }

        // A newly created entry must have a file for every index.
        if (success && !entry.readable) {
            for (int i = 0; i < valueCount; i++) {
                if (!entry.getDirtyFile(i).exists()) {
                    editor.abort();
                    return;
                }
            }
        }

        for (int i = 0; i < valueCount; i++) {
            File dirtyFile = entry.getDirtyFile(i);
            if (success) {
                if (dirtyFile.exists()) {
                    File clean = entry.getCleanFile(i);
                    dirtyFile.renameTo(clean);
                    long oldLength = entry.lengths[i];
                    long newLength = clean.length();
                    entry.lengths[i] = newLength;
                    // Example: replacing a 100-byte value with a 250-byte one adds 150 to size.
                    size = size - oldLength + newLength;
                }
            } else {
                deleteIfExists(dirtyFile);
            }
        }

        redundantOpCount++;
        entry.currentEditor = null;
        // A failed edit of an entry that already had a committed version keeps it, with its old
        // lengths; a failed first edit removes the entry.
        if (entry.readable | success) {
            entry.readable = true;
            journal.write(CLEAN + ' ' + entry.key + entry.getLengths() + '\n');
        } else {
            lruEntries.remove(entry.key);
            journal.write(REMOVE + ' ' + entry.key + '\n');
        }
        // Flushed so the commit or removal is on disk before this method returns.
        journal.flush();

        // The cleanup task goes to the single-thread executor, whose unbounded queue never rejects
        // it; its thread is started on demand and ends after 60 idle seconds.
        if (size > maxSize || shouldRebuildJournal()) {
            executorService.submit(cleanupCallable);
        }
    }

    /**
     * The journal is rebuilt only when that at least halves its size and drops a large number
     * of lines.
     */
    boolean shouldRebuildJournal() {
        // Example: 2000 redundant lines with 1500 entries cause a rebuild; 2000 with 3000 entries
        // do not.
        return redundantOpCount >= REDUNDANT_OP_COMPACT_THRESHOLD
                && redundantOpCount >= lruEntries.size();
    }

    /**
     * Drops the entry named key if it exists and can be removed. Entries being edited can't be
     * removed.
     */
    public synchronized boolean remove(String key) throws IOException {
        CacheEntry entry = lruEntries.get(key);
        // A missing key or an entry being edited returns false without touching the journal.
        if (entry == null || entry.currentEditor != null) {
            return false;
        }

        for (int i = 0; i < valueCount; i++) {
            File file = entry.getCleanFile(i);
            if (file.exists() && !file.delete()) {
                throw new IOException("failed to delete " + file);
            }
            // size shrinks by the recorded length even when the file was already gone.
            size -= entry.lengths[i];
            entry.lengths[i] = 0;
        }

        redundantOpCount++;
        journal.append(REMOVE + ' ' + key + '\n');
        lruEntries.remove(key);

        if (shouldRebuildJournal()) {
            executorService.submit(cleanupCallable);
        }

        return true;
    }

    /** Force buffered operations to the filesystem. */
    public synchronized void flush() throws IOException {
        // Trimming first means its REMOVE lines are flushed as well.
        trimToSize();
        journal.flush();
    }

    void trimToSize() throws IOException {
        // Not synchronized itself; flush() calls it with the cache's lock held.
        while (size > maxSize) {
            // The first key is the least recently used entry.
            remove(lruEntries.keySet().iterator().next());
        }
    }
}
