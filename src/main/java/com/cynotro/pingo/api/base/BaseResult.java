/*
 * Marker supertype for parsed reply data; it declares no members.
 */
package com.cynotro.pingo.api.base;

public abstract class BaseResult {

}
