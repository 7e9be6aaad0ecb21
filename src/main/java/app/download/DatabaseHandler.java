/*
 * Opens the local SQLite file "school.db" at schema version 1 and reads the first row of sch_users
 * into a Credentials object. onCreate and onUpgrade are empty, so nothing here creates or migrates
 * that table.
 */
package app.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.leave.Credentials;

public class DatabaseHandler extends SQLiteOpenHelper {
    public DatabaseHandler(Context context) {
        super(context, "school.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public Credentials getStoredUser() {
        Log.d("DatabaseHandler", "getTokenFromDB");
        Credentials user = new Credentials();
        // The database is closed in the finally block, so each call opens and closes it.
        SQLiteDatabase database = this.getWritableDatabase();
        try {
            // Only the first row is used, and columns are read by position (3 as username, 4 as
            // password), so reordering the table's columns changes what is loaded.
            Cursor cursor = database.rawQuery("SELECT  * FROM sch_users", null);
            if (cursor.moveToNext()) {
                user.setUsername(cursor.getString(3));
                user.setPassword(cursor.getString(4));
                Log.d("DatabaseHandler", "column 1 : " + cursor.getString(1));
                Log.d("DatabaseHandler", "column 2 : " + cursor.getString(2));
                Log.d("DatabaseHandler", "column 3 : " + cursor.getString(3));
                // The password column is left out of the log.
                Log.d("DatabaseHandler", "column 4 : [hidden]");
                Log.d("DatabaseHandler", "column 5 : " + cursor.getString(5));
                Log.d("DatabaseHandler", "column 6 : " + cursor.getString(6));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }

        return user;
    }
}
