/*
 * Keeps one SQLite database of cities, filled from a tab-separated asset when it is first created
 * and then searched by name prefix. getInstance lazily builds the single helper from the
 * application context. When SQLiteOpenHelper first opens the database it calls onCreate, which
 * creates the cities table and loads every asset row inside one transaction through addCity.
 * filterByName opens the database, so its first call may run that whole load.
 */
package co.caldevo.library.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class CitiesDatabase extends SQLiteOpenHelper {

    private static final String TAG = "CitiesDatabase";

    private static final String DATABASE_NAME = "cities.db";

    private static CitiesDatabase sInstance;

    private final Context mContext;

    @NonNull
    @WorkerThread
    public static CitiesDatabase getInstance(@NonNull Context context) {
        // Checked before the cached instance is returned, so a null context fails even after the
        // singleton exists.
        if (context == null) {
            throw new NullPointerException();
        }

        // The unlocked check skips locking once the instance exists, and the second check under
        // the class lock stops two threads from both constructing it.
        if (sInstance == null) {
            synchronized (CitiesDatabase.class) {
                if (sInstance == null) {
                    // The application context is held rather than the caller's, so the singleton
                    // never keeps an Activity alive.
                    sInstance = new CitiesDatabase(context.getApplicationContext());
                }
            }
        }

        return sInstance;
    }

    /**
     * Reports only whether getInstance has run, not whether the database file has been created or
     * filled.
     */
    public static boolean isInitialised() {
        return sInstance != null;
    }

    /**
     * onUpgrade is empty, so raising this number leaves an existing table and its rows as they
     * are.
     */
    private static final int DATABASE_VERSION = 1;

    private CitiesDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE " + Tables.CITIES + " ("
                + CitiesColumns._ID + " INTEGER PRIMARY KEY,"
                + CitiesColumns.NAME + " TEXT,"
                + CitiesColumns.LATITUDE + " REAL,"
                + CitiesColumns.LONGITUDE + " REAL,"
                + CitiesColumns.COUNTRY + " TEXT,"
                + CitiesColumns.POPULATION +" INTEGER,"
                + CitiesColumns.TIME_ZONE +" TEXT)";
        db.execSQL(sql);

        insertInitialData(db);
    }

    private void insertInitialData(SQLiteDatabase database) {
        try {
            // All inserts share one transaction, so they are committed together instead of once
            // per row.
            database.beginTransaction();

            AssetManager assetManager = mContext.getAssets();
            String assetName = "cities_over_75k.tsv";

            InputStream is = assetManager.open(assetName);

            Scanner scanner = new Scanner(is);

            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                // Each line must hold seven tab-separated fields in this order: id, name,
                // latitude, longitude, country, population, time zone.
                String[] parts = line.split("\t");
                // A short line or an unparsable number throws here, gets logged and skips only
                // that row, and the loop carries on with the next line.
                try {
                    addCity(database,
                            Long.parseLong(parts[0]),
                            parts[1],
                            Double.parseDouble(parts[2]),
                            Double.parseDouble(parts[3]),
                            parts[4],
                            Integer.parseInt(parts[5]),
                            parts[6]);
                } catch (Exception e) {
                    Log.e(TAG, "Error during adding data.", e);
                }

            }
            scanner.close();
            // Reached only when the asset was opened and read to the end. Rows skipped above do
            // not stop the commit.
            database.setTransactionSuccessful();
        } catch (IOException e) {
            Log.e(TAG, "Error during adding data.", e);
            // If the asset is missing or unreadable, the transaction ends without success, so no
            // rows are kept, and the error leaves onCreate as an unchecked exception.
            throw new RuntimeException(e);
        } finally {
            // Always runs. The transaction commits only if setTransactionSuccessful was reached.
            database.endTransaction();
        }
    }

    private void addCity(SQLiteDatabase database, long id, @NonNull String name, double latitude, double longitude, @NonNull String country, int population, @NonNull String timeZone) {
        ContentValues cv = new ContentValues();

        cv.put(CitiesColumns._ID, id);
        cv.put(CitiesColumns.NAME, name);
        cv.put(CitiesColumns.LATITUDE, latitude);
        cv.put(CitiesColumns.LONGITUDE, longitude);
        cv.put(CitiesColumns.COUNTRY, country);
        cv.put(CitiesColumns.POPULATION, population);
        cv.put(CitiesColumns.TIME_ZONE, timeZone);

        // Every column is set, so the null nullColumnHack never matters.
        database.insert(Tables.CITIES, null, cv);
    }

    /**
     * Returns every column of the rows whose name starts with the given text, sorted by name. For
     * example, "Par" becomes the pattern "Par%". Because the text is a bound LIKE argument, any %
     * or _ in it still act as wildcards.
     */
    public Cursor filterByName(@NonNull String name) {
        SQLiteDatabase db = getWritableDatabase();

        return db.query(
                Tables.CITIES,
                null,
                CitiesColumns.NAME + " LIKE ?", new String[]{name + "%"},
                null,
                null,
                CitiesColumns.NAME + " ASC");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Table and column names shared by the create, insert and query code. The _id column follows
     * the name Android cursor adapters expect.
     */
    public interface Tables {
        String CITIES = "cities";
    }

    public interface CitiesColumns {
        String _ID = "_id";
        String NAME = "name";
        String LATITUDE = "latitude";
        String LONGITUDE = "longitude";
        String COUNTRY = "country";
        String POPULATION = "population";
        String TIME_ZONE = "time_zone";
    }
}
