/* Stand-in for the net.dzzd 3D engine: an object's origin and the tips of its unit axes. */
package net.dzzd;

import net.dzzd.access.IAxis3D;

final class Axis3D implements IAxis3D {
    final Point3D origin = new Point3D(), ax = new Point3D(1, 0, 0), ay = new Point3D(0, 1, 0),
        az = new Point3D(0, 0, 1);

    public Point3D getOrigin() { return origin; }
    public Point3D getAZ() { return az; }

    public void copy(IAxis3D axis) {
        Axis3D a = (Axis3D) axis;
        origin.copy(a.origin);
        ax.copy(a.ax);
        ay.copy(a.ay);
        az.copy(a.az);
    }
}
