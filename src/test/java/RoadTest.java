/*
 * Inits a Road through Page, then checks what init set up on the engine, using the engine's
 * interfaces and, where they give nothing back, reflection on the stub engine's fields. Init must
 * load the seven named meshes and make the sky not solid. It must also set the first light's
 * rotation, the current camera with its field of view and aspect, and a render canvas added to
 * Road at the page's size. The test ends by checking that start runs the game only once: after the
 * game is stopped, a second start leaves it stopped.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.lang.reflect.Field;

import net.dzzd.access.IPoint3D;
import net.dzzd.access.IRender2D;
import net.dzzd.access.IScene3D;
import net.dzzd.access.IScene3DObject;

import org.junit.Test;

public class RoadTest {

    /** What Road set on the engine that the engine's interfaces don't give back. */
    private static Object engineField(Object object, String name) throws Exception {
        // getDeclaredField searches only the object's own class, not its superclasses, and throws
        // NoSuchFieldException when the field is not declared there.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    @Test
    public void initLoadsOneSceneAndOnlyTheFirstStartStartsTheGame() throws Exception {
        Road road = Page.road();
        try {
            IScene3D scene = road.mainGame.scene;
            for (String name : new String[] {"ROAD", "CAR", "WFL", "WFR", "WBL", "WBR", "SKY"})
                assertNotNull(name, scene.getMesh3DByName(name));
            assertEquals(false, engineField(scene.getMesh3DByName("SKY"), "solid"));

            IPoint3D light = ((IScene3DObject) scene.getLight3DById(0)).getRotation();
            assertEquals(-0.8, light.getX(), 0);
            assertEquals(0.5, light.getY(), 0);

            // Camera01 stands at (0, 100, -300) in ROAD.3DS.
            assertSame(scene.getCurrentCamera3D(), road.mainGame.camera);
            assertEquals(-300, road.mainGame.camera.getPosition().getZ(), 1e-3);
            assertEquals(60.0, engineField(road.mainGame.camera, "fov"));
            // 640 / 480.0 is about 1.333, the page's width over its height.
            assertEquals(640 / 480.0, engineField(road.mainGame.camera, "zoomY"));

            Canvas canvas = ((IRender2D) road.mainGame.render).getCanvas();
            assertSame(road, canvas.getParent());
            assertEquals(640, canvas.getWidth());
            assertEquals(480, canvas.getHeight());

            road.start();
            assertTrue(road.mainGame.mustRun);
            road.mainGame.stop();
            road.start();
            assertFalse(road.mainGame.mustRun);
        } finally {
            // Destroying in finally tears the road down even when an assertion fails.
            road.destroy();
        }
    }
}
