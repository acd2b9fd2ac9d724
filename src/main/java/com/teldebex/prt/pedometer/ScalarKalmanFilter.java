package com.teldebex.prt.pedometer;

/**
 * One-dimensional Kalman filter for a slowly changing signal (a constant-state model): each
 * measurement moves the estimate by the Kalman gain. The first measurement starts the estimate.
 */
public class ScalarKalmanFilter {

    /**
     * Variance the signal gains between two samples.
     */
    private static final double PROCESS_NOISE = 0.01;
    /**
     * Variance of a single measurement.
     */
    private static final double MEASUREMENT_NOISE = 0.1;

    private double mEstimate;
    private double mErrorCovariance;
    private boolean mInitialized = false;

    /**
     * Adds a measurement and returns the new estimate.
     */
    public double correct(double measurement) {
        if (!mInitialized) {
            mEstimate = measurement;
            mErrorCovariance = MEASUREMENT_NOISE;
            mInitialized = true;
            return mEstimate;
        }
        // predict
        double predictedCovariance = mErrorCovariance + PROCESS_NOISE;
        // correct
        double gain = predictedCovariance / (predictedCovariance + MEASUREMENT_NOISE);
        mEstimate += gain * (measurement - mEstimate);
        mErrorCovariance = (1 - gain) * predictedCovariance;
        return mEstimate;
    }
}
