/*
 * Calls ExposureCalculator directly with readings built only from shutter and aperture spinner
 * positions. The app Context is passed into each call. One test checks the sign and rounding of
 * the dynamic range. The other checks that averaging reaches the extreme positions.
 */
package com.selrario.topt_lite.logic;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExposureCalculatorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only the two positions are set, which is all these calculations are given.
     */
    private static SpotMeasurement reading(int shutter, int aperture) {
        SpotMeasurement reading = new SpotMeasurement();
        reading.setShutter_pos(shutter);
        reading.setAperture_pos(aperture);
        return reading;
    }

    @Test
    public void computeDRRoundsEachReadingAndUsesOneIso() {
        SpotMeasurement shadow = reading(24, 12); // 1/30 @ f/4: EV 9
        SpotMeasurement highlight = reading(15, 19); // 1/250 @ f/9: EV 14.33, rounded to 14
        // 9 minus the rounded 14 gives 5. Repeating the check with ISO index 4 gives the same
        // result, so the ISO cancels out when both readings share it.
        assertEquals(5.0, ExposureCalculator.computeDR(shadow, highlight, context, 1), 0);
        assertEquals(5.0, ExposureCalculator.computeDR(shadow, highlight, context, 4), 0);
        // Swapping the arguments flips the sign, so the result is not an absolute value.
        assertEquals(-5.0, ExposureCalculator.computeDR(highlight, shadow, context, 1), 0);
    }

    @Test
    public void calculateAverageReachesBothEndsOfTheLists() {
        // Two identical readings at positions 57 and 39 must average back to those same positions.
        // A single reading at 0 and 0 must average back to itself.
        SpotMeasurement longest = ExposureCalculator.calculate_average(context,
                Arrays.asList(reading(57, 39), reading(57, 39)), 1);
        assertEquals(57, longest.getShutter_pos());
        assertEquals(39, longest.getAperture_pos());
        SpotMeasurement shortest = ExposureCalculator.calculate_average(context,
                Arrays.asList(reading(0, 0)), 1);
        assertEquals(0, shortest.getShutter_pos());
        assertEquals(0, shortest.getAperture_pos());
    }
}
