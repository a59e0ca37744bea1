/* Stand-in for the net.dzzd 3D engine: only what the game calls. */
package net.dzzd.access;

public interface IScene3DLoader {
    void loadScene3D(String baseURL, String fileName);
}
