/*
 * Stand-in for the net.dzzd 3D engine: a sphere moved against the triangles of the scene's solid
 * meshes. Only the triangles' faces are tested, not their edges and corners.
 */
package net.dzzd;

import net.dzzd.access.IScene3D;
import net.dzzd.access.ISolidSphere3D;

final class SolidSphere3D implements ISolidSphere3D {
    private final Point3D source = new Point3D(), destination = new Point3D();
    private double radius;
    private Scene3D scene;
    private boolean impact;

    public void setRadius(double radius) { this.radius = radius; }
    public void setScene3D(IScene3D scene) { this.scene = (Scene3D) scene; }
    public Point3D getSource() { return source; }
    public Point3D getDestination() { return destination; }
    public boolean isImpact() { return impact; }

    public ISolidSphere3D moveSlide(int nbLoop) {
        return moveBounce(nbLoop, 0);
    }

    /**
     * Moves the centre toward the destination until it first touches a triangle; the rest of the
     * move, less (1 + bounce) times its part along the triangle's normal, is the new destination.
     */
    public ISolidSphere3D moveBounce(int nbLoop, double bounce) {
        impact = false;
        for (int loop = 0; loop < nbLoop; loop++) {
            Point3D move = new Point3D().copy(destination).sub(source), normal = null;
            double first = 1;
            for (Object3D mesh : scene.meshes)
                for (int f = 0; mesh.solid && f < mesh.faces.length; f += 3) {
                    Point3D a = mesh.world[mesh.faces[f]], b = mesh.world[mesh.faces[f + 1]], c = mesh.world[mesh.faces[f + 2]];
                    Point3D n = new Point3D().copy(b).sub(a).cross(new Point3D().copy(c).sub(a)).normalize();
                    double from = new Point3D().copy(source).sub(a).dot(n), to = new Point3D().copy(destination).sub(a).dot(n);
                    if (from < 0) {
                        n.mul(-1);
                        from = -from;
                        to = -to;
                    }
                    if (to >= from || to >= radius)
                        continue;
                    double t = from <= radius ? 0 : (from - radius) / (from - to);
                    // Where the sphere touches the plane: its centre at t, less its distance along n.
                    Point3D touch = new Point3D().copy(move).mul(t).add(source).sub(new Point3D().copy(n).mul(from + (to - from) * t));
                    if (t < first && inside(a, b, c, touch, n)) {
                        first = t;
                        normal = n;
                    }
                }
            if (normal == null) {
                source.copy(destination);
                break;
            }
            impact = true;
            source.add(move.mul(first));
            move.copy(destination).sub(source);
            destination.copy(source).add(move.sub(normal.mul((1 + bounce) * move.dot(normal))));
        }
        return this;
    }

    private static double side(Point3D a, Point3D b, Point3D p, Point3D n) {
        return new Point3D().copy(b).sub(a).cross(new Point3D().copy(p).sub(a)).dot(n);
    }

    private static boolean inside(Point3D a, Point3D b, Point3D c, Point3D p, Point3D n) {
        double ab = side(a, b, p, n), bc = side(b, c, p, n), ca = side(c, a, p, n), e = 1e-6;
        return ab >= -e && bc >= -e && ca >= -e || ab <= e && bc <= e && ca <= e;
    }
}
