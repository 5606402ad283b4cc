/*
 * Checks the dynamic-range screen with Robolectric by choosing shadow and highlight exposures plus
 * an ISO on its spinners, then tapping calculate and reading the result text. A second test opens
 * help from the toolbar menu and checks the dialog's title and body text.
 */
package com.selrario.topt_lite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DrActivityTest {
    private DrActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(DrActivity.class).setup().get();
    }

    /**
     * Idles the main looper after each selection so the spinner's selection callback runs before
     * the next step or the calculate tap.
     */
    private void pick(int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void calculateShowsSceneDynamicRange() {
        // Shadow 1/30 at f/4 is about EV 9, and highlights 1/250 at f/8 are about EV 14. Their
        // difference of 5 EV is the expected result.
        pick(R.id.shadow_shutter, 24); // 1/30
        pick(R.id.shadow_aperture, 12); // f/4
        pick(R.id.highlights_shutter, 15); // 1/250
        pick(R.id.highlights_aperture, 18); // f/8
        pick(R.id.dr_film_iso, 1); // 100
        activity.findViewById(R.id.dr_calculate_button).performClick();
        assertEquals("Scene dynamic range: 5 EV",
                ((TextView) activity.findViewById(R.id.dr_result_textView)).getText().toString());
    }

    @Test
    public void helpShowsDialog() {
        Toolbar actionBar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        actionBar.getMenu().performIdentifierAction(R.id.action_help, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.title_activity_dr), shadowOf(dialog).getTitle());
        // The help body is the dialog's custom TextView.
        assertEquals(activity.getString(R.string.help_dr),
                ((TextView) shadowOf(dialog).getView()).getText().toString());
    }
}
