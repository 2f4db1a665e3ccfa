/*
 * Result type with no fields, for replies whose data carries nothing.
 */
package com.cynotro.pingo.api.base;

public class EmptyResult extends BaseResult {

}
