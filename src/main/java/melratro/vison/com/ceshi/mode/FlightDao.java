/*
 * Keeps flight records in one SQLite table in flight.db. save inserts a bean's four values and
 * writes the new row id back into the bean, delete removes the row with that id, and getAll reads
 * every row into new beans. Each call opens the database through the shared helper, so the beans
 * are the only link between calls.
 */
package melratro.vison.com.ceshi.mode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Flight records in SQLite.
 */
public class FlightDao {
    private static final String TABLE = "flight";
    private final SQLiteOpenHelper helper;

    public FlightDao(Context context) {
        // Version 1 with an empty onUpgrade, so onCreate builds the table once per install. The
        // helper keeps the application context, not the context passed in.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "flight.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " date INTEGER, distance REAL, speed REAL, altitude REAL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void save(FlightBean bean) {
        ContentValues values = new ContentValues();
        values.put("date", bean.getDate());
        values.put("distance", bean.getDistance());
        values.put("speed", bean.getSpeed());
        values.put("altitude", bean.getAltitude());
        // SQLiteDatabase.insert returns the new _id, or -1 when the insert fails; after a failed
        // save the bean's id is -1, and a later delete matches no row.
        bean.setId(helper.getWritableDatabase().insert(TABLE, null, values));
    }

    public void delete(FlightBean bean) {
        helper.getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(bean.getId())});
    }

    /**
     * Newest first.
     */
    public List<FlightBean> getAll() {
        List<FlightBean> list = new ArrayList<>();
        // Rows with the same date are ordered by the higher _id first, so the later insert comes
        // first.
        Cursor c = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "date DESC, _id DESC");
        try {
            while (c.moveToNext()) {
                FlightBean bean = new FlightBean();
                bean.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
                bean.setDate(c.getLong(c.getColumnIndexOrThrow("date")));
                bean.setDistance(c.getFloat(c.getColumnIndexOrThrow("distance")));
                bean.setSpeed(c.getFloat(c.getColumnIndexOrThrow("speed")));
                bean.setAltitude(c.getFloat(c.getColumnIndexOrThrow("altitude")));
                list.add(bean);
            }
        } finally {
            // Runs in finally, so the cursor is closed even when a column lookup throws.
            c.close();
        }
        return list;
    }
}
