/*
 * Marker supertype for every request's input parameters; it declares no members.
 */
package com.cynotro.pingo.api.base;

public abstract class BaseParam {
}
