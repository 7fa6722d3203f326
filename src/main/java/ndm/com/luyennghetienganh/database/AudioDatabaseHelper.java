/*
 * Reads and updates a lesson table in an SQLite file that copyDatabase copies out of the app's
 * assets into the app's database directory. openDatabase opens that file directly by path. Each
 * reader and writer opens it, runs one query or update and then closes it, so no connection is
 * kept between normal calls. Readers turn each row into a Lesson, and writers set the favorite or
 * watched column. loadMediaFolder marks as watched each lesson whose .mp3 already sits in a folder
 * on external storage. copyDatabase has to run before the other calls, because openDatabase opens
 * the file read-write without creating it.
 */
package ndm.com.luyennghetienganh.database;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import ndm.com.luyennghetienganh.activity.MainActivity;
import ndm.com.luyennghetienganh.activity.PLayAudioActivity;
import ndm.com.luyennghetienganh.model.Lesson;

/**
 * Helper for the lesson database that is copied from the assets directory to the phone
 */
public class AudioDatabaseHelper extends SQLiteOpenHelper {


    //database name
    private static final String DATABASE_NAME = "audio.mp3";
    /**
     * Set by loadMediaFolder and read by markExistingFilesWatched, so loadMediaFolder must run
     * first.
     */
    File mediaFolder;
    //database table name
    private String tableName = "listenner";
    /**
     * openDatabase reuses this connection only while it is still open. closeDatabase closes it but
     * keeps the reference.
     */
    private SQLiteDatabase database;
    private String favoriteColumn = "favorite";
    private String watchedColumn = "watched";
    /**
     * Static, so all instances share the context of whichever helper was constructed last.
     * openDatabase resolves the file path through it.
     */
    private static Context context;
    /**
     * Absolute path of the database file and the target of copyDatabase. openDatabase resolves the
     * same path on its own.
     */
    public String databasePath = "";

    public AudioDatabaseHelper(Context cxt) {
        super(cxt, DATABASE_NAME, null, 1);
        context = cxt;
        databasePath = cxt.getDatabasePath(DATABASE_NAME).getAbsolutePath();
    }

    /**
     * The schema arrives in the copied file, so creation and upgrade do nothing. Within this class
     * the file is opened by openDatabase, not through the helper.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Matches the name against link_file, so the caller strips the extension first. Every matching
     * row gets watched = 1.
     */
    private void markWatchedByFileName(String name) {
        Log.d("databaseTQ", name);
        openDatabase();
        ContentValues args = new ContentValues();
        args.put(watchedColumn, "1");
        database.update(tableName, args, "link_file = ?", new String[]{name});
        closeDatabase();
    }

    private void closeDatabase() {
        if (database != null)
            database.close();
    }

    // Marks every lesson whose ".mp3" file is in the media folder as watched
    private void markExistingFilesWatched() {
        File[] files = mediaFolder.listFiles();
        // null when the folder can't be listed: then nothing is marked.
        if (files == null)
            return;
        for (File file : files) {
            if (!file.isDirectory()) {
                // Subdirectories and files without the exact lowercase ".mp3" ending are skipped.
                if (!file.getName().endsWith(".mp3")) {
                    continue;
                }
                // Each matching file opens and closes the database once through
                // markWatchedByFileName. For "lesson12.mp3", length 12 minus 4 leaves "lesson12".
                String name = file.getName();
                // file name without the ".mp3" extension
                markWatchedByFileName(name.substring(0, name.length() - 4));
            }
        }

    }

