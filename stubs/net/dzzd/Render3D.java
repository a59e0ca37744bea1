/*
 * Stand-in for the net.dzzd 3D engine's software renderer: draws each mesh's triangles as
 * outlines and a mark at each mesh's position, and keeps the keys held on its canvas.
 */
package net.dzzd;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.dzzd.access.ICamera3D;
import net.dzzd.access.IDirectInput;
import net.dzzd.access.IRender2D;
import net.dzzd.access.IRender3D;
import net.dzzd.access.IScene3D;

/**
 * Lights are never read and faces are only outlined, so the light that Road sets has no visible
 * effect here, unlike the engine's software renderer, which fills and shades faces.
 */
final class Render3D extends KeyAdapter implements IRender3D, IRender2D, IDirectInput {
    private static final double NEAR = 1;
    private final Canvas canvas = new Canvas();
    private final Set<Integer> keys = ConcurrentHashMap.newKeySet();
    private final Point3D right = new Point3D(), up = new Point3D(), forward = new Point3D();
    private BufferedImage image;
    private Object3D camera;
    private double focalX, focalY;

    Render3D() {
        canvas.addKeyListener(this);
    }

    public void keyPressed(KeyEvent e) { keys.add(e.getKeyCode()); }
    public void keyReleased(KeyEvent e) { keys.remove(e.getKeyCode()); }
    public boolean isKey(int keyCode) { return keys.contains(keyCode); }
    public IDirectInput getDirectInput() { return this; }
    public Canvas getCanvas() { return canvas; }
    public int getWidth() { return canvas.getWidth(); }
    public int getHeight() { return canvas.getHeight(); }
    public void setCamera3D(ICamera3D camera) { this.camera = (Object3D) camera; }

    public void setSize(int width, int height) {
        canvas.setSize(width, height);
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    }

    /** A world point in camera space: X right, Y up, Z forward. */
    private Point3D toCamera(Point3D p) {
        Point3D r = new Point3D().copy(p).sub(camera.axis.origin);
        return new Point3D(r.dot(right), r.dot(up), r.dot(forward));
    }

    private int screenX(Point3D p) { return (int) (image.getWidth() / 2 + p.x * focalX / p.z); }
    private int screenY(Point3D p) { return (int) (image.getHeight() / 2 - p.y * focalY / p.z); }

    /** Draws an edge given in camera space, clipped at the near plane. */
    private void line(Graphics g, Point3D a, Point3D b) {
        if (a.z < NEAR && b.z < NEAR)
            return;
        if (a.z < NEAR)
            a = new Point3D().copy(b).sub(a).mul((NEAR - a.z) / (b.z - a.z)).add(a);
        if (b.z < NEAR)
            b = new Point3D().copy(a).sub(b).mul((NEAR - b.z) / (a.z - b.z)).add(b);
        g.drawLine(screenX(a), screenY(a), screenX(b), screenY(b));
    }

    public void renderScene3D(IScene3D scene) {
        right.copy(camera.axis.ax).sub(camera.axis.origin);
        up.copy(camera.axis.ay).sub(camera.axis.origin);
        forward.copy(camera.axis.az).sub(camera.axis.origin);
        // The FOV spans the width; the height spans that field divided by zoomY.
        focalX = image.getWidth() / 2.0 / Math.tan(Math.toRadians(camera.fov) / 2);
        focalY = focalX * camera.zoomY * image.getHeight() / image.getWidth();
        Graphics g = image.getGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        for (Object3D mesh : ((Scene3D) scene).meshes) {
            Point3D[] view = new Point3D[mesh.world.length];
            for (int i = 0; i < view.length; i++)
                view[i] = toCamera(mesh.world[i]);
            g.setColor(Color.GREEN);
            for (int f = 0; f < mesh.faces.length; f += 3)
                for (int i = 0; i < 3; i++)
                    line(g, view[mesh.faces[f + i]], view[mesh.faces[f + (i + 1) % 3]]);
            Point3D p = toCamera(mesh.position);
            g.setColor(Color.YELLOW);
            if (p.z >= NEAR)
                g.fillRect(screenX(p) - 2, screenY(p) - 2, 5, 5);
        }
        g.dispose();
        g = canvas.getGraphics();
        if (g != null) {
            g.drawImage(image, 0, 0, null);
            g.dispose();
        }
    }
}
