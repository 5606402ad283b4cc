/*
 * Converts spot-meter readings, stored as positions into fixed shutter-time and aperture tables,
 * into exposure values and combines them. computeDR and calculate_average both look up an ISO name
 * from the Android resource array by index, parse it as a number, and pass table values through
 * calculate_ev. computeDR subtracts the shadow reading's EV from the highlight reading's.
 * calculate_average takes the geometric mean of the readings' shutter times and apertures and
 * snaps each one to the nearest table entry with find_nearest.
 */
package com.selrario.topt_lite.logic;

import android.content.Context;
import android.util.Log;

import com.selrario.topt_lite.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExposureCalculator {
    private static double log2(double value)
    {
        return Math.log(value)/Math.log(2);
    }
    public static final int DEFAULT_SHUTTER = 10;
    public static final int DEFAULT_APERTURE = 18;
    public static final int DEFAULT_ISO = 1;

    /**
     * Ascending and indexed by a reading's shutter position; find_nearest relies on that order.
     */
    private static final List<Double> shutter_values_list = Arrays.asList(
        0.0001221, 0.0001538, 0.0001938, 0.0002441, 0.0003076, 0.0003875, 0.00048828, 0.0006152,
                0.0007751, 0.0009766, 0.0012304, 0.0015502, 0.0019531, 0.0024608, 0.0031004, 0.0039063,
                0.0049216, 0.0062008, 0.0078125, 0.0098431, 0.0124016, 0.015625, 0.0196863, 0.0248031,
                0.03125, 0.0393725, 0.0496063, 0.0625, 0.0787451, 0.0992126, 0.125, 0.1574901,
                0.1984251, 0.25, 0.3149803, 0.3968503, 0.5, 0.6299605, 0.7937005, 1.0,
                1.2599, 1.5874, 2.0, 2.5198, 3.1748, 4.0, 5.0397, 6.3496,
                8.0, 10.0794, 12.6992, 16.0, 20.1587, 25.3984, 32.0, 40.3174,
                50.7968, 64.0);

    private static final List<Double> aperture_values_list = Arrays.asList(
            1.0, 1.122, 1.260, 1.414, 1.587, 1.782, 2.000, 2.245,
            2.520, 2.828, 3.175, 3.564, 4.000, 4.490, 5.040, 5.657,
            6.350, 7.127, 8.000, 8.980, 10.079, 11.314, 12.699, 14.254,
            16.000, 17.959, 20.159, 22.627, 25.398, 28.509, 32.000, 35.919,
            40.318, 45.255, 50.797, 57.018, 64.000, 71.838, 80.635, 90.510);

    /**
     * Positions outside either table make List.get throw IndexOutOfBoundsException. Example at ISO
     * 100 with aperture 1.0: the shadow at 1.0 s gives EV 0 and the highlight at 0.0078125 s gives
     * EV 7, so the range is 7 stops.
     */
    public static double computeDR(SpotMeasurement shadow_exp, SpotMeasurement highlight_exp, Context context, int iso ){
        String[] iso_values = context.getResources().getStringArray(R.array.iso_names);
        double iso_speed = Double.parseDouble(iso_values[iso]);
        double shadows_ev = calculate_ev(shutter_values_list.get(shadow_exp.getShutter_pos()),aperture_values_list.get(shadow_exp.getAperture_pos()), iso_speed);
        double highlight_ev = calculate_ev(shutter_values_list.get(highlight_exp.getShutter_pos()),aperture_values_list.get(highlight_exp.getAperture_pos()), iso_speed);
        return highlight_ev - shadows_ev;
    }

    /**
     * An empty list gives NaN averages, which match no table entry, so both positions come back as
     * -1.
     */
    public static SpotMeasurement calculate_average(Context context, List<SpotMeasurement> readings, int iso){
        SpotMeasurement result = new SpotMeasurement();
        String[] iso_values = context.getResources().getStringArray(R.array.iso_names);
        double iso_speed = Double.parseDouble(iso_values[iso]);
        double average_shutter = 0;
        double average_aperture = 0;
        List<Double> ev_values = new ArrayList<>();
        for (SpotMeasurement reading: readings) {
            ev_values.add(calculate_ev(shutter_values_list.get(reading.getShutter_pos()),
                    aperture_values_list.get(reading.getAperture_pos()), iso_speed));
            // Averaged in stops (log2): the result's EV is the mean of the readings' unrounded EVs.
            average_shutter += log2(shutter_values_list.get(reading.getShutter_pos()));
            average_aperture += log2(aperture_values_list.get(reading.getAperture_pos()));
        }
        // Example: apertures 2.0 and 8.0 have log2 values 1 and 3 with mean 2, so 2^2 = 4.0;
        // shutter times 1.0 and 0.25 average to 0.5.
        double aperture_avg = Math.pow(2, average_aperture / ev_values.size());
        double shutter_avg = Math.pow(2, average_shutter / ev_values.size());
        Double nearest_aperture = find_nearest(aperture_avg, aperture_values_list);
        Double nearest_shutter = find_nearest(shutter_avg, shutter_values_list);
        Log.w("TOPT", "Nearest aperture " + nearest_aperture + " Nearest Shutter = " + nearest_shutter);
        // indexOf matches exactly because find_nearest returns the table element itself rather
        // than a recomputed number.
        result.setShutter_pos(shutter_values_list.indexOf(nearest_shutter));
        result.setAperture_pos(aperture_values_list.indexOf(nearest_aperture));
        return result;
    }

    // Exposure value for the given shutter time and aperture, adjusted to ISO 100 and rounded
    private static double calculate_ev(double shutter, double aperture, double iso){
        // Example: aperture 4.0 and shutter 0.0625 give log2(256) = 8; at ISO 200 one stop is
        // subtracted, giving 7.
        return Math.round(log2(aperture * aperture / shutter) - log2(iso / 100));
    }

    // The list is sorted ascending, so the search stops as soon as the difference starts growing
    private static double find_nearest(double number, final List<Double>array )
    {
        double nearest = number;
        double smallestDifference = Double.MAX_VALUE;
        for (int i = 0; i < array.size(); i++) {
            double difference = Math.abs(array.get(i) - number);
            // With <=, an equal distance picks the later entry; a number above the last entry
            // never breaks and returns that last entry.
            if (difference <= smallestDifference) {
                smallestDifference = difference;
                nearest = array.get(i);
            }
            else
                break;
        }
        return nearest;
    }
}
