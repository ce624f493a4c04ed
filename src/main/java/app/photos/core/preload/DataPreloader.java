package app.photos.core.preload;

import android.content.Context;

import com.obvevex.photos.MyApplication;

import app.requirements.RequirementsLoader;

/**
 * Reads the provider's cached data from disk once at start, so the first load finds it warm.
 */
public class DataPreloader {
    public Context context;

    /**
     * A null context means the application.
     */
    public DataPreloader(Context context) {
        this.context = context;
    }

    /**
     * Reads the cached country names that the first load asks for.
     */
    public void preload() {
        Context c = context != null ? context : MyApplication.getInstance();
        RequirementsLoader.loadTitles(c);
    }
}
