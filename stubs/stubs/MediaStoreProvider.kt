// Stand-in for the device's media store (authority "media"), which Robolectric lacks: one in-memory
// SQLite table with the real column names. Tests and runs register it with
// Robolectric.setupContentProvider and put videos in through insert.
package stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri

class MediaStoreProvider : ContentProvider() {

    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, " +
            "bucket_id INTEGER, bucket_display_name TEXT, duration INTEGER, mime_type TEXT)")
        return true
    }

    // The builder wraps the selection in parentheses, as the system provider does.
    override fun query(uri: Uri, projection: Array<String>?, selection: String?,
                       selectionArgs: Array<String>?, sortOrder: String?): Cursor =
        SQLiteQueryBuilder().apply { tables = "video" }
            .query(db, projection, selection, selectionArgs, null, null, sortOrder)

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, db.insert("video", null, values))

    /**
     * Always null here; the system media store returns MIME types.
     */
    override fun getType(uri: Uri): String? = null

    /**
     * Changes no rows and returns 0, unlike the system media store, which updates matching rows.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?,
                        selectionArgs: Array<String>?) = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
}
