package app.main.util;

/**
 * Told when a dialog or task has finished.
 */
public interface OnDoneCallback
{
    void done();
}
