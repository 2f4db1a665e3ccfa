package com.cynotro.pingo.test;

/**
 * The object RefreshActivity checks against RefreshMarker when it is created.
 */
class RefreshSource {
}
