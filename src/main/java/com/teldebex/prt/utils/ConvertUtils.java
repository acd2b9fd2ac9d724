package com.teldebex.prt.utils;

/**
 * ConvertUtils.java
 * Provides static functions which convert between various units
 * (feet to meters etc.)
 */
public class ConvertUtils {
    private static final double METER_TO_FOOT_COEFF = 3.2808;
    /**
     * Kilograms per pound: 10 lb gives 4.54 kg here, and getPoundsForKg divides by the same value.
     */
    private static final double KG_TO_POUND_COEFF = 0.45359236001968384;

    public static double getFeetsForFeetsInches(int feet, int inches) {
        return ((double) (feet * 12 + inches)) / 12;

    }

    public static double getFeetsForMeters(double l) {
        return l * METER_TO_FOOT_COEFF;
    }

    public static double getKgForPounds(double p) {
        return p * KG_TO_POUND_COEFF;
    }

    public static double getMetersForFeets(double l) {
        return l / METER_TO_FOOT_COEFF;
    }

    public static double getMetersForFeets(int feet, int inches) {
        // total inches times meters per inch
        return (feet * 12 + inches) * 0.0254f;
    }

    public static double getPoundsForKg(double kg) {
        return kg * 1 / KG_TO_POUND_COEFF;
    }
}
