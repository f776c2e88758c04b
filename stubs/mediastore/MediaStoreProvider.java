// Stand-in for the system MediaStore provider (authority "media"): audio files, playlists and playlist members in an in-memory SQLite database.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Audio.Playlists;
import android.provider.MediaStore.Audio.Playlists.Members;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves content://media/VOLUME/audio/media[/ID], .../audio/playlists[/ID] and
 * .../audio/playlists/PLAYLIST_ID/members[/ID] for any volume name. Each volume sees only its own
 * media and playlist rows; a members uri sees only that playlist's rows. Register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media"); every instance starts empty.
 */
public class MediaStoreProvider extends ContentProvider {
    /** The volume each media and playlist row belongs to. */
    public static final String VOLUME = MediaStore.MediaColumns.VOLUME_NAME;

    private static final String AUDIO_TABLE = "audio";
    private static final String PLAYLISTS_TABLE = "playlists";
    private static final String MEMBERS_TABLE = "playlist_members";

    private static final int MEDIA = 1;
    private static final int MEDIA_ID = 2;
    private static final int PLAYLISTS = 3;
    private static final int PLAYLIST_ID = 4;
    private static final int MEMBERS = 5;
    private static final int MEMBER_ID = 6;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media", MEDIA);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media/#", MEDIA_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/playlists", PLAYLISTS);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/playlists/#", PLAYLIST_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/playlists/#/members", MEMBERS);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/playlists/#/members/#", MEMBER_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null name keeps the database in memory.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + AUDIO_TABLE + " ("
                        + Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Media.TITLE + " TEXT, "
                        + Media.ARTIST + " TEXT, "
                        + Media.ALBUM + " TEXT, "
                        + Media.YEAR + " INTEGER, "
                        + Media.GENRE + " TEXT, "
                        + Media.DATA + " TEXT, "
                        + Media.IS_MUSIC + " INTEGER, "
                        + Media.SIZE + " INTEGER, "
                        + Media.MIME_TYPE + " TEXT, "
                        + Media.DURATION + " INTEGER, "
                        + Media.IS_RINGTONE + " INTEGER, "
                        + Media.IS_NOTIFICATION + " INTEGER, "
                        + Media.IS_ALARM + " INTEGER, "
                        + VOLUME + " TEXT)");
                db.execSQL("CREATE TABLE " + PLAYLISTS_TABLE + " ("
                        + Playlists._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Playlists.NAME + " TEXT, "
                        + VOLUME + " TEXT)");
                // Member rows hold only these four columns. The platform's members uri also
                // returns the audio columns of each member's track, so a projection naming any of
                // those fails here.
                db.execSQL("CREATE TABLE " + MEMBERS_TABLE + " ("
                        + Members._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Members.AUDIO_ID + " INTEGER, "
                        + Members.PLAYLIST_ID + " INTEGER, "
                        + Members.PLAY_ORDER + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * The table a uri names, and the WHERE clause with its arguments: first the limits the uri
     * sets (volume, playlist, row id), all as parameters, then the caller's selection.
     */
    private static final class Scope {
        String table;
        final List<String> where = new ArrayList<>();
        final List<String> args = new ArrayList<>();

        void limit(String column, String value) {
            where.add(column + " = ?");
            args.add(value);
        }

        String selection() {
            return where.isEmpty() ? null : String.join(" AND ", where);
        }

        String[] selectionArgs() {
            return args.toArray(new String[0]);
        }
    }

    private static Scope scope(Uri uri, String selection, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        Scope scope = new Scope();
        switch (MATCHER.match(uri)) {
            case MEDIA:
                scope.table = AUDIO_TABLE;
                scope.limit(VOLUME, segments.get(0));
                break;
            case MEDIA_ID:
                scope.table = AUDIO_TABLE;
                scope.limit(VOLUME, segments.get(0));
                scope.limit(Media._ID, segments.get(3));
                break;
            case PLAYLISTS:
                scope.table = PLAYLISTS_TABLE;
                scope.limit(VOLUME, segments.get(0));
                break;
            case PLAYLIST_ID:
                scope.table = PLAYLISTS_TABLE;
                scope.limit(VOLUME, segments.get(0));
                scope.limit(Playlists._ID, segments.get(3));
                break;
            case MEMBERS:
                scope.table = MEMBERS_TABLE;
                scope.limit(Members.PLAYLIST_ID, segments.get(3));
                break;
            case MEMBER_ID:
                scope.table = MEMBERS_TABLE;
                scope.limit(Members.PLAYLIST_ID, segments.get(3));
                scope.limit(Members._ID, segments.get(5));
                break;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
        if (selection != null && !selection.isEmpty()) {
            scope.where.add("(" + selection + ")");
            if (selectionArgs != null)
                scope.args.addAll(Arrays.asList(selectionArgs));
        }
        return scope;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Scope scope = scope(uri, selection, selectionArgs);
        return helper.getReadableDatabase().query(scope.table, projection, scope.selection(),
                scope.selectionArgs(), null, null, sortOrder);
    }

    /**
     * Media and playlist rows get the uri's volume, member rows the uri's playlist id. Returns
     * the uri with the new row id appended.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Scope scope = scope(uri, null, null);
        ContentValues row = new ContentValues(values);
        switch (MATCHER.match(uri)) {
            case MEDIA:
            case PLAYLISTS:
                row.put(VOLUME, uri.getPathSegments().get(0));
                break;
            case MEMBERS:
                row.put(Members.PLAYLIST_ID, Long.parseLong(uri.getPathSegments().get(3)));
                break;
            default:
                throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        // No change notification is sent after an insert or a delete, unlike the platform
        // provider, so content observers registered on these uris are not told.
        long id = helper.getWritableDatabase().insert(scope.table, null, row);
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Scope scope = scope(uri, selection, selectionArgs);
        return helper.getWritableDatabase().delete(scope.table, scope.selection(), scope.selectionArgs());
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The platform MediaStore accepts updates to media, playlist and member rows, but this
        // stub rejects every update.
        throw new UnsupportedOperationException("update is not supported");
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every uri, while the platform MediaStore reports a MIME type such as
        // vnd.android.cursor.dir/audio for these uris.
        return null;
    }
}