    /**
     * Method that returns an object containing all the information about a specific lesson
     *
     * @param id ID of the desired lesson
     * @return Object containing lesson information
     */
    public Lesson getEntryById(int id) {
        Lesson entry = new Lesson();
        openDatabase();
        try {
            // Each column goes into the Lesson property of the same name. The three list readers
            // read the columns the same way and must stay in step with this one. If parseInt fails
            // on id, level, favorite or watched, the catch returns whatever was filled in so far.
            // If no row matches, a default Lesson comes back.
            Cursor cursor = database.rawQuery("SELECT * FROM listenner WHERE id = " + Integer.toString(id), null);

            // With a unique id the loop runs once. If several rows matched, the last row would
            // overwrite the earlier values.
            if (cursor.moveToFirst()) {
                do {
                    entry.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
                    entry.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    entry.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    entry.setContentVi(cursor.getString(cursor.getColumnIndex("content_vi")));
                    entry.setMean(cursor.getString(cursor.getColumnIndex("mean")));
                    entry.setVi(cursor.getString(cursor.getColumnIndex("vi")));
                    entry.setLinkFile(cursor.getString(cursor.getColumnIndex("link_file")));
                    entry.setCategories(cursor.getString(cursor.getColumnIndex("categories")));
                    entry.setLevel(Integer.parseInt(cursor.getString(cursor.getColumnIndex("level"))));
                    entry.setFavorite(Integer.parseInt(cursor.getString(cursor.getColumnIndex(favoriteColumn))));
                    entry.setWatched(Integer.parseInt(cursor.getString(cursor.getColumnIndex(watchedColumn))));

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

        }
        // Runs after the catch as well, so the connection is closed even when parsing fails.
        closeDatabase();
        return entry;

    }

    /**
     * Reopens only when there is no connection or the last one was closed, so a second call while
     * it is open reuses it. OPEN_READWRITE without the create flag makes SQLiteDatabase throw if
     * copyDatabase has not put the file in place.
     */
    public void openDatabase() {
        String dbPath = context.getDatabasePath(DATABASE_NAME).getPath();
        if (database == null || !database.isOpen()) {
            database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
    }

    /**
     * Stores flag as text, for example 1 becomes "1". getFavorites lists only rows whose favorite
     * equals 1, so any other value keeps a lesson out of that list.
     */
    public void setFavorite(int id, int flag) {

        openDatabase();
        ContentValues args = new ContentValues();
        args.put(favoriteColumn, "" + flag);
        database.update(tableName, args, "id = ?", new String[]{String.valueOf(id)});
        closeDatabase();

    }

    /**
     * Method that copies the database from the assets directory to the data folder on the phone
     *
     * @return True if the database has been copied
     */
    public boolean copyDatabase(Activity activity) {
        try {
            Log.d(MainActivity.serviceTag, "da vao method copyDb");
            // Copying overwrites any existing database file, including saved favorite and watched
            // flags. Any exception makes the method return false.
            InputStream myInput = activity.getAssets().open(DATABASE_NAME);
            String outFileName = databasePath;
            Log.d(MainActivity.serviceTag, "da vao day" + outFileName);
            OutputStream myOutput = new FileOutputStream(outFileName);
            // Copies in 1024-byte chunks. read returns -1 at the end of the stream, which ends the
            // loop.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            // Flushing and closing before returning true means the whole file is written before
            // any later open reads it.
            myOutput.flush();
            myOutput.close();
            myInput.close();
            Log.v("MainActivity", "BD copied");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Lists lessons with favorite = 1, reading the columns exactly as getEntryById does. An empty
     * result gives an empty list. If parsing throws, reading stops and the list keeps the lessons
     * added before the failing row.
     */
    public ArrayList<Lesson> getFavorites() {
        ArrayList<Lesson> entries = new ArrayList<>();
        openDatabase();
        try {
            Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " WHERE " + favoriteColumn + " = 1", null);

            if (cursor.moveToFirst()) {
                do {
                    Lesson entry = new Lesson();

                    entry.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
                    entry.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    entry.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    entry.setContentVi(cursor.getString(cursor.getColumnIndex("content_vi")));
                    entry.setMean(cursor.getString(cursor.getColumnIndex("mean")));
                    entry.setVi(cursor.getString(cursor.getColumnIndex("vi")));
                    entry.setLinkFile(cursor.getString(cursor.getColumnIndex("link_file")));
                    entry.setCategories(cursor.getString(cursor.getColumnIndex("categories")));
                    entry.setLevel(Integer.parseInt(cursor.getString(cursor.getColumnIndex("level"))));
                    entry.setFavorite(Integer.parseInt(cursor.getString(cursor.getColumnIndex(favoriteColumn))));
                    entry.setWatched(Integer.parseInt(cursor.getString(cursor.getColumnIndex(watchedColumn))));

                    entries.add(entry);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

        }
        closeDatabase();
        return entries;
    }

    /**
     * Lists the lessons of one level, with the integer placed straight into the SQL text; for
     * example, level 2 gives "WHERE level = 2". Rows are read, and failures handled, as in
     * getFavorites.
     */
    public ArrayList<Lesson> getEntriesByLevel(int level) {
        ArrayList<Lesson> entries = new ArrayList<>();
        openDatabase();
        try {
            Cursor cursor = database.rawQuery("SELECT * FROM listenner WHERE level = " + Integer.toString(level), null);

            if (cursor.moveToFirst()) {
                do {
                    Lesson entry = new Lesson();

                    entry.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
                    entry.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    entry.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    entry.setContentVi(cursor.getString(cursor.getColumnIndex("content_vi")));
                    entry.setMean(cursor.getString(cursor.getColumnIndex("mean")));
                    entry.setVi(cursor.getString(cursor.getColumnIndex("vi")));
                    entry.setLinkFile(cursor.getString(cursor.getColumnIndex("link_file")));
                    entry.setCategories(cursor.getString(cursor.getColumnIndex("categories")));
                    entry.setLevel(Integer.parseInt(cursor.getString(cursor.getColumnIndex("level"))));
                    entry.setFavorite(Integer.parseInt(cursor.getString(cursor.getColumnIndex(favoriteColumn))));
                    entry.setWatched(Integer.parseInt(cursor.getString(cursor.getColumnIndex(watchedColumn))));
                    entries.add(entry);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

        }
        closeDatabase();
        return entries;
    }

    /**
     * Method that returns the lessons marked as watched
     *
     * @return ArrayList of the watched lessons
     */
    public ArrayList<Lesson> getWatchedEntries() {
        ArrayList<Lesson> entries = new ArrayList<>();
        openDatabase();
        try {
            // setWatched and markWatchedByFileName both store "1" in this column. Empty and
            // failing cases behave as in getFavorites.
            Cursor cursor = database.rawQuery("SELECT * FROM " + tableName + " WHERE " + watchedColumn + " = 1", null);

            if (cursor.moveToFirst()) {
                do {
                    Lesson entry = new Lesson();

                    entry.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
                    entry.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    entry.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    entry.setContentVi(cursor.getString(cursor.getColumnIndex("content_vi")));
                    entry.setMean(cursor.getString(cursor.getColumnIndex("mean")));
                    entry.setVi(cursor.getString(cursor.getColumnIndex("vi")));
                    entry.setLinkFile(cursor.getString(cursor.getColumnIndex("link_file")));
                    entry.setCategories(cursor.getString(cursor.getColumnIndex("categories")));
                    entry.setLevel(Integer.parseInt(cursor.getString(cursor.getColumnIndex("level"))));
                    entry.setFavorite(Integer.parseInt(cursor.getString(cursor.getColumnIndex(favoriteColumn))));
                    entry.setWatched(Integer.parseInt(cursor.getString(cursor.getColumnIndex(watchedColumn))));
                    entries.add(entry);

                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {

        }
        closeDatabase();
        return entries;
    }

    /**
     * Method that marks a lesson as watched
     *
     * @param pos ID of the lesson
     */
    public void setWatched(int pos) {
        // pos is matched against the id column. If no row matches, the table is left unchanged.
        openDatabase();

        ContentValues cValues = new ContentValues();
        cValues.put(watchedColumn, "1");
        database.update(tableName, cValues, "id = ?", new String[]{String.valueOf(pos)});

        closeDatabase();
    }

    // Marks the lessons already stored in the media folder on external storage as watched
    public void loadMediaFolder() {
        // The path is plain string concatenation, so PLayAudioActivity.storageFolder has to carry
        // its own leading separator. If the folder is missing, nothing is marked.
        mediaFolder = new File(Environment.getExternalStorageDirectory() + PLayAudioActivity.storageFolder);
        if (mediaFolder.exists()) {
            markExistingFilesWatched();
        }
    }
}
