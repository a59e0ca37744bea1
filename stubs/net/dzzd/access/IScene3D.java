/* Stand-in for the net.dzzd 3D engine: only what the game calls. */
package net.dzzd.access;

public interface IScene3D {
    void setScene3DLoader(IScene3DLoader loader);
    void updateMonitoredSceneObjects();
    int getNbMonitoredSceneObject();
    IMesh3D getMesh3DByName(String name);
    IScene3DObject getLight3DById(int id);
    void setCurrentCamera3DByName(String name);
    ICamera3D getCurrentCamera3D();
    void setScene3DObjectToWorld();
    void setScene3DObjectToCamera();
}
