/* Stand-in for the net.dzzd 3D engine: only what the game calls. */
package net.dzzd.access;

public interface IScene3DObject {
    IPoint3D getPosition();
    /** Radians about X, Y and Z: a local point turns about X, then Z, then Y. */
    IPoint3D getRotation();
    IAxis3D getAxis3D();
}
