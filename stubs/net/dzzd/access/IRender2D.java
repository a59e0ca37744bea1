/* Stand-in for the net.dzzd 3D engine: only what the game calls. */
package net.dzzd.access;

public interface IRender2D {
    void setSize(int width, int height);
    int getWidth();
    int getHeight();
    java.awt.Canvas getCanvas();
    IDirectInput getDirectInput();
}
