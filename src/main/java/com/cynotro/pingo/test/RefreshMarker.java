package com.cynotro.pingo.test;

/**
 * Marker type that RefreshActivity tests a RefreshSource for.
 */
interface RefreshMarker {
}
