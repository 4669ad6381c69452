/*
 * isRuntime always returns false.
 */
package com.fenrilio.helper.sign;

public class SignMode {

    /** No runtime sign key is configured: the annotation mode applies. */
    public static boolean isRuntime() {
        return false;
    }
}
