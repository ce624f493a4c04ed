// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The waiter a caller blocks on until a callback signals.
package com.onedrive.sdk.concurrency;

/**
 * signal() signals, waitForSignal() waits for the signal. A signal given before the wait is kept,
 * so waitForSignal() then returns at once.
 */
public class SimpleWaiter {
    private boolean signalled = false;

    public synchronized void signal() {
        signalled = true;
        notifyAll();
    }

    public synchronized void waitForSignal() {
        while (!signalled) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
