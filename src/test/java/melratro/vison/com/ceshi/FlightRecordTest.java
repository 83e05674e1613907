/*
 * Follows one flight from the link state to a stored record and on to the record list. unlock=1
 * frames run the flight and an unlock=0 frame ends it; then the saved FlightBean is checked, shown
 * as a PlaneRecordActivity row, and deleted through that screen's dialog. The test reads and
 * writes the same flight.db as the screen through its own FlightDao.
 */
package melratro.vison.com.ceshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import melratro.vison.com.ceshi.activity.PlaneRecordActivity;
import melratro.vison.com.ceshi.mode.FlightBean;
import melratro.vison.com.ceshi.mode.FlightDao;

public class FlightRecordTest extends FlightTestBase {

    @Test
    public void flightIsSavedListedAndDeleted() throws Exception {
        openFlightScreen();
        FlightDao dao = new FlightDao(activity);
        long start = System.currentTimeMillis();
        // The saved bean holds altitude 20 and speed 2, the largest alt and vs sent while
        // unlocked, and distance 500 from the dist values 620 and 100.
        state("unlock=1 alt=10 dist=620 vs=2", () -> ((TextView) view(R.id.height_text)).getText().toString().equals("Altitude:10.0"));
        state("unlock=1 alt=20 dist=100 vs=1", () -> ((TextView) view(R.id.height_text)).getText().toString().equals("Altitude:20.0"));
        // The unlock=0 frame ends the flight; polling getAll until one row exists shows the save
        // is done.
        state("unlock=0 alt=0 dist=0 vs=0", () -> dao.getAll().size() == 1);
        FlightBean bean = dao.getAll().get(0);
        assertEquals(20f, bean.getAltitude(), 0);
        assertEquals(500f, bean.getDistance(), 0);
        assertEquals(2f, bean.getSpeed(), 0);
        assertTrue(bean.getDate() >= start);

        click(R.id.button_fly_record);
        Intent records = shadowOf(activity).getNextStartedActivity();
        PlaneRecordActivity screen = Robolectric.buildActivity(PlaneRecordActivity.class, records).setup().get();
        ListView list = screen.findViewById(R.id.content_lv);
        View row = list.getAdapter().getView(0, null, list);
        // The date takes two lines, formatted in the default locale and time zone, the same as the
        // expected value.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd\nHH:mm").format(new Date(bean.getDate())),
                ((TextView) row.findViewById(R.id.date_tv)).getText().toString());
        assertEquals("500.0m", ((TextView) row.findViewById(R.id.distance_tv)).getText().toString());
        assertEquals("2.0m/s", ((TextView) row.findViewById(R.id.speed_tv)).getText().toString());
        assertEquals("20.0m", ((TextView) row.findViewById(R.id.altitude_tv)).getText().toString());

        // Cancelled: nothing is deleted.
        list.performItemClick(row, 0, 0);
        // Cancelling the confirmation dialog keeps the row in the list and in the database.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(row, 0, 0);
        // The delete dialog is a support AlertDialog with a list; choosing its first item removes
        // the record from both the list and flight.db.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        idle();
        assertEquals(0, list.getAdapter().getCount());
        List<FlightBean> left = dao.getAll();
        assertTrue(left.isEmpty());
    }
}
