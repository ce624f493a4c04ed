/*
 * Callback receiving a single Boolean result, which may be null.
 */
package app.reload;

public interface BooleanResultCallback {
    void onResult(Boolean result);
}
