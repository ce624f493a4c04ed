/*
 * Checks PhotoStreamPolicy.shouldShowPhotoStream against each value of pref_show_photo_stream;
 * shown() writes the value into the default shared preferences and asks the policy. The steps run
 * in order, since the landscape qualifier stays set for the rest of the test.
 */
package app.photostream;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.AppTest;

import static org.junit.Assert.*;

public class PhotoStreamPolicyTest extends AppTest {

    private static boolean shown(String setting) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("pref_show_photo_stream", setting).apply();
        return PhotoStreamPolicy.shouldShowPhotoStream(RuntimeEnvironment.getApplication());
    }

    /**
     * Hidden when never, and when only in portrait while in landscape.
     */
    @Test
    public void shownUnlessNeverOrLandscape() {
        assertTrue(shown("always"));
        assertFalse(shown("never"));
        assertTrue(shown("only_in_portrait"));
        // Only the check after this runs in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        assertFalse(shown("only_in_portrait"));
    }
}
