/*
 * Puts a Boot in a panel inside a frame, as a browser page would, and waits until Boot's first
 * paint has handed the page over to the applet named by BOOTCLASS. The tests then check the page
 * colour both as set and as read off the screen, the loaded Road's place, size, parameters and
 * running game, the forwarding of lifecycle calls, and the black page left by a colour that is not
 * hex. Each test builds its own Boot through show. After each test, close waits for loading, then
 * destroys Boot and disposes the window.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Robot;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

/** Boot on a page of 640 by 480 that names Road as BOOTCLASS, shown in a window as a browser would. */
public class BootTest {
    /**
     * A null layout keeps the 640 by 480 bounds that show gives Boot, instead of letting a layout
     * manager resize it.
     */
    private final Panel page = new Panel(null);
    private final Frame window = new Frame();
    private Boot boot;

    private void show(String color) throws Exception {
        boot = new Boot();
        boot.setStub(new Page("BOOTCLASS", "Road", "BOOTBGCOLOR", color));
        boot.setBounds(0, 0, 640, 480);
        // The preferred size lets pack fit the window to the page, since a null-layout panel has
        // no size of its own to report.
        page.setPreferredSize(new Dimension(640, 480));
        page.add(boot);
        window.add(page);
        window.pack();
        window.setVisible(true);
        // Boot's first paint removes it from the page and fills the page.
        while (boot.getParent() != null)
            Thread.sleep(10);
        // An empty task on the event queue returns only after the events queued before it, such as
        // the page's repaint, have run; sync then flushes the drawing so that Robot reads the
        // painted pixels.
        EventQueue.invokeAndWait(() -> {});
        page.getToolkit().sync();
    }

    /** The colour on screen at the page's top left, away from the spinner. */
    private Color pageColor() throws Exception {
        Point corner = page.getLocationOnScreen();
        // Robot reads real screen pixels, so these tests need a visible display.
        return new Robot().getPixelColor(corner.x + 5, corner.y + 5);
    }

    private void awaitLoaded() throws InterruptedException {
        // Waits at most 1000 times 10 ms, about ten seconds, and returns quietly on a timeout, so
        // the caller's assertTrue(boot.loaded) is what reports a slow load.
        for (int i = 0; i < 1000 && !boot.loaded; i++)
            Thread.sleep(10);
    }

    @After
    public void close() throws InterruptedException {
        // Lets loading finish first, so that destroy acts on the loaded applet rather than on a
        // Boot still loading.
        awaitLoaded();
        boot.destroy();
        window.dispose();
    }

    @Test
    public void loadsTheAppletNamedByBootClassWhereBootWas() throws Exception {
        show("003366");
        // The parameter is read as hex: 003366 is red 0, green 0x33, blue 0x66.
        assertEquals(new Color(0x003366), page.getBackground());
        assertEquals(new Color(0x003366), pageColor());

        awaitLoaded();
        assertTrue(boot.loaded);
        Road road = (Road) boot.applet;
        assertSame(page, road.getParent());
        assertEquals(new Dimension(640, 480), road.getSize());
        // Boot is Road's stub, so Road sees the page's parameters.
        assertEquals("003366", road.getParameter("BOOTBGCOLOR"));
        assertTrue(road.mainGame.mustRun);
    }

    @Test
    public void forwardsTheLifecycleOnceTheAppletExists() throws Exception {
        // This Boot has no applet, so these calls have nothing to forward to and must return
        // without throwing.
        Boot alone = new Boot();
        alone.start();
        alone.stop();
        alone.appletResize(320, 240);
        alone.destroy();

        show("003366");
        awaitLoaded();
        Road road = (Road) boot.applet;
        boot.appletResize(320, 240);
        assertEquals(new Dimension(320, 240), road.getSize());

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // An autoflushing stream captures what the applet prints, and the finally block restores
        // the real System.out.
        System.setOut(new PrintStream(printed, true));
        try {
            boot.stop();
            boot.start();
        } finally {
            System.setOut(out);
        }
        // The captured text must begin with "Start : ", so stop must print nothing before the
        // restart's line.
        assertTrue(printed.toString().startsWith("Start : "));

        // Kept before destroy, because destroy clears road.mainGame; the old game must still be
        // reachable to show that it was stopped.
        MainGame game = road.mainGame;
        boot.destroy();
        assertNull(boot.applet);
        assertNull(road.mainGame);
        assertFalse(game.mustRun);
    }

    @Test
    public void aColourThatIsNotHexLeavesThePageBlackAndPrintsTheError() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The failed parse of "blue" is printed to System.err, which is captured here and restored
        // in the finally block so later output is not lost.
        System.setErr(new PrintStream(printed, true));
        try {
            show("blue");
        } finally {
            System.setErr(err);
        }
        assertTrue(printed.toString().contains("NumberFormatException"));
        assertEquals(Color.BLACK, page.getBackground());
        assertEquals(Color.BLACK, pageColor());
    }
}
