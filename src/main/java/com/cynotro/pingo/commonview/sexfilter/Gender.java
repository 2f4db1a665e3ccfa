/*
 * The four choices a SelectionLayout can take; None highlights no label there.
 */
package com.cynotro.pingo.commonview.sexfilter;

public enum Gender {
    Male, Female, All,
    None;
}
