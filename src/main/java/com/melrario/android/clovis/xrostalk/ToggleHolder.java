/*
 * Holds a single mutable boolean flag, false until set.
 */
package com.melrario.android.clovis.xrostalk;

public class ToggleHolder {
    boolean enabled;
}
