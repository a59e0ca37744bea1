/* Stand-in for the net.dzzd 3D engine: the applet base class. */
package net.dzzd;

import java.applet.Applet;

public class DzzDApplet extends Applet {
    /** The code base, ending in "/". */
    public String getBaseURL() {
        String base = getCodeBase().toString();
        return base.endsWith("/") ? base : base + "/";
    }
}
