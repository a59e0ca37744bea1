/*
 * Stand-in for the net.dzzd 3D engine: reads a 3DS file on its own thread. Only the chunks the
 * game's art uses are read: named objects holding a triangle mesh, a light or a camera.
 */
package net.dzzd;

import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import net.dzzd.access.IScene3DLoader;

final class Scene3DLoader implements IScene3DLoader {
    final List<Object3D> meshes = new ArrayList<>(), cameras = new ArrayList<>(), lights = new ArrayList<>();
    volatile boolean finished;
    private Object3D mesh;

    public void loadScene3D(String baseURL, String fileName) {
        new Thread(() -> {
            try (InputStream in = new URL(baseURL + fileName).openStream()) {
                ByteBuffer b = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
                read(b, b.limit(), null);
            } catch (Exception e) {
                e.printStackTrace();
                meshes.clear();
                cameras.clear();
                lights.clear();
            }
            finished = true;
        }).start();
    }

    /** 3DS is Z-up: its point (x, y, z) is the engine's (x, z, y). */
    private static Point3D point(ByteBuffer b) {
        float x = b.getFloat(), y = b.getFloat();
        return new Point3D(x, b.getFloat(), y);
    }

    private Object3D add(List<Object3D> objects, String name) {
        Object3D o = new Object3D(name);
        objects.add(o);
        return o;
    }

    /** Reads the chunks up to end; each chunk is a u16 id and a u32 length that counts its header. */
    private void read(ByteBuffer b, int end, String name) {
        while (b.position() < end) {
            int start = b.position(), id = b.getShort() & 0xFFFF, next = start + b.getInt();
            switch (id) {
            case 0x4D4D: // main
            case 0x3D3D: // editor
                read(b, next, name);
                break;
            case 0x4000: // named object
                StringBuilder s = new StringBuilder();
                for (byte c; (c = b.get()) != 0; )
                    s.append((char) c);
                read(b, next, s.toString());
                break;
            case 0x4100: // triangle mesh, its vertices kept relative to its position
                mesh = add(meshes, name);
                read(b, next, name);
                for (Point3D v : mesh.vertices)
                    v.sub(mesh.position);
                mesh.toWorld();
                break;
            case 0x4110: // vertices
                mesh.vertices = new Point3D[b.getShort() & 0xFFFF];
                for (int i = 0; i < mesh.vertices.length; i++)
                    mesh.vertices[i] = point(b);
                break;
            case 0x4120: // faces: three vertex indices and a flag
                mesh.faces = new int[3 * (b.getShort() & 0xFFFF)];
                for (int i = 0; i < mesh.faces.length; i++) {
                    mesh.faces[i] = b.getShort() & 0xFFFF;
                    if (i % 3 == 2)
                        b.getShort();
                }
                break;
            case 0x4160: // local axes, then the position
                b.position(b.position() + 36);
                mesh.position.copy(point(b));
                break;
            case 0x4600: // light
                add(lights, name).position.copy(point(b));
                break;
            case 0x4700: // camera: position, target, bank and lens
                add(cameras, name).position.copy(point(b));
                break;
            } // switch
            b.position(next);
        }
    }
}
