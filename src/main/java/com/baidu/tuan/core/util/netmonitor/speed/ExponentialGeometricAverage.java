/*
 * Keeps a running geometric mean computed in log space, where a new measurement gets weight
 * smoothingFactor once warm-up is over. window = ceil(1/weight) sets how many samples use warm-up
 * weighting; 0.05 gives 20. A value of -1 means no measurement yet. undoMeasurement can roll back
 * the most recent add.
 */
package com.baidu.tuan.core.util.netmonitor.speed;

public class ExponentialGeometricAverage {
    private final double smoothingFactor;
    private final int window;
    private double average = -1;
    private double previousAverage = -1;
    private int count;

    public ExponentialGeometricAverage(double weight) {
        this.smoothingFactor = weight;
        if (weight == 0) {
            window = Integer.MAX_VALUE;
        } else {
            window = (int) Math.ceil(1 / weight);
        }
    }

    public void addMeasurement(double measurement) {
        previousAverage = average;
        double currentSmoothingFactor = 1 - smoothingFactor;
        if (count > window) {
            average = Math.exp(currentSmoothingFactor * Math.log(average) + smoothingFactor * Math.log(measurement));
        } else {
            // During warm-up the old average gets weight (1-s)*count/(count+1). For s=0.05 and
            // count=1 that is 0.475 on the average and 0.525 on the measurement; the measurement's
            // share falls toward s as count grows.
            if (count > 0) {
                double newSmoothingFactor = currentSmoothingFactor * count / (count + 1.0);
                double oldSmoothingFactor = 1.0 - newSmoothingFactor;
                average = Math.exp(newSmoothingFactor * Math.log(average) + oldSmoothingFactor * Math.log(measurement));
            } else {
                average = measurement;
            }
        }

        count++;
    }

    /**
     * Only one step can be undone: previousAverage is cleared to -1, so another undo does nothing
     * until the next add.
     */
    public void undoMeasurement() {
        if (count > 0 && previousAverage != -1) {
            count--;

            average = previousAverage;
            previousAverage = -1;
        }
    }

    public double getAverage() {
        return average;
    }

    /**
     * Returns to the no-measurement state and restarts warm-up weighting.
     */
    public void reset() {
        average = -1;
        count = 0;
    }

}
