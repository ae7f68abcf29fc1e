/*
 * Declares an empty final class with no fields or methods.
 */
package com.DalsaVik.simpleshoppinglist;

public final class MainActivity$$ExternalSyntheticApiModelOutline0 {
}
