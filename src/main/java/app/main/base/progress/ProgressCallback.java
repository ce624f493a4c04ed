package app.main.base.progress;

/**
 * The work of a ProgressTask. It runs on a background thread, reports through task.publish and
 * should stop once task.isCancelled() is true.
 */
public interface ProgressCallback
{
    void run(ProgressTask task) throws Exception;
}
