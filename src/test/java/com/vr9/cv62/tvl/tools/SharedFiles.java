package com.vr9.cv62.tvl.tools;

import androidx.core.content.FileProvider;

import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * FileProvider keeps each authority's folders in a static cache, while Robolectric gives every
 * test new storage folders: a test that shares a file clears the cache first.
 */
public class SharedFiles {

    public static void reset() {
        // The private static cache is reached by reflection. Clearing it makes the next share read
        // this test's folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }
}
