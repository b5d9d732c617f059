/*
 * Two groups of Robolectric checks. NotificationUtils.handleNotification, given a bundle of an
 * unknown type or a null bundle, must show no notification and post no OnWaitlistNotificationEvent
 * on the injected bus. CommonDAO is driven through create, read, update, query and delete on a
 * visits table in its own database file. VisitsDatabase creates that table when the file is first
 * opened, CommonDAO is built on it, and closeConnection leaves the helper closed, as the last
 * assertion checks.
 */
package com.galtalor.list.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import com.galtalor.list.notification.utils.NotificationUtils;
import com.galtalor.list.ui.events.OnWaitlistNotificationEvent;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zalvotor.android.common.core.localstorage.CommonDAO;
import com.zalvotor.android.common.core.localstorage.DatabaseHelper;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import roboguice.RoboGuice;

/** NotificationUtils on a push of no type it knows, and CommonDAO on the app's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class NotificationAndStorageRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Records each OnWaitlistNotificationEvent the bus delivers, so the test can check that none
     * arrived.
     */
    public static class Events {
        final List<OnWaitlistNotificationEvent> received = new ArrayList<>();

        @Subscribe
        public void on(OnWaitlistNotificationEvent event) {
            received.add(event);
        }
    }

    @Test
    public void pushesOfAnUnknownTypeOrWithoutPayloadShowAndPostNothing() {
        Events events = new Events();
        RoboGuice.getInjector(app).getInstance(Bus.class).register(events);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        Bundle unknown = new Bundle();
        unknown.putString("type", "Unknown");
        NotificationUtils.handleNotification(app, unknown);
        NotificationUtils.handleNotification(app, null);
        // Lets anything the handler posted to the main looper run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());
        assertTrue(events.received.isEmpty());
    }

    /**
     * id is the primary key, so looking up or updating "3" finds no row.
     */
    @DatabaseTable(tableName = "visits")
    public static class Visit {
        @DatabaseField(id = true)
        String id;
        @DatabaseField
        String restaurant;
        @DatabaseField
        int rating;

        /**
         * ORMLite builds rows it reads through a no-argument constructor.
         */
        Visit() {
        }

        Visit(String id, String restaurant, int rating) {
            this.id = id;
            this.restaurant = restaurant;
            this.rating = rating;
        }
    }

    static class VisitsDatabase extends DatabaseHelper {
        VisitsDatabase(Context context) {
            // A separate file at version 1, so the app's own database is untouched and onUpgrade
            // is never reached.
            super(context, "visits.db", 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                TableUtils.createTable(connectionSource, Visit.class);
            } catch (SQLException e) {
                // Rethrown unchecked so a failed table creation fails the test instead of leaving
                // a database without the table.
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }
    }

    @Test
    public void commonDaoCreatesReadsUpdatesAndDeletes() throws Exception {
        VisitsDatabase database = new VisitsDatabase(app);
        CommonDAO<Visit> dao = new CommonDAO<>(Visit.class, database);
        Visit luigis = new Visit("1", "Luigi's Trattoria", 2);
        // addObject reports a new row as true.
        assertTrue(dao.addObject(luigis));
        assertTrue(dao.addObject(new Visit("2", "Golden Lotus", 5)));
        assertEquals("Luigi's Trattoria", dao.getObject("1").restaurant);
        // A missing id gives null, not an exception.
        assertNull(dao.getObject("3"));

        luigis.rating = 5;
        assertTrue(dao.updateObject(luigis));
        // Updating a row that doesn't exist returns false rather than inserting it.
        assertFalse(dao.updateObject(new Visit("3", "Casa Verde", 1)));
        assertEquals(5, dao.getObject("1").rating);
        // Rating 5 now matches both rows: Luigi's after the update, and Golden Lotus.
        assertEquals(2, dao.executeQuarry(dao.getQueryBuilder().where().eq("rating", 5).prepare()).size());
        // A null query gives null rather than an empty list.
        assertNull(dao.executeQuarry(null));

        assertTrue(dao.delete(luigis));
        // The row is already gone, so a second delete reports false.
        assertFalse(dao.delete(luigis));
        assertEquals(1, dao.getObjectList().size());
        // deleteAll is true while rows were removed and false once the table is already empty.
        assertTrue(dao.deleteAll());
        assertFalse(dao.deleteAll());
        assertTrue(dao.getObjectList().isEmpty());
        dao.closeConnection();
        assertFalse(database.isOpen());
    }
}
