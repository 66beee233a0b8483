/*
 * Command-line entry that turns its arguments into system properties for Launcher and runs only
 * Launcher.launch through JUnit, printing each failure's trace and exiting with 0 on success or 1
 * otherwise.
 */
package com.vr9.cv62.tvl.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;

/**
 * The start command: Launch [activity class] [png path] [key=value ...]. Without arguments it
 * starts MainActivity, as the manifest names it.
 */
public class Launch {
    public static void main(String[] args) {
        // Set before the run so that Robolectric does not use its preinstrumented jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("launch.activity", args.length > 0 ? args[0] : "com.vr9.cv62.tvl.MainActivity");
        System.setProperty("launch.png", args.length > 1 ? args[1] : "target/launch/main.png");
        StringBuilder extras = new StringBuilder();
        // Arguments after the first two are joined with ";", each followed by one, so the string
        // ends in an empty piece that Launcher skips.
        for (int i = 2; i < args.length; i++) {
            extras.append(args[i]).append(';');
        }
        System.setProperty("launch.extras", extras.toString());
        Result result = new JUnitCore().run(Request.method(Launcher.class, "launch"));
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
