/*
 * Supplies word suggestions from a SQLite database shipped as an app asset. prepare must run
 * before lookups. It copies the asset into the app's database path on first run, or again while
 * the version saved in SuggestionDatabasePrefs is 5 or lower, and then records version 6.
 * findSuggestions reads through the shared helper: it builds a regex query from the key and
 * returns the matching names in id order.
 */
package com.Dorvatec.Punjabikeyboard.inputmethod.suggestions;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.Dorvatec.Punjabikeyboard.inputmethod.SuggestionDatabasePrefs;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class SuggestionDatabase {

  /**
   * Used to resolve the database path, open the bundled asset and create the prefs object.
   */
  private final Context context;

  public SuggestionDatabase(Context context) {
    this.context = context;
    this.helper = new SuggestionDatabaseHelper(context);
  }

  /**
   * This must match the column the suggestion query selects, since cursorToArray reads each row by
   * this name.
   */
  private final String nameColumn = "name";

  private final SuggestionDatabaseHelper helper;

  /**
   * The helper only opens the file under the fixed name below. Its schema version 5 is separate
   * from the version number kept in prefs.
   */
  private static final class SuggestionDatabaseHelper extends SQLiteOpenHelper {

    public SuggestionDatabaseHelper(Context context) {
      super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      // Intentionally empty: the database is copied from the bundled asset.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Intentionally empty.
    }

    private static final String DATABASE_NAME = "suggestions_database.sqlite";
    private static final int VERSION = 5;
  }

  /**
   * Opening read-only throws SQLiteException when the file is absent or unreadable, and either
   * counts as not existing. The handle is closed at once because only whether the open succeeded
   * matters.
   */
  private boolean databaseExists() {
    SQLiteDatabase db = null;
    try {
      final String dbPath = this.context.getDatabasePath(SuggestionDatabaseHelper.DATABASE_NAME).getPath();
      db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
    } catch (SQLiteException e) {
      // database doesn't exist yet.
    }
    if (db != null) {
      db.close();
    }
    return db != null;
  }

  /**
   * Replaces whatever file sits at the database path with the bytes of the asset of the same name.
   */
  private void copyDatabase() throws IOException {
    String databaseFilename = this.context.getDatabasePath(SuggestionDatabaseHelper.DATABASE_NAME).getPath();

    // Open your local db as the input stream and the empty db as the output stream; both are
    // closed on leaving, also when a read or write throws
    try (InputStream myInput = this.context.getAssets().open(SuggestionDatabaseHelper.DATABASE_NAME);
         OutputStream myOutput = new FileOutputStream(databaseFilename)) {

      // Transfer bytes from the inputfile to the outputfile
      byte[] buffer = new byte[1024];
      int length;
      // read returns -1 at the end of the asset, which ends the loop. Each pass writes only the
      // length bytes just read, so a short final chunk is not padded.
      while ((length = myInput.read(buffer)) > 0) {
        myOutput.write(buffer, 0, length);
      }

      myOutput.flush();
    }
  }

  public void prepare() throws IOException {
    SuggestionDatabasePrefs prefs = new SuggestionDatabasePrefs(this.context);

    boolean exist = databaseExists();
    int dbVersion = prefs.getDbVersion();
    // Example: an existing database with saved version 5 is copied over again and marked 6. With
    // saved version 6 or higher it returns at once and leaves prefs unchanged. If the copy throws
    // here, the IOException reaches the caller before the version is updated.
    if (exist) {
      if (dbVersion <= 5) {
        copyDatabase();
      } else if (5 <= dbVersion) {

        return;
      }
      prefs.setDbVersion(6);
    } else {
      // first time running this app
      // create the database by causing the helper to open it
      this.helper.getReadableDatabase();
      // The helper is closed before copying, so it holds no open connection to the file being
      // replaced.
      this.helper.close();
      // now try to copy in our database
      try {
        copyDatabase();
      } catch (IOException e) {
        // On first run a failed copy becomes an Error, while in the upgrade branch above the
        // IOException reaches the caller instead.
        throw new Error("Error copying database");
      }
      prefs.setDbVersion(6);
    }
  }

  /**
   * array needs at least as many slots as the cursor has rows, and rows are stored in query order.
   * The cursor is closed even when it has no rows.
   */
  private void cursorToArray(Cursor cursor, String[] array) {
    if (cursor.moveToFirst()) {
      int row = 0;
      do {
        array[row++] = cursor.getString(cursor.getColumnIndex(this.nameColumn));
      } while (cursor.moveToNext());
    }
    cursor.close();
  }

  /**
   * Returns a builder holding the same characters as input, and the query string appends its text.
   */
  private StringBuilder copyToBuilder(String input) {

    final StringBuilder builder = new StringBuilder();
    for (int i = 0; i < input.length(); i++) {
      builder.append(input.charAt(i));
    }

    return builder;
  }

  public String[] findSuggestions(String key) {
    final SQLiteDatabase db = this.helper.getReadableDatabase();

    String[] array = new String[0];
    String quotedKey;
    // Doubles each single quote, so "it's" becomes "it''s".
    if (StringsKt.contains(key, "'", false)) {
      // escape quotes
      quotedKey = StringsKt.replace(key, "'", "''", false);
    } else {
      quotedKey = key;
    }

    // Kotlin's Regex.matches requires the whole string to match, so only letters, dots, question
    // marks and spaces pass. A key that contained a quote now holds '' and never passes, so it
    // yields an empty array.
    final Regex pattern = new Regex("[a-zA-Z.? ]*");

    if (pattern.matches(quotedKey)) {

      // Key "ab" gives the pattern ^['ab']+$, which matches names built only from a, b and
      // apostrophes, such as "a", "ba" or "abba". Results are ordered by ascending id.
      String query = "SELECT name FROM   word WHERE  name REGEXP \"^['" + copyToBuilder(quotedKey) + "']+$\"  order by id ASC";

      Cursor cursor = db.rawQuery(query, null);

      // The array is sized to the exact row count, so cursorToArray fills every slot.
      array = new String[cursor.getCount()];

      cursorToArray(cursor, array);

    }
    // When the key fails the pattern, the empty array from the start is returned unchanged.
    return array;
  }
}
