/*
 * Tests the reservation rules directly, without starting the app. session builds a
 * ReservationSession from a JSON reply the way the app maps one, with the TimeSlotMapper
 * registered for the slots. The tests then check which slots survive for a chosen time and day,
 * how a chosen time is rounded, and what the day list holds. localTimeIs from ReservationJobsTest
 * fixes the local time of day, and restoreZone resets the zone.
 */
package com.galtalor.list.reservations;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import com.galtalor.list.model.ReservationSession;
import com.galtalor.list.model.TimeSlot;
import com.galtalor.list.service.converters.mapping.TimeSlotMapper;
import com.galtalor.list.utils.CommonUtils;
import com.google.gson.GsonBuilder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the reservation search rests on where ReservationJobsTest does not reach: the window around the chosen time, its rounding, the search's days. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReservationRulesTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static ReservationSession session(String... slots) {
        // Joins the slot strings into one JSON array; session("17:00", "18:00") gives
        // ["17:00","18:00"].
        String json = "{\"token\":\"rs-1\",\"timeslots_avail\":[\"" + String.join("\",\"", slots) + "\"]}";
        // Registering TimeSlotMapper makes each string in the array become a TimeSlot.
        return new GsonBuilder().registerTypeAdapter(TimeSlot.class, new TimeSlotMapper()).create().fromJson(json, ReservationSession.class);
    }

    private static List<String> texts(List<TimeSlot> slots) {
        List<String> texts = new ArrayList<String>();
        for (TimeSlot slot : slots) {
            texts.add(slot.toTimeFormatString());
        }
        return texts;
    }

    private static String day(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    /** Today at this time, formatted as the rounding reads it. */
    private static String rounded(String time) throws Exception {
        Calendar calendar = Calendar.getInstance();
        // The chosen time is read in the current default zone on today's date.
        calendar.setTime(new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.US).parse(day(0) + " " + time));
        return new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.US).format(CommonUtils.getRoundedUpCalendar(calendar).getTime());
    }

    @Test
    public void slotsWithinTwoHoursOfTheChosenTimeAndStillAhead() {
        ReservationSession session = session("16:30", "17:00", "18:00", "19:00", "21:00", "21:30");
        // Passing the chosen time in 24-hour form yields no slots, even for tomorrow.
        assertEquals(Arrays.asList(), texts(session.getLimitedTimeSlots("19:00", day(1))));

        // today at 6:10 PM the seatings at 5:00 and 6:00 PM are gone
        ReservationJobsTest.localTimeIs(18, 10);
        // The window around 7:00 PM runs from 5:00 to 9:00 PM, so 4:30 and 9:30 PM fall outside
        // it. 5:00 and 6:00 PM are already past at 6:10 PM, and 9:00 PM stays in, so the upper
        // bound is inclusive.
        assertEquals(Arrays.asList("7:00 PM", "9:00 PM"), texts(session.getLimitedTimeSlots("7:00 PM", day(0))));
    }

    @Test
    public void theChosenTimeIsRoundedUp() throws Exception {
        // Noon local keeps both test times later today.
        ReservationJobsTest.localTimeIs(12, 0);
        // 7:37 PM does not stop at the next quarter hour (7:45) but moves on to 8:15 PM.
        assertEquals(day(0) + " 8:15 PM", rounded("7:37 PM"));
        // A time this late rolls over to 7:00 PM on the next day.
        assertEquals(day(1) + " 7:00 PM", rounded("11:40 PM"));
    }

    @Test
    public void theDayListOfTheSearch() {
        String[] days = CommonUtils.getListOfDaysForReservation();
        // Ninety entries, starting with today at index 0.
        assertEquals(90, days.length);
        assertEquals("Tomorrow", days[1]);
        Calendar third = Calendar.getInstance();
        third.add(Calendar.DAY_OF_MONTH, 2);
        // From index 2 on, entries are English weekday names for that day.
        assertEquals(new SimpleDateFormat("EEEE", Locale.US).format(third.getTime()), days[2]);
    }
}
