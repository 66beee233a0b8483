package com.raldator.security;

/**
 * Stand-in for the maker's licence check (not served by any registry). It always refuses: no
 * package and code pass it.
 */
public class SecurityVerify {
    public static boolean securityPackageName(String packageName, String securityCode) {
        return false;
    }
}
