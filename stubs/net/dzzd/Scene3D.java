/* Stand-in for the net.dzzd 3D engine: a scene of meshes, cameras and lights. */
package net.dzzd;

import java.util.ArrayList;
import java.util.List;

import net.dzzd.access.ICamera3D;
import net.dzzd.access.IMesh3D;
import net.dzzd.access.IScene3D;
import net.dzzd.access.IScene3DLoader;
import net.dzzd.access.IScene3DObject;

final class Scene3D implements IScene3D {
    final List<Object3D> meshes = new ArrayList<>(), cameras = new ArrayList<>(), lights = new ArrayList<>();
    private final List<Scene3DLoader> monitored = new ArrayList<>();
    private Object3D camera;

    public void setScene3DLoader(IScene3DLoader loader) {
        monitored.add((Scene3DLoader) loader);
    }

    /** Moves the objects of each finished loader into the scene. */
    public void updateMonitoredSceneObjects() {
        for (Scene3DLoader loader : new ArrayList<>(monitored)) {
            if (!loader.finished)
                continue;
            meshes.addAll(loader.meshes);
            cameras.addAll(loader.cameras);
            lights.addAll(loader.lights);
            monitored.remove(loader);
        }
    }

    public int getNbMonitoredSceneObject() {
        return monitored.size();
    }

    private static Object3D byName(List<Object3D> objects, String name) {
        for (Object3D o : objects)
            if (o.name.equals(name))
                return o;
        return null;
    }

    public IMesh3D getMesh3DByName(String name) {
        return byName(meshes, name);
    }

    public IScene3DObject getLight3DById(int id) {
        return lights.get(id);
    }

    public void setCurrentCamera3DByName(String name) {
        camera = byName(cameras, name);
    }

    public ICamera3D getCurrentCamera3D() {
        return camera;
    }

    public void setScene3DObjectToWorld() {
        for (List<Object3D> objects : List.of(meshes, cameras, lights))
            for (Object3D o : objects)
                o.toWorld();
    }

    /** The stand-in renderer projects through the camera itself. */
    public void setScene3DObjectToCamera() {}
}
