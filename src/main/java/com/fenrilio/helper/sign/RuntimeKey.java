/*
 * get always returns null.
 */
package com.fenrilio.helper.sign;

public class RuntimeKey {

    /** No key is issued to this build. */
    public static String get() {
        return null;
    }
}
