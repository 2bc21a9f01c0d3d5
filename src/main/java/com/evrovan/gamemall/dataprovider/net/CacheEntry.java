/*
 * Downloads one url into one file on its own thread, retrying failed attempts until one succeeds,
 * the retries run out or the entry is cancelled. run drives the attempts. download makes a single
 * GET and either returns its HTTP status or throws to mark a network or storage failure. One
 * RandomAccessFile, opened in the constructor, serves every attempt and is cut to zero at the
 * start of each 200 body. Cancelling works through onCancel aborting the request in flight, plus
 * isCancelled checks between steps.
 */
package com.evrovan.gamemall.dataprovider.net;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

/**
 * One download of a FileCache: a thread that GETs the url through the owner's HttpPolicy into the
 * file at path. It reports to the owner: onStateChange at each step, onProgress once per percent
 * (1..100), then onFinished; or deleteOnError (HTTP status, or -1 for network/storage) once it
 * gives up, or deleteOnAbort when cancelled. Network failures and 5xx answers are retried after
 * FileCache.retryDelays seconds. The callbacks run on this thread.
 */
public class CacheEntry
  extends CancelableThread
{
  public static final int STATE_CONNECTING = 1;
  public static final int STATE_DOWNLOADING = 2;
  public static final int STATE_RETRY_WAIT = 3;
  public static final int STATE_DONE = 4;
  public static final int STATE_FAILED = 5;
  public static final int STATE_ABORTED = 6;

  private final FileCache owner;
  private final String location;
  private final File file;
  private final RandomAccessFile out;
  /**
   * volatile so that onCancel, when called from another thread, sees the request the download
   * thread has just set.
   */
  private volatile HttpGet request;
  /**
   * Kept across attempts, so a retry that restarts from 0 only reports percents above the highest
   * already sent.
   */
  private int reportedPercent = 0;
  private String reason;

  public CacheEntry(FileCache owner, String location, String path)
    throws FileNotFoundException
  {
    super("CacheEntry " + path);
    this.owner = owner;
    this.location = location;
    this.file = new File(path);
    File dir = this.file.getParentFile();
    if (dir != null) {
      dir.mkdirs();
    }
    // Parent directories are created first, so a missing folder doesn't make this open fail.
    this.out = new RandomAccessFile(this.file, "rw");
  }

  public File getFile() {
    return this.file;
  }

  @Override
  protected void onCancel() {
    HttpGet current = this.request;
    if (current != null) {
      current.abort();
    }
  }

  @Override
  public void run()
  {
    try {
      int attempt = 0;
      while (!isCancelled()) {
        int status;
        try {
          status = download();
        } catch (WrappedIOException e) {
          status = -1;
          this.reason = String.valueOf(e.getCause());
        } catch (StorageException e) {
          fail(-1, "storage error: " + this.reason);
          return;
        } catch (RuntimeException e) {
          fail(-1, String.valueOf(e));
          return;
        }
        if (isCancelled()) {
          break;
        }
        if (status == HttpStatus.SC_OK) {
          closeFile();
          reportProgress(100);
          this.owner.onStateChange(this.location, STATE_DONE, this.file.getPath());
          this.owner.onFinished(this.location);
          return;
        }
        // A status below 500 other than -1, such as 404, fails at once. -1 and 5xx use retryDelays
        // in order, so with three delays the fourth failed attempt is final.
        if ((status != -1 && status < 500) || attempt >= FileCache.retryDelays.length) {
          fail(status, this.reason);
          return;
        }
        int delay = FileCache.retryDelays[attempt++];
        this.owner.onStateChange(this.location, STATE_RETRY_WAIT, "retry in " + delay + "s after " + this.reason);
        this.owner.closeStore();
        try {
          // An interrupted sleep just ends the wait; the loop condition then decides between abort
          // and the next attempt.
          Thread.sleep(delay * 1000L);
        } catch (InterruptedException e) {
          // cancelled
        }
      }
      closeFile();
      this.owner.onStateChange(this.location, STATE_ABORTED, null);
      this.owner.deleteOnAbort(this.location);
    } finally {
      // Runs on every exit, also after the paths above have already closed the file; closing it
      // again has no effect.
      closeFile();
      this.owner.removeEntry(this.location);
    }
  }

  private void fail(int httpCode, String message) {
    closeFile();
    this.owner.onStateChange(this.location, STATE_FAILED, message);
    this.owner.deleteOnError(this.location, httpCode, message);
  }

  /* One attempt: returns the HTTP status; 200 means the whole body is in the file. */
  private int download()
    throws WrappedIOException, StorageException
  {
    if (!this.owner.isReady()) {
      this.reason = "not ready";
      throw new StorageException();
    }
    HttpGet get = new HttpGet(this.location);
    // The request is stored before the cancel check, so a cancel arriving around here is caught
    // either by onCancel aborting it or by this check.
    this.request = get;
    if (isCancelled()) {
      get.abort();
    }
    boolean complete = false;
    HttpEntity entity = null;
    try {
      this.owner.onStateChange(this.location, STATE_CONNECTING, null);
      HttpResponse response = this.owner.store.execute(get);
      entity = response.getEntity();
      int status = response.getStatusLine().getStatusCode();
      if (status != HttpStatus.SC_OK) {
        this.reason = response.getStatusLine().toString();
        // Any non-200 answer, 206 included, leaves the file untouched and reports the status to
        // run.
        return status;
      }
      long total = entity == null ? 0 : entity.getContentLength();
      this.owner.onStateChange(this.location, STATE_DOWNLOADING, String.valueOf(total));
      try {
        // Emptying the file first keeps bytes from an earlier, broken attempt out of this body.
        this.out.setLength(0);
        this.out.seek(0);
      } catch (IOException e) {
        this.reason = String.valueOf(e);
        throw new StorageException();
      }
      if (entity != null) {
        InputStream in = entity.getContent();
        byte[] buffer = new byte[8192];
        long done = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
          if (isCancelled()) {
            // As an IOException this is wrapped below, and run then sees isCancelled and aborts
            // instead of retrying.
            throw new InterruptedIOException("cancelled");
          }
          try {
            this.out.write(buffer, 0, n);
          } catch (IOException e) {
            this.reason = String.valueOf(e);
            throw new StorageException();
          }
          done += n;
          if (total > 0) {
            // E.g. 4096 of 8192 bytes gives 50, and reportProgress sends every value from the last
            // reported one up to 50; an unknown length sends nothing until run reports 100.
            reportProgress((int)(done * 100 / total));
          }
        }
      }
      complete = true;
      return status;
    } catch (IOException e) {
      throw new WrappedIOException(e);
    } finally {
      this.request = null;
      // An unfinished response is aborted to drop its connection; a finished one is consumed so
      // the connection is released for reuse.
      if (!complete) {
        get.abort();
      } else if (entity != null) {
        try {
          entity.consumeContent();
        } catch (IOException ignore) {
        }
      }
    }
  }

  private void reportProgress(int percent) {
    // Sends each percent step once, never past 100; a call with a lower value does nothing.
    while (this.reportedPercent < percent && this.reportedPercent < 100) {
      this.reportedPercent++;
      this.owner.onProgress(this.location, this.reportedPercent);
    }
  }

  private void closeFile() {
    try {
      this.out.close();
    } catch (IOException ignore) {
    }
  }
}
