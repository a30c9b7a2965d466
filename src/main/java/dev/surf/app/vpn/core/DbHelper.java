package dev.surf.app.vpn.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: table "xrzad", one row whose "rhtbczd" column holds the encoded config
 * (VpnStorage reads and writes it).
 */
public class DbHelper extends SQLiteOpenHelper {
    public DbHelper(Context context) {
        // Version 1; raising it calls onUpgrade, which leaves the existing table as it is.
        super(context, "xrzad.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE xrzad (picyonm TEXT, rhtbczd TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
