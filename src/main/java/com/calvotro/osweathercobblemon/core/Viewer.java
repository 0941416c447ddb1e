/*
 * Player id, dimension and position that reconcile matches against battles.
 */
package com.calvotro.osweathercobblemon.core;

import java.util.UUID;

public record Viewer(UUID playerId, String dimensionId, double x, double y, double z) {}
