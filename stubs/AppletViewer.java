/*
 * Stand-in for the browser's applet host: shows the first applet of a page in a window.
 * Usage: java -cp target/classes AppletViewer index.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows only the first applet tag of the page, unlike the JDK's appletviewer, which opens each
 * applet on a page in its own window.
 */
public final class AppletViewer {

    private static Matcher find(String regex, String text) {
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(text);
    }

    private static String attribute(String tag, String name) {
        Matcher m = find("\\b" + name + "\\s*=\\s*\"?([^\"\\s>]*)", tag);
        return m.find() ? m.group(1) : null;
    }

    public static void main(String[] args) throws Exception {
        File page = new File(args[0]).getAbsoluteFile();
        Matcher tag = find("<applet([^>]*)>(.*?)</applet>", Files.readString(page.toPath()));
        tag.find();
        String code = attribute(tag.group(1), "code").replaceFirst("\\.class$", "");
        int width = Integer.parseInt(attribute(tag.group(1), "width"));
        int height = Integer.parseInt(attribute(tag.group(1), "height"));
        Map<String, String> parameters = new HashMap<>();
        for (Matcher param = find("<param([^>]*)>", tag.group(2)); param.find(); )
            parameters.put(attribute(param.group(1), "name"), attribute(param.group(1), "value"));
        URL codeBase = page.getParentFile().toURI().toURL(), documentBase = page.toURI().toURL();

        Applet applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
        applet.setStub(new AppletStub() {
            // Always true here, while an applet host marks an applet active only between start and
            // stop.
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return documentBase; }
            public URL getCodeBase() { return codeBase; }
            public String getParameter(String name) { return parameters.get(name); }
            // An applet host gives a context here; with null, any call the applet makes through
            // its context throws NullPointerException.
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int w, int h) { applet.setSize(w, h); }
        });
        applet.setBounds(0, 0, width, height);
        Panel panel = new Panel(null);
        panel.setPreferredSize(new Dimension(width, height));
        panel.add(applet);

        Frame frame = new Frame(code);
        frame.add(panel);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
        frame.pack();
        frame.setVisible(true);
        applet.init();
        applet.start();
    }
}
