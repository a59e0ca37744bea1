/* Stand-in for the net.dzzd 3D engine: only what the game calls. */
package net.dzzd.access;

public interface IPoint3D {
    double getX();
    double getY();
    double getZ();
    void setX(double x);
    void setY(double y);
    void setZ(double z);
    void set(double x, double y, double z);
    IPoint3D copy(IPoint3D p);
    IPoint3D add(IPoint3D p);
    IPoint3D sub(IPoint3D p);
    IPoint3D mul(double d);
    IPoint3D div(double d);
    /** this = this x p */
    IPoint3D cross(IPoint3D p);
    IPoint3D normalize();
    double norm();
    double length();
    /** x' = x*cos a - z*sin a, z' = x*sin a + z*cos a */
    void rotateY(double a);
}
