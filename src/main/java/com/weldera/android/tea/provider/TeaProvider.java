/*
 * Serves a read-only SQLite database, copied once from the app assets, through a ContentProvider.
 * The request URI is matched against the Entities paths, and the match picks an EntityBase
 * subclass that knows its table, its row filter and its MIME type. That subclass runs the query
 * and wraps the result in AliasColumnCursor. The wrapper maps the shared names title and content
 * to each table's own columns and passes string values through HexDecoder unless a column is
 * marked raw. Inserts, updates and deletes are refused.
 */
package com.weldera.android.tea.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.weldera.android.utils.HexDecoder;
import com.weldera.android.utils.IOUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TeaProvider extends ContentProvider {
    public static final String AUTHORITY = "com.weldera.android.tea";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    public static final String DB_FILE_NAME = "tea.db";

    private UriMatcher matcher;
    /**
     * Opened read-only in onCreate; it stays null when the asset copy throws IOException.
     */
    private SQLiteDatabase database;

    /**
     * Matchers depend only on the static Entities table, not on a Context, so the constructor can
     * build them before onCreate runs.
     */
    public TeaProvider() {
        buildMatchers();
    }

    @Override
    public boolean onCreate() {
        // Returning false tells the platform the provider failed to load.
        boolean result = true;
        try {
            File databaseFile = getContext().getDatabasePath(DB_FILE_NAME);
            // On first launch the bundled asset is copied to the app's database path. Later
            // launches reuse the copy. It is written under a temporary name and renamed once
            // complete, so a copy that fails partway is made again on the next launch.
            if (!databaseFile.exists()) {
                // The asset has the same name as the database file it becomes.
                InputStream source = getContext().getAssets().open(DB_FILE_NAME);
                File copy = new File(databaseFile.getPath() + ".tmp");
                IOUtils.touch(copy);
                IOUtils.writeTo(source, new BufferedOutputStream(new FileOutputStream(copy)));
                copy.renameTo(databaseFile);
            }
            // Read-only mode matches insert, update and delete, which all throw.
            this.database = SQLiteDatabase.openDatabase(
                    databaseFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
        } catch (IOException e) {
            result = false;
            // Logs under the class's simple name with no message, only the exception.
            Log.w(TeaProvider.class.getSimpleName(), null, e);
        }
        return result;
    }

    /**
     * Registers each Entities constant with its ordinal as the match code, so match() yields an
     * index straight into Entities.values().
     */
    private void buildMatchers() {
        // the bare authority URI matches code 0 (HISTORY)
        matcher = new UriMatcher(0);
        for (Entities entity : Entities.values()) {
            matcher.addURI(AUTHORITY, entity.path(), entity.ordinal());
        }
    }

    /**
     * Closes the database after the base shutdown; the null check covers a failed onCreate.
     */
    @Override
    public void shutdown() {
        super.shutdown();
        if (database != null) database.close();
    }

    /**
     * Delegates to the entity picked from the URI. An unmatched URI gets an entity whose query
     * returns null.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        EntityBase entityInstance = getEntityInstance(uri);
        return entityInstance.query(database, uri, projection, selection, selectionArgs, sortOrder);
    }

    private EntityBase getEntityInstance(Uri uri) {
        // Returns the ordinal registered in buildMatchers, or the matcher's no-match code.
        int index = matcher.match(uri);
        if (index < 0) {
            return new EntityBase() {
                @Override
                public String getContentType() {
                    return null;
                }

                @Override
                protected Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                    return null;
                }
            };
        } else {
            // Turns the match code back into its constant; this only holds while codes are
            // ordinals.
            Entities match = Entities.values()[index];
            EntityBase entity;
            // A fresh entity is built per call. Entities keep no state, so instances are never
            // shared or cached. A new Entities constant needs its own case here.
            switch (match) {
                case HISTORY:
                    entity = new History();
                    break;
                case MUSIC:
                    entity = new Music();
                    break;
                case CONVENTION:
                    entity = new Convention();
                    break;
                case HEALTH:
                    entity = new Health();
                    break;
                case CATEGORY_ITEM:
                    entity = new Category();
                    break;
                case TEA_SET_ITEM:
                    entity = new TeaSet();
                    break;
                case POETRY_GROUP:
                    entity = new PoetryGroup();
                    break;
                case POETRY:
                    entity = new Poetry();
                    break;
                case QUESTION:
                    entity = new Question();
                    break;
                default:
                    entity = null;
            }
            return entity;
        }
    }

    @Override
    public String getType(Uri uri) {
        // TeaSet and Category report a single-item cursor type; the other entities report a
        // directory type.
        return getEntityInstance(uri).getContentType();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are refused because the database is opened read-only.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    /**
     * Wraps an entity's cursor so callers can use shared column names and read decoded text.
     * getColumnIndex maps a caller's name to the real column. getString maps the other way, from
     * index to real column name, to decide whether to decode.
     */
    private static class AliasColumnCursor extends CursorWrapper {
        /**
         * One decoder serves every wrapped cursor; it is built from the salts when the class
         * loads.
         */
        private static HexDecoder decoder = new HexDecoder(Salts.values());
        /**
         * Keys are names callers ask for; values hold the real column and whether its text is
         * decoded.
         */
        private Map<String, Alias> aliasMap;

        private AliasColumnCursor(Cursor cursor) {
            super(cursor);
            aliasMap = new HashMap<>();
            // Every wrapped cursor resolves _id to the table's Id column and returns it undecoded.
            alias(EntityBase.ID, "Id", false);
        }

        public static AliasColumnCursor wrap(Cursor cursor) {
            return new AliasColumnCursor(cursor);
        }

        /**
         * Two-argument form marks the column's text for decoding.
         */
        private AliasColumnCursor alias(String name, String columnName) {
            return alias(name, columnName, true);
        }

        /**
         * Returns this so entity queries can chain aliases. Aliasing the same name again replaces
         * the earlier mapping.
         */
        public AliasColumnCursor alias(String name, String columnName, boolean decode) {
            aliasMap.put(name, new Alias(columnName, decode));
            return this;
        }

        @Override
        public int getColumnIndex(String columnName) {
            // On a History cursor, getColumnIndex("title") looks up teaHisName. Names with no
            // alias pass through unchanged.
            return super.getColumnIndex(realName(columnName));
        }

        private String realName(String columnName) {
            return aliasMap.containsKey(columnName) ? aliasMap.get(columnName).columnName : columnName;
        }

        @Override
        public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
            return super.getColumnIndexOrThrow(realName(columnName));
        }

        @Override
        public String getString(int columnIndex) {
            // Works from the index back to the real column name, because aliases are keyed by
            // caller names, not by columns.
            final String columnName = super.getColumnName(columnIndex);
            // Linear scan over the few aliases; the first one whose real column matches decides
            // whether to decode.
            for (Alias alias : aliasMap.values()) {
                if (alias.columnName.equals(columnName))
                    return alias.decodeContents
                            ? decoder.decode(super.getString(columnIndex)) : super.getString(columnIndex);
            }
            // Columns without an alias are decoded too. For example, the Question table's AnswerA
            // to AnswerE and AnswerCorrect columns come back decoded. Only getString is
            // overridden, so numeric getters return stored values untouched.
            return decoder.decode(super.getString(columnIndex));
        }

        private static class Alias {
            private String columnName;
            private boolean decodeContents;

            private Alias(String columnName, boolean decode) {
                this.columnName = columnName;
                this.decodeContents = decode;
            }
        }
    }

    /**
     * Exam questions. The OPTION and ANSWER constants are real column names, read without aliases
     * and therefore decoded.
     */
    public static class Question extends EntityBase {
        private static final String CONTENT_DIRECTORY = "question";
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_DIRECTORY;
        public static final String OPTION_A = "AnswerA";
        public static final String OPTION_B = "AnswerB";
        public static final String OPTION_C = "AnswerC";
        public static final String OPTION_D = "AnswerD";
        public static final String OPTION_E = "AnswerE";
        public static final String ANSWER = "AnswerCorrect";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(TeaProvider.CONTENT_URI, CONTENT_DIRECTORY);
        private static final String TABLE_NAME = "tblTeaAssessment ";
        /**
         * Passed as the SQL LIMIT, so one query returns at most ten questions.
         */
        private static final String MAX_RESULTS = "10";

        @Override
        public String getContentType() {
            return CONTENT_TYPE;
        }

        @Override
        protected Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The caller's projection, selection, arguments and sort order pass through; only the
            // row limit is fixed here.
            Cursor cursor = database.query(
                    TABLE_NAME, projection, selection, selectionArgs,
                    null, null, sortOrder, MAX_RESULTS);

            return AliasColumnCursor.wrap(cursor)
                    .alias(EntityBase.TITLE, "TeaTopic");
        }
    }

    /**
     * Lists poetry groups with the caller's filter and sort; title maps to ClassName.
     */
    public static class PoetryGroup extends EntityBase {
        private static final String CONTENT_DIRECTORY = "poetry_group";
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_DIRECTORY;
        public static final Uri CONTENT_URI = Uri.withAppendedPath(TeaProvider.CONTENT_URI, CONTENT_DIRECTORY);
        private static final String TABLE_NAME = "tblTeaPoetryClass";

        @Override
        public String getContentType() {
            return CONTENT_TYPE;
        }

        @Override
        protected Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = database.query(
                    TABLE_NAME, projection, selection, selectionArgs,
                    null, null, sortOrder
            );
            return AliasColumnCursor.wrap(cursor).alias(EntityBase.TITLE, "ClassName");
        }
    }

    /**
     * Returns one tea set by id. For set/3 the query runs with Id=3 and ignores the caller's
     * projection, selection and sort order.
     */
    public static class TeaSet extends EntityBase {
        /**
         * This forward reference to CONTENT_DIRECTORY is legal and yields "set" because a static
         * final String literal is a compile-time constant.
         */
        private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + TeaSet.CONTENT_DIRECTORY;
        private static final String TABLE_NAME = "tblTeaSet";
        public static final String CONTENT_DIRECTORY = "set";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(TeaProvider.CONTENT_URI, CONTENT_DIRECTORY);
        public static final String PICTURES = "pictures";
        public static final String ICONS = "icons";

        @Override
        public String getContentType() {
            return CONTENT_ITEM_TYPE;
        }

        @Override
        protected Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = database.query(
                    TABLE_NAME, null, "Id=?", new String[] {uri.getLastPathSegment()},
                    null, null, null
            );
            // Picture and icon columns are returned raw; title and content are decoded.
            return AliasColumnCursor.wrap(cursor)
                    .alias(EntityBase.TITLE, "teaSetName")
                    .alias(EntityBase.CONTENT, "teaSetContent")
                    .alias(PICTURES, "teaBigPictures", false)
                    .alias(ICONS, "teaSmallPictures", false);
        }
    }

    /**
     * Returns one category by the numeric id in the URI's last segment, e.g. category/5 filters
     * Id=5. Caller filters and sort are ignored.
     */
    public static class Category extends EntityBase {
        /**
         * Forward reference resolves to "category" because the field is a compile-time constant.
         */
        private static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + Category.CONTENT_DIRECTORY;
        private static final String TABLE_NAME = "tblTeaClass";
        public static final String CONTENT_DIRECTORY = "category";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(TeaProvider.CONTENT_URI, CONTENT_DIRECTORY);
        public static final String PICTURES = "pictures";

        @Override
        public String getContentType() {
            return CONTENT_ITEM_TYPE;
        }

        @Override
        protected Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = database.query(
                    TABLE_NAME, null, "Id=?", new String[] {uri.getLastPathSegment()},
                    null, null, null
            );
            return AliasColumnCursor.wrap(cursor)
                    .alias(EntityBase.TITLE, "teaClassName")
                    .alias(EntityBase.CONTENT, "teaClassContent")
                    .alias(PICTURES, "teaClassPictures", false);
        }
    }

    /**
     * Pass-through query over the customs table; title and content are aliased and decoded.
     */
    public static class Convention extends EntityBase {
        private static final String CONTENT_DIRECTORY = "convention";
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_DIRECTORY;
        public static final Uri CONTENT_URI = Uri.withAppendedPath(TeaProvider.CONTENT_URI, CONTENT_DIRECTORY);
        private static final String TABLE_NAME = "tblTeaCustomes";

        @Override
        public String getContentType() {
            return CONTENT_TYPE;
        }

        @Override
        protected Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = database.query(TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
            return AliasColumnCursor.wrap(cursor)
                    .alias(EntityBase.TITLE, "teaCustomesName")
                    .alias(EntityBase.CONTENT, "teaCustomesContent");
        }
    }

    /**
     * For poetry/4 the last segment is the group's id, matched against classId. The caller's
     * selection is replaced by that filter, while projection and sort are kept.
     */
    public static class Poetry extends EntityBase {
        private static final String CONTENT_DIRECTORY = "poetry";
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_DIRECTORY;
        private static final String TABLE_NAME = "tblTeaPoetry";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(TeaProvider.CONTENT_URI, CONTENT_DIRECTORY);
        public static final String AUTHOR = "author";

        @Override
        public String getContentType() {
            return CONTENT_TYPE;
        }

        @Override
        protected Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = database.query(
                    TABLE_NAME, projection, "classId=?", new String[] { uri.getLastPathSegment() },
                    null, null, sortOrder
            );
            return AliasColumnCursor.wrap(cursor)
                    .alias(EntityBase.TITLE, "teaPoetryTitle")
                    .alias(EntityBase.CONTENT, "teaPoetryContent");
        }
    }

    /**
     * Pass-through query over the health table; title and content are aliased and decoded.
     */
    public static class Health extends EntityBase {
        private static final String CONTENT_DIRECTORY = "health";
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_DIRECTORY;
        private static final String TABLE_NAME = "tblTeaHealth";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(TeaProvider.CONTENT_URI, CONTENT_DIRECTORY);

        @Override
        public String getContentType() {
            return CONTENT_TYPE;
        }

        @Override
        protected Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = database.query(
                    TABLE_NAME, projection, selection, selectionArgs,
                    null, null, sortOrder);

            return AliasColumnCursor.wrap(cursor)
                    .alias(EntityBase.TITLE, "teaHealthName")
                    .alias(EntityBase.CONTENT, "teaHealthContent");
        }
    }

    /**
     * Pass-through query over the music table. Only title is decoded; content and picture are
     * returned raw.
     */
    public static class Music extends EntityBase {
        private static final String CONTENT_DIRECTORY = "music";
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_DIRECTORY;
        public static final Uri CONTENT_URI = Uri.withAppendedPath(TeaProvider.CONTENT_URI, CONTENT_DIRECTORY);
        private static final String TABLE_NAME = "tblTeaMusic";
        public static final String PICTURE = "picture";

        @Override
        public String getContentType() {
            return CONTENT_TYPE;
        }

        @Override
        protected Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = database.query(
                    TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
            // The content alias points at teaMusicName with decoding off, so callers get that
            // column's stored text.
            return AliasColumnCursor.wrap(cursor)
                    .alias(EntityBase.TITLE, "teaMusicTitle")
                    .alias(EntityBase.CONTENT, "teaMusicName", false)
                    .alias(PICTURE, "MusicPicture", false);
        }
    }

    /**
     * Pass-through query over the history table; title and content are aliased and decoded.
     */
    public static class History extends EntityBase {
        private static final String CONTENT_DIRECTORY = "history";
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_DIRECTORY;
        private static final String TABLE_NAME = "tblTeaHistory";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(TeaProvider.CONTENT_URI, CONTENT_DIRECTORY);

        @Override
        public String getContentType() {
            return CONTENT_TYPE;
        }

        @Override
        protected Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = database.query(
                    TABLE_NAME, projection, selection, selectionArgs,
                    null, null, sortOrder);

            return AliasColumnCursor.wrap(cursor)
                    .alias(EntityBase.TITLE, "teaHisName")
                    .alias(EntityBase.CONTENT, "teaHisContent");
        }
    }

    /**
     * ID, TITLE and CONTENT are the names callers pass to getColumnIndex. Each subclass's query
     * maps them to its table's own columns.
     */
    public static abstract class EntityBase {
        public static final String ID = "_id";
        public static final String TITLE = "title";
        public static final String CONTENT = "content";
        public abstract String getContentType();
        protected abstract Cursor query(SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);
    }

    /**
     * Declaration order defines the match codes, since buildMatchers registers ordinals.
     * Reordering constants changes codes, but getEntityInstance resolves them the same way.
     */
    private static enum Entities {
        HISTORY("history"),
        MUSIC("music"),
        HEALTH("health"),
        CONVENTION("convention"),
        POETRY_GROUP("poetry_group"),
        /**
         * The # wildcard admits one numeric segment, which Poetry reads as the group id.
         */
        POETRY("poetry/#"),
        QUESTION("question"),
        /**
         * Category and tea set URIs need a numeric id, which the query reads from the last path
         * segment.
         */
        CATEGORY_ITEM("category/#"),
        TEA_SET_ITEM("set/#");

        private String path;

        private Entities(String path) {
            this.path = path;
        }

        public String path() {
            return path;
        }
    }
}
