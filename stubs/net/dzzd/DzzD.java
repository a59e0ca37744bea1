/* Stand-in for the net.dzzd 3D engine: its factory. */
package net.dzzd;

import net.dzzd.access.IAxis3D;
import net.dzzd.access.IPoint3D;
import net.dzzd.access.IRender3D;
import net.dzzd.access.IScene3D;
import net.dzzd.access.IScene3DLoader;
import net.dzzd.access.ISolidSphere3D;
import net.dzzd.access.ITimer;

public final class DzzD {
    /** Where the engine's extensions lie; the stand-in has none to load. */
    public static String extensionBaseURL;

    public static IPoint3D newPoint3D() { return new Point3D(); }
    public static IAxis3D newAxis3D() { return new Axis3D(); }
    public static ITimer newTimer() { return () -> System.nanoTime() / 1000000; }
    public static IScene3D newScene3D() { return new Scene3D(); }
    public static IScene3DLoader newScene3DLoader() { return new Scene3DLoader(); }
    public static ISolidSphere3D newSolidSphere3D() { return new SolidSphere3D(); }

    /** The stand-in has one renderer, the software one ("SOFT"). */
    public static IRender3D newRender3D(Class<?> applet, String type, Object parameter) {
        return new Render3D();
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {}
    }
}
