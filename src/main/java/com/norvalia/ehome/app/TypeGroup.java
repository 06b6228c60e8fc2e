/*
 * Empty class whose only member is the empty static nested class TypeItem.
 */
package com.norvalia.ehome.app;

public class TypeGroup {

    public static class TypeItem {
    }
}
