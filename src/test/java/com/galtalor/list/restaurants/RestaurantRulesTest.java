/*
 * Checks the values the Restaurant model derives from venues that a Gson instance parses from
 * JSON, with RestaurantFeature read through RestaurantFeatureMapper. The values covered are the
 * status and reservation flag taken from the nested status object, the wait-time text and its
 * validity, and the distance, address, cuisine and location checks. The helpers venue and status
 * build each venue from a short JSON literal, so each assertion pairs one input with the output it
 * must give.
 */
package com.galtalor.list.restaurants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galtalor.list.model.Restaurant;
import com.galtalor.list.model.RestaurantFeature;
import com.galtalor.list.model.RestaurantStatus;
import com.galtalor.list.service.converters.mapping.RestaurantFeatureMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import org.junit.Test;

/** The rules the restaurant screens rest on, on venues read from JSON as RestaurantService reads them. */
public class RestaurantRulesTest {

    /**
     * The mapper is registered so that feature fields parse as they do in the app. Gson's lenient
     * string parsing accepts the unquoted keys and single-quoted strings these literals use.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(RestaurantFeature.class, new RestaurantFeatureMapper()).create();

    private static Restaurant venue(String json) {
        return GSON.fromJson(json, Restaurant.class);
    }

    private static RestaurantStatus status(String status) {
        // Wraps the given object as the venue's status field, so status("{open: 0}") parses
        // {status: {open: 0}}.
        return venue("{status: " + status + "}").getStatus();
    }

    @Test
    public void statusComesFromOpenAndCasAndReservationsFromRes() {
        assertEquals(RestaurantStatus.OPEN, status("{open: 1, cas: 15}"));
        assertEquals(RestaurantStatus.OPEN, status("{open: 1, cas: 0}")); // takes no names: plainly open
        assertEquals(RestaurantStatus.OPEN, status("{open: 1}")); // no cas: the same
        // Negative cas values are codes rather than counts: -1 gives NO_WAIT and -2 gives
        // TOO_BUSY.
        assertEquals(RestaurantStatus.NO_WAIT, status("{open: 1, cas: -1}"));
        assertEquals(RestaurantStatus.TOO_BUSY, status("{open: 1, cas: -2}"));
        assertEquals(RestaurantStatus.CLOSED, status("{open: 0}")); // cas is not read when closed
        // Without open the status is null whatever cas holds, and a venue with no status object
        // has no status either.
        assertNull(status("{cas: 15}"));
        assertNull(venue("{}").getStatus());

        // The reservation flag follows res alone: res 1 enables it even on a closed venue, and a
        // missing res or status counts as off.
        assertTrue(venue("{status: {open: 0, res: 1}}").isReservationEnabled());
        assertFalse(venue("{status: {open: 1, cas: 5, res: 0}}").isReservationEnabled());
        assertFalse(venue("{status: {open: 1, cas: 5}}").isReservationEnabled());
        assertFalse(venue("{}").isReservationEnabled());
    }

    @Test
    public void waitTimesAreFormattedAndValidatedAsMinutesOrARange() {
        // The second argument picks the long form, which puts a line break before a whole unit
        // word; the short form uses m and h.
        assertEquals("15m", Restaurant.formatWaitTime("15", false));
        assertEquals("15\nminutes", Restaurant.formatWaitTime("15", true));
        // 65 minutes is 1 hour 5 minutes, shown as 1:05h; 120 in the long form is a whole 2 hours.
        assertEquals("1:05h", Restaurant.formatWaitTime("65", false));
        assertEquals("2\nhours", Restaurant.formatWaitTime("120", true));
        assertEquals("15 - 20m", Restaurant.formatWaitTime("15-20", false));
        // Each end of a range is formatted on its own, so 30-90 gives 30m and 1:30h; when both
        // ends share a unit, as in 15-20 or 60-120, the unit is written once at the end.
        assertEquals("30m - 1:30h", Restaurant.formatWaitTime("30-90", false));
        assertEquals("1 - 2h", Restaurant.formatWaitTime("60-120", false));
        // Null, non-numeric and negative quotes all give empty text and count as invalid;
        // GSON.toJson writes null as a JSON null, so the field is present but null.
        for (String unusable : new String[] {null, "soon", "-5"}) {
            assertEquals(unusable, "", Restaurant.formatWaitTime(unusable, false));
            assertFalse(unusable, venue("{quoted_time: " + GSON.toJson(unusable) + "}").hasValidWaitTime());
        }
        // Zero is a valid wait, and so is a range.
        for (String usable : new String[] {"0", "20-30"}) {
            assertTrue(usable, venue("{quoted_time: '" + usable + "'}").hasValidWaitTime());
        }
    }

    @Test
    public void distanceAndAddressText() {
        assertEquals("", venue("{}").formatDistanceInMiles());
        // A distance of 0 is treated as unknown; below 0.1 it shows as <0.1mi, up to 999 with one
        // decimal, and beyond 999 as >999mi.
        assertEquals("", venue("{location: {distance: 0}}").formatDistanceInMiles());
        assertEquals("<0.1mi", venue("{location: {distance: 0.05}}").formatDistanceInMiles());
        assertEquals("999.0mi", venue("{location: {distance: 999}}").formatDistanceInMiles());
        assertEquals(">999mi", venue("{location: {distance: 999.01}}").formatDistanceInMiles());

        assertEquals("", venue("{}").formatAddress());
        assertEquals("", venue("{location: {address_long: ''}}").formatAddress());
        assertEquals("1 Main St, Town", venue("{location: {address_long: '1 Main St, Town'}}").formatAddress());
        // Categories are joined with a bare comma, with no space.
        assertEquals("Thai,Noodles", venue("{categories: ['Thai', 'Noodles']}").formatCuisines());

        // a coordinate of exactly 0 counts as no location: the detail then shows no map
        assertFalse(venue("{location: {lat: 0, lng: -73.9}}").isLocationValid());
        assertTrue(venue("{location: {lat: 40.7, lng: -73.9}}").isLocationValid());
    }
}
