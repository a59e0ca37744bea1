/* Stand-in for the net.dzzd 3D engine: one class for meshes, cameras and lights. */
package net.dzzd;

import net.dzzd.access.ICamera3D;
import net.dzzd.access.IMesh3D;
import net.dzzd.access.IRender3DMode;

final class Object3D implements IMesh3D, ICamera3D, IRender3DMode {
    final String name;
    final Point3D position = new Point3D(), rotation = new Point3D();
    final Axis3D axis = new Axis3D();
    /** Local vertices, three vertex indices a triangle, and the vertices in world space. */
    Point3D[] vertices = {};
    int[] faces = {};
    Point3D[] world = {};
    boolean solid = true;
    double fov = 60, zoomY = 1;
    int disabledModes;

    Object3D(String name) {
        this.name = name;
    }

    public Point3D getPosition() { return position; }
    public Point3D getRotation() { return rotation; }
    public Axis3D getAxis3D() { return axis; }
    public void setSolid(boolean solid) { this.solid = solid; }
    public void setFOV(double fov) { this.fov = fov; }
    public void setZoomY(double zoomY) { this.zoomY = zoomY; }
    public IRender3DMode getRender3DMode() { return this; }

    /** The stand-in renderer has one mode; the flags are only kept. */
    public void disableRender3DMode(int mode) {
        disabledModes |= mode;
    }

    public void zoom(double sx, double sy, double sz) {
        for (Point3D v : vertices)
            v.set(v.x * sx, v.y * sy, v.z * sz);
    }

    /** Turns a local point about X, then Z, then Y, and adds the position. */
    Point3D toWorld(Point3D p, Point3D out) {
        double cx = Math.cos(rotation.x), sx = Math.sin(rotation.x), cz = Math.cos(rotation.z), sz = Math.sin(rotation.z);
        double y = p.y * cx + p.z * sx, z = p.z * cx - p.y * sx;
        out.set(p.x * cz + y * sz, y * cz - p.x * sz, z);
        out.rotateY(rotation.y);
        return out.add(position);
    }

    /** Recomputes the axis and the world vertices from the position and rotation. */
    void toWorld() {
        axis.origin.copy(position);
        toWorld(new Point3D(1, 0, 0), axis.ax);
        toWorld(new Point3D(0, 1, 0), axis.ay);
        toWorld(new Point3D(0, 0, 1), axis.az);
        world = new Point3D[vertices.length];
        for (int i = 0; i < vertices.length; i++)
            world[i] = toWorld(vertices[i], new Point3D());
    }
}
