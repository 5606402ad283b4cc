/*
 * Drives the averaging screen through Robolectric by setting the shutter and aperture spinners,
 * tapping its buttons and reading back the readings list, the result label and the dialogs. Each
 * test starts from a freshly set-up activity. The memorize helper always idles the main looper
 * between choosing spinner positions and tapping, so the activity acts on the new positions.
 * Together the tests cover how readings are stored, the three-reading cap with its dialog,
 * removing the last reading, the averaged result and the help dialog.
 */
package com.selrario.topt_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AverageActivityTest {
    private AverageActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AverageActivity.class).setup().get();
    }

    /**
     * Shutter and aperture are spinner positions, not exposure values; for example 18 and 15 are
     * shown as "f/5.6 @ 1/125th".
     */
    private void memorize(int shutter, int aperture) {
        ((Spinner) activity.findViewById(R.id.spot_shutter_exp)).setSelection(shutter);
        ((Spinner) activity.findViewById(R.id.spot_aperture_exp)).setSelection(aperture);
        // Runs the work queued on the main looper, such as the spinners' selection callbacks, so
        // the memorize tap sees both new positions.
        shadowOf(Looper.getMainLooper()).idle();
        tap(R.id.average_memorize_button);
    }

    private void tap(int button) {
        activity.findViewById(button).performClick();
    }

    private ListView readings() {
        return (ListView) activity.findViewById(R.id.readings_list);
    }

    private String label() {
        return ((TextView) activity.findViewById(R.id.avera_exp_label)).getText().toString();
    }

    @Test
    public void memorizeAddsReadingsToList() {
        memorize(18, 15);
        memorize(24, 9);
        // Readings are listed in the order they were memorized, with the aperture first in each
        // label.
        assertEquals(2, readings().getCount());
        assertEquals("f/5.6 @ 1/125th", readings().getItemAtPosition(0));
        assertEquals("f/2.8 @ 1/30th", readings().getItemAtPosition(1));
    }

    @Test
    public void fourthMemorizeShowsFreeLimitAndStoresNothing() {
        for (int i = 0; i < 4; i++) {
            memorize(18, 15);
        }
        // Four taps store only three readings, so the fourth tap is refused. The checks that
        // follow expect the refusal dialog's title, message and positive-button text.
        assertEquals(3, readings().getCount());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.free_limit), shadowOf(dialog).getMessage());
        assertEquals(activity.getString(R.string.free_close),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void removeTakesLastReadingAndClearsAverage() {
        memorize(18, 15);
        memorize(24, 9);
        tap(R.id.average_calculate_button);
        tap(R.id.average_remove_reading);
        assertEquals(1, readings().getCount());
        assertEquals("f/5.6 @ 1/125th", readings().getItemAtPosition(0));
        // After a removal the averaged-exposure label is empty, so an earlier result is not left
        // showing.
        assertEquals("", label());
    }

    @Test
    public void removeOnEmptyListKeepsCounterAtZero() {
        // Removing from an empty list comes first. If it pushed the count below zero, four taps
        // would then fit and the list would hold four readings, not the expected three.
        tap(R.id.average_remove_reading);
        for (int i = 0; i < 4; i++) {
            memorize(18, 15);
        }
        assertEquals(3, readings().getCount());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void calculateShowsAveragedExposure() {
        memorize(18, 15); // 1/125 @ f/5.6: EV 12
        memorize(24, 9); // 1/30 @ f/2.8: EV 8
        tap(R.id.average_calculate_button);
        // EV 12 and EV 8 average to EV 10. Here the label shows that as 1/60 @ f/4, with the
        // shutter written first.
        assertEquals("Averaged exposure: 1/60 @ f/4", label()); // EV 10
    }

    @Test
    public void helpShowsDialog() {
        // Help is reached through the AppCompat toolbar's menu, using the menu item id.
        Toolbar actionBar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        actionBar.getMenu().performIdentifierAction(R.id.action_help, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.title_activity_average), shadowOf(dialog).getTitle());
        // The help text is the dialog's custom view, a TextView, not its message.
        assertEquals(activity.getString(R.string.help_average),
                ((TextView) shadowOf(dialog).getView()).getText().toString());
    }
}
