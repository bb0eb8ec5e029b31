/*
 * Checks the name-prefix search of CitiesDatabase against the cities file bundled with the app.
 * Each row's NAME is read into a list, so matches, their order and their count are compared
 * exactly.
 */
package co.caldevo.library.model;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import co.caldevo.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * City search over the bundled cities file.
 */
@RunWith(RobolectricTestRunner.class)
public class CitiesDatabaseTest {

    @After
    public void tearDown() throws ReflectiveOperationException {
        Host.reset();
    }

    private static List<String> names(String prefix) {
        List<String> names = new ArrayList<>();
        // try-with-resources closes the cursor even when a column lookup throws.
        try (Cursor cursor = CitiesDatabase.getInstance(RuntimeEnvironment.getApplication()).filterByName(prefix)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndexOrThrow(CitiesDatabase.CitiesColumns.NAME)));
            }
        }
        return names;
    }

    @Test
    public void prefixFindsMatchingCitiesInNameOrder() {
        assertEquals(Arrays.asList("Lille", "Lima", "Lisbon", "Liverpool"), names("Li"));
        // A prefix with no match gives an empty list rather than a null cursor or an error.
        assertEquals(new ArrayList<String>(), names("Qx"));
    }
}
