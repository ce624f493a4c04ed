package app.photos.core.utils.image;

/**
 * The app's configuration handed to the image library initialiser in MyApplication.onCreate. It
 * carries no settings of its own.
 */
public class AppImageConfig {
    public AppImageConfig() {}
}
