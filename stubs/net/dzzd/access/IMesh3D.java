/* Stand-in for the net.dzzd 3D engine: only what the game calls. */
package net.dzzd.access;

public interface IMesh3D extends IScene3DObject {
    void setSolid(boolean solid);
    void zoom(double sx, double sy, double sz);
    IRender3DMode getRender3DMode();
}
