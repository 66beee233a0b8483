package com.raldator.zh.bafenyilib.config;

/**
 * Stand-in for the maker's remote configuration (not served by any registry): there is no server,
 * so every parameter has its default.
 */
public class BFYConfig {
    public static String getOtherParamsForKey(String key, String defaultValue) {
        return defaultValue;
    }
}
