/* Stand-in for the net.dzzd 3D engine: only what the game calls. */
package net.dzzd.access;

public interface ICamera3D extends IScene3DObject {
    /** Degrees across the width of the view. */
    void setFOV(double fov);
    /** Width to height ratio of the view. */
    void setZoomY(double zoomY);
}
