/*
 * Parameter type with no fields, for calls that need no input.
 */
package com.cynotro.pingo.api.base;

public class EmptyParam extends BaseParam {

}
