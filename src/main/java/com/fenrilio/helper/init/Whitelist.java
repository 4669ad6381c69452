/*
 * Two constants whose value method returns one fixed string for either.
 */
package com.fenrilio.helper.init;

/**
 * Hosts let through without a sign key. None is known, so none is listed.
 */
public enum Whitelist {
    PRIMARY, SECONDARY;

    public String value() {
        return "";
    }
}
