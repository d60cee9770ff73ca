/*
 * Stands in for the "media" content provider so a photo picked from the gallery resolves to a real
 * file on disk. install registers it under that authority, and query answers every URI with one
 * row holding the absolute path of a drawable PNG in the module's resources. The other members
 * accept calls but store nothing. Tests call install before opening the screen that starts the
 * picker.
 */
package loco.shopper.thailand.stage1_profile_setup;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.Robolectric;

/**
 * Test gallery: the "media" provider answering a picked photo's file path (a PNG of the app's own
 * drawables), as the screens' onActivityResult reads it.
 */
public class GalleryStandIn extends ContentProvider
{
    public static final Uri PHOTO = Uri.parse("content://media/external/images/media/1");

    public static void install()
    {
        Robolectric.setupContentProvider(GalleryStandIn.class, "media");
    }

    @Override
    public boolean onCreate()
    {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder)
    {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        // The relative path resolves against the test's working directory, so the row holds that
        // module's copy of the drawable.
        cursor.addRow(new Object[]{new File("src/main/res/drawable/register_profile_icon.png").getAbsolutePath()});
        return cursor;
    }

    @Override
    public String getType(Uri uri)
    {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args)
    {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args)
    {
        return 0;
    }
}
