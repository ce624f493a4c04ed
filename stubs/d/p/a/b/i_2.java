// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The waiter a caller blocks on until a callback signals.
package d.p.a.b;

/**
 * a() signals, b() waits for the signal. A signal given before the wait is kept, so b() then
 * returns at once.
 */
public class i_2 {
    private boolean signalled = false;

    public synchronized void a() {
        signalled = true;
        notifyAll();
    }

    public synchronized void b() {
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
