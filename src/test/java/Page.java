import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays the browser's part for an applet in the tests: the page's parameters, and the project's
 * folder as the code base, so that ROAD/ loads as in a run.
 */
final class Page implements AppletStub {
    private final Map<String, String> parameters = new HashMap<>();

    /** Names and values, in turn. */
    Page(String... parameters) {
        // An odd count throws on the last name; a repeated name keeps its last value.
        for (int i = 0; i < parameters.length; i += 2)
            this.parameters.put(parameters[i], parameters[i + 1]);
    }

    /** A Road on a 640 by 480 page, inited: its scene is loaded and its game made. */
    static Road road() {
        Road road = new Road();
        // No parameters, so every getParameter gives null.
        road.setStub(new Page());
        road.setSize(640, 480);
        // init only: the game is made but not started.
        road.init();
        return road;
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return getCodeBase(); }
    public String getParameter(String name) { return parameters.get(name); }
    public AppletContext getAppletContext() { return null; }
    /**
     * Resizes are ignored; road() sets the size itself.
     */
    public void appletResize(int width, int height) {}

    public URL getCodeBase() {
        try {
            // The working directory, so the tests must run from the project folder for ROAD/ to
            // load.
            return new File("").getAbsoluteFile().toURI().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }
}
