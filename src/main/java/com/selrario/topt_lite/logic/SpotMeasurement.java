/*
 * Holds one metered reading as two indexes, a shutter position and an aperture position, which
 * ExposureCalculator resolves against its value tables.
 */
package com.selrario.topt_lite.logic;

public class SpotMeasurement{
    private int shutter_pos;
    private int aperture_pos;

    public void setShutter_pos(int pos) {
        this.shutter_pos = pos;
    }

    public void setAperture_pos(int pos) {
        this.aperture_pos = pos;
    }

    public int getShutter_pos() {
        return shutter_pos;
    }

    public int getAperture_pos() {
        return aperture_pos;
    }
}
