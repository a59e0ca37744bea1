/* Stand-in for the net.dzzd 3D engine: only what the game calls. */
package net.dzzd.access;

public interface IRender3D {
    void setCamera3D(ICamera3D camera);
    void renderScene3D(IScene3D scene);
}
