/*
 * Follows writing a GPS position into a photo on a removable card from the first failure to a
 * successful write. CardActivity reports a second storage volume inside a test folder, and
 * CardProvider serves that folder as documents whose ids are file paths. Without a saved tree,
 * ExifWriter.writePosition throws and shows a prompt. The prompt's positive button opens the help
 * screen, which sends an open-document-tree request. The tree returned to it is saved in
 * pref_uri_sd_card, and the second write goes through a document URI under that tree into a
 * captured stream.
 */
package app.storage;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.data.model.MediaItem;
import com.obvevex.photos.tours.StorageAccessAndSDCardHelpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import app.AppTest;
import app.prefs.AppPreferences;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StorageAccessTest extends AppTest {

    // A device with a removable card after the primary storage.
    public static class CardActivity extends AppCompatActivity {
        /**
         * This static field must be set before the activity is built, because getExternalFilesDirs
         * reads it.
         */
        static File card;
        @Override public File[] getExternalFilesDirs(String type) {
            // The second entry follows the usual per-app layout under the card folder, so the card
            // appears as a second volume after the primary storage.
            return new File[]{getExternalFilesDir(type), new File(card, "Android/data/" + getPackageName() + "/files/" + type)};
        }
    }

    // The card's documents provider: it lists folders, and its document ids are file paths.
    public static class CardProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The document id is the file path itself.
            File file = new File(DocumentsContract.getDocumentId(uri));
            MatrixCursor cursor = new MatrixCursor(projection);
            // A URI ending in "children" lists one row per child holding its absolute path, which
            // is that child's document id; any other URI gives one row with the file's name.
            if (!uri.getLastPathSegment().equals("children")) cursor.addRow(new Object[]{file.getName()});
            else for (File child : file.listFiles()) cursor.addRow(new Object[]{child.getAbsolutePath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Without access to the card the prompt leads to the help screen, whose picked tree is
     * saved; then the position is written through that tree.
     */
    @Test
    public void cardIsWrittenThroughTheSavedTree() throws Exception {
        // The card folder is set up before the photo inside it and before the activity.
        File card = CardActivity.card = new File(drive, "card");
        File file = photo("card/DCIM/n.jpg", null, null, null);
        // The item is built from the photo's file URI.
        MediaItem item = MediaItem.fromUri(null, Uri.fromFile(file));
        // The provider's authority "card" matches the authority of the tree URI built below.
        Robolectric.setupContentProvider(CardProvider.class, "card");
        Activity activity = Robolectric.buildActivity(CardActivity.class).setup().get();
        LatLng position = new LatLng(47.5, 9.7);

        // With no saved tree the first write throws and leaves a dialog open.
        assertThrows(Exception.class, () -> ExifWriter.writePosition(activity, item, position));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The help screen is started from the intent that the prompt's button sent.
        StorageAccessAndSDCardHelpActivity help = Robolectric.buildActivity(StorageAccessAndSDCardHelpActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // The tapped button on the help screen must have asked for a document tree with a result.
        ShadowActivity.IntentForResult pick = shadowOf(help).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.getAction());
        // Canonical paths are used because the provider's document ids are file paths.
        Uri tree = DocumentsContract.buildTreeDocumentUri("card", card.getCanonicalPath());
        // The picked tree comes back with write permission granted, and the help screen then
        // finishes and saves it.
        shadowOf(help).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        assertTrue(help.isFinishing());
        assertEquals(tree.toString(), AppPreferences.readPref(activity, "pref_uri_sd_card"));

        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The document for the photo is addressed by its canonical path under the saved tree;
        // registering a stream there captures what the second write produces.
        shadowOf(activity.getContentResolver()).registerOutputStream(DocumentsContract.buildDocumentUriUsingTree(tree, file.getCanonicalPath()), written);
        ExifWriter.writePosition(activity, item, position);
        // The captured bytes are read back as EXIF, and their latitude must equal 47.5 within
        // 1e-4.
        assertEquals(47.5, new ExifInterface(new ByteArrayInputStream(written.toByteArray())).getLatLong()[0], 1e-4);
    }
}
