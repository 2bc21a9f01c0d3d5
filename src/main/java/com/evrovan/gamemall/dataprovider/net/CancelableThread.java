/*
 * Provides a thread that can be cancelled once, which interrupts it and runs an onCancel hook.
 * Another thread can then join it, ignoring interrupts until it ends.
 */
package com.evrovan.gamemall.dataprovider.net;

import com.evrovan.gamemall.common.AppLog;

public abstract class CancelableThread
  extends Thread
{
  private volatile boolean cancelled = false;

  public CancelableThread(String name)
  {
    super(name);
  }

  /**
   * Only the first call acts: it sets the flag, interrupts, then runs onCancel. Later calls do
   * nothing.
   */
  public void cancel() {
    if (!this.cancelled) {
      this.cancelled = true;
      interrupt();
      onCancel();
    }
  }
  protected void onCancel() {
  }
  public void cancelAndJoin() {
    cancel();
    joinThread();
  }

  public boolean isCancelled() {
    return this.cancelled;
  }
  public void joinThread() {
    if (Thread.currentThread() == this) {
      return; // called from this thread's own callbacks (e.g. deleteOnError): a self-join never ends
    }
    long start = System.currentTimeMillis();
    // Each InterruptedException restarts the wait, so this returns only once the thread has died.
    while (true) {
      try {
        join();
      } catch (InterruptedException ex) {
        continue;
      }
      break;
    }
    long fin = System.currentTimeMillis();
    long delta = fin - start;

    AppLog.error("CancelableThread", toString() + " took " + delta + "ms to join.");
  }
}
