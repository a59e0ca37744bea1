/* Stand-in for the net.dzzd 3D engine: only what the game calls. */
package net.dzzd.access;

public interface IRender3DMode {
    void disableRender3DMode(int mode);
}
