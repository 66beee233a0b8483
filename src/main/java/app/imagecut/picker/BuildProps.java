/*
 * Reads the system build.prop file once, when the class is first used, and walks its string keys.
 * It then records in the static brand field whether Build.MANUFACTURER reports a Sony device.
 */
package app.imagecut.picker;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public final class BuildProps {
    public enum Brand {
        SONY,
        OTHERS
    }

    public static Brand brand;

    static {
        final Properties props = new Properties();
        final File buildPropFile = new File(Environment.getRootDirectory(), "build.prop");
        try (FileInputStream in = new FileInputStream(buildPropFile)) {
            props.load(in);
            for (final Object obj : props.keySet()) {
                if (obj instanceof String) {
                    final String item = (String) obj;
                    final String msg = item + " : " + props.getProperty(item);
                    PropertyLogger.log();
                }
            }
        } catch (IOException e) {
            // A missing or unreadable build.prop only prints the error; the manufacturer check
            // below still runs, so brand is set either way.
            e.printStackTrace();
        }
        if ("sony".equalsIgnoreCase(Build.MANUFACTURER)) {
            brand = Brand.SONY;
        } else {
            brand = Brand.OTHERS;
        }
    }
}
