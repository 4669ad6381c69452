/*
 * Whole-string regex checks for a phone number, an email and an identity number; each returns
 * false for null.
 */
package com.fenrilio.helper.util;

public class UtilMatches {

    /** 11 digits starting with 1. */
    public static boolean checkMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    public static boolean checkEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** A resident identity card number: 15 digits, or 17 digits and a digit or X. */
    public static boolean checkIdentity(String identity) {
        return identity != null && identity.matches("\\d{15}|\\d{17}[\\dXx]");
    }
}
