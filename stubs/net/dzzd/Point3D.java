/* Stand-in for the net.dzzd 3D engine: a mutable point. */
package net.dzzd;

import net.dzzd.access.IPoint3D;

final class Point3D implements IPoint3D {
    double x, y, z;

    Point3D() {}

    Point3D(double x, double y, double z) {
        set(x, y, z);
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public void setX(double x) { this.x = x; }
    public void setY(double y) { this.y = y; }
    public void setZ(double z) { this.z = z; }

    public void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Point3D copy(IPoint3D p) {
        set(p.getX(), p.getY(), p.getZ());
        return this;
    }

    public Point3D add(IPoint3D p) {
        set(x + p.getX(), y + p.getY(), z + p.getZ());
        return this;
    }

    public Point3D sub(IPoint3D p) {
        set(x - p.getX(), y - p.getY(), z - p.getZ());
        return this;
    }

    public Point3D mul(double d) {
        set(x * d, y * d, z * d);
        return this;
    }

    public Point3D div(double d) {
        return mul(1 / d);
    }

    public Point3D cross(IPoint3D p) {
        set(y * p.getZ() - z * p.getY(), z * p.getX() - x * p.getZ(), x * p.getY() - y * p.getX());
        return this;
    }

    public Point3D normalize() {
        return div(length());
    }

    double dot(IPoint3D p) {
        return x * p.getX() + y * p.getY() + z * p.getZ();
    }

    public double norm() {
        return Math.sqrt(dot(this));
    }

    public double length() {
        return norm();
    }

    public void rotateY(double a) {
        set(x * Math.cos(a) - z * Math.sin(a), y, x * Math.sin(a) + z * Math.cos(a));
    }
}
