/*
 * Final class with no members, holding no state and declaring no behaviour.
 */
package com.melrario.android.clovis.xrostalk;

public final class EmptyHolder {
}
