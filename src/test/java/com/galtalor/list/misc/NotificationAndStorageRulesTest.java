package com.galtalor.list.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import com.galtalor.list.R;
import com.galtalor.list.notification.utils.NotificationUtils;
import com.galtalor.list.ui.activty.MainActivity;
import com.galtalor.list.ui.activty.SingleFragmentActivity;
import com.galtalor.list.ui.events.OnWaitlistNotificationEvent;
import com.galtalor.list.ui.fragment.FeedbackFragment;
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

/** NotificationUtils' dispatch on the push type, and CommonDAO on the app's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class NotificationAndStorageRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static Bundle payload(String type, String restId, String restName, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("restId", restId);
        bundle.putString("restName", restName);
        bundle.putString("message", message);
        return bundle;
    }

    public static class Events {
        final List<OnWaitlistNotificationEvent> received = new ArrayList<>();

        @Subscribe
        public void on(OnWaitlistNotificationEvent event) {
            received.add(event);
        }
    }

    @Test
    public void pushTypesMatchIgnoringCaseAndOtherPayloadsShowNothing() {
        Events events = new Events();
        RoboGuice.getInjector(app).getInstance(Bus.class).register(events);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationUtils.handleNotification(app, payload("feedback", "v2", "Golden Lotus", "Tell us"));
        Notification feedback = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(R.drawable.feedback_icon, feedback.getSmallIcon().getResId());
        Intent opens = shadowOf(feedback.contentIntent).getSavedIntent();
        assertEquals(SingleFragmentActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(FeedbackFragment.class.getName(), opens.getStringExtra(SingleFragmentActivity.CONTAINING_FRAGMENT_NAME));
        assertEquals("v2", opens.getStringExtra("restaurant_id"));
        assertEquals("Golden Lotus", opens.getStringExtra("restaurant_name"));

        NotificationUtils.handleNotification(app, payload("TABLEREADY", null, "Golden Lotus", "Come in"));
        assertEquals(1, shadowOf(manager).size());
        Notification ready = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Come in", shadowOf(ready).getContentText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(ready.contentIntent).getSavedIntent().getComponent().getClassName());

        NotificationUtils.handleNotification(app, payload("Unknown", "v2", "Golden Lotus", "?"));
        NotificationUtils.handleNotification(app, payload(null, "v2", "Golden Lotus", "?"));
        NotificationUtils.handleNotification(app, null);
        NotificationUtils.handleNotification(app, payload("onWaitList", null, null, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Come in", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());
        assertEquals(2, events.received.size());
        assertNull(events.received.get(0).getNotification());
        assertEquals("OnWaitlist", events.received.get(1).getNotification().getNotificationType().getType());
    }

    @DatabaseTable(tableName = "visits")
    public static class Visit {
        @DatabaseField(id = true)
        String id;
        @DatabaseField
        String restaurant;
        @DatabaseField
        int rating;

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
            super(context, "visits.db", 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                TableUtils.createTable(connectionSource, Visit.class);
            } catch (SQLException e) {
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
        assertTrue(dao.addObject(luigis));
        assertTrue(dao.addObject(new Visit("2", "Golden Lotus", 5)));
        assertEquals("Luigi's Trattoria", dao.getObject("1").restaurant);
        assertNull(dao.getObject("3"));

        luigis.rating = 5;
        assertTrue(dao.updateObject(luigis));
        assertFalse(dao.updateObject(new Visit("3", "Casa Verde", 1)));
        assertEquals(5, dao.getObject("1").rating);
        assertEquals(2, dao.executeQuarry(dao.getQueryBuilder().where().eq("rating", 5).prepare()).size());
        assertNull(dao.executeQuarry(null));

        assertTrue(dao.delete(luigis));
        assertFalse(dao.delete(luigis));
        assertEquals(1, dao.getObjectList().size());
        assertTrue(dao.deleteAll());
        assertFalse(dao.deleteAll());
        assertTrue(dao.getObjectList().isEmpty());
        dao.closeConnection();
        assertFalse(database.isOpen());
    }
}
