/*
 * Immutable battle position whose constructor rejects a null dimension or NaN or infinite
 * coordinates.
 */
package com.calvotro.osweathercobblemon.core;

import java.util.Objects;

public record BattleLocation(String dimensionId, double x, double y, double z) {
    public BattleLocation {
        Objects.requireNonNull(dimensionId, "dimensionId");
        if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)) {
            throw new IllegalArgumentException("Invalid coordinates");
        }
    }

    /**
     * Skips the square root, e.g. (3,4,0) against the origin gives 25, so callers compare it
     * against a squared radius.
     */
    public double squaredDistance(double vx, double vy, double vz) {
        double dx = x - vx;
        double dy = y - vy;
        double dz = z - vz;
        return dx * dx + dy * dy + dz * dz;
    }
}
