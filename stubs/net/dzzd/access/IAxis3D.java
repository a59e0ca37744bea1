/* Stand-in for the net.dzzd 3D engine: only what the game calls. */
package net.dzzd.access;

public interface IAxis3D {
    IPoint3D getOrigin();
    /** origin + the unit forward (Z) axis, in world space */
    IPoint3D getAZ();
    void copy(IAxis3D axis);
}
