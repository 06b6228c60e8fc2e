/*
 * Declares an empty final class with no fields or methods.
 */
package com.norvalia.ehome.app;

public final class Placeholder {
}
