/*
 * Declares an empty public class with no fields or methods.
 */
package com.norvalia.ehome.app.utils;

public class EmptyHolder {
}
