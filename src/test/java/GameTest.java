import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import net.dzzd.access.IAxis3D;
import net.dzzd.access.IPoint3D;
import net.dzzd.access.IRender2D;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * MainGame's logic and the Car it moves, on the scene that Road loads, with MainGame's clock set
 * by the test and keys pressed on the render canvas.
 */
public class GameTest {
    private Road road;
    private MainGame game;
    /**
     * Only the differences between times count; the timer below reads this field, so moving it
     * moves the game's clock.
     */
    private long now = 1000;

    @Before
    public void load() {
        road = Page.road();
        game = road.mainGame;
        game.timer = () -> now;
    }

    @After
    public void close() {
        road.destroy();
    }

    private void key(int keyCode, boolean held) {
        // AWT hands a focused canvas's key events to its listeners; a test's canvas has no focus.
        Canvas canvas = ((IRender2D) game.render).getCanvas();
        // The event's time is the test clock, with no modifiers.
        KeyEvent event = new KeyEvent(canvas, held ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED,
            now, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
        // Calls the listeners directly, the renderer's key set among them.
        for (KeyListener listener : canvas.getKeyListeners())
            if (held)
                listener.keyPressed(event);
            else
                listener.keyReleased(event);
    }

    /** Runs n logic steps of 15 ms, one a call. */
    private void steps(int n) {
        for (int i = 0; i < n; i++) {
            now += 15;
            // Each 15 ms step makes doLogic report exactly one step.
            assertEquals(1, game.doLogic());
        }
    }

    private IPoint3D position(String mesh) {
        return game.scene.getMesh3DByName(mesh).getPosition();
    }

    /** The car's speed in one more step, read off its wheels, which spin by -0.1 * speed a step. */
    private double speedOfStep() {
        double spin = game.scene.getMesh3DByName("WFL").getRotation().getX();
        steps(1);
        // For example, a spin that drops by 0.1 in one step gives a speed of 1.0, the top speed.
        return (spin - game.scene.getMesh3DByName("WFL").getRotation().getX()) / 0.1;
    }

    /** The steering: the front wheels turn by -turn from the car. */
    private double turn() {
        return game.scene.getMesh3DByName("CAR").getRotation().getY()
            - game.scene.getMesh3DByName("WFL").getRotation().getY();
    }

    private double distanceIn(int n) {
        double x = position("CAR").getX(), z = position("CAR").getZ();
        steps(n);
        // Distance in the X-Z plane only; height is left out.
        return Math.hypot(position("CAR").getX() - x, position("CAR").getZ() - z);
    }

    @Test
    public void upDrivesForwardOnTheRoadRightTurnsRightAndNoKeySlows() {
        // The first call only starts the clock and runs no step.
        game.doLogic();
        key(KeyEvent.VK_UP, true);
        steps(100);
        // The wheels, spheres of radius 8, rest on the road at height 0.
        assertEquals(8, position("CAR").getY(), 0.5);
        // The road runs along Z at X = 0, and the car stays within 1 of it.
        assertEquals(0, position("CAR").getX(), 1);
        assertTrue(position("CAR").getZ() > 500);

        key(KeyEvent.VK_RIGHT, true);
        steps(30);
        IAxis3D axis = game.scene.getMesh3DByName("CAR").getAxis3D();
        // The car's Z axis tip has moved more than 0.5 toward +X, so its heading has turned right.
        assertTrue(axis.getAZ().getX() - axis.getOrigin().getX() > 0.5);
        assertEquals(8, position("CAR").getY(), 0.5);

        key(KeyEvent.VK_UP, false);
        key(KeyEvent.VK_RIGHT, false);
        double coasting = distanceIn(10);
        steps(40);
        // With no key held, the distance covered in 10 steps halves within 50 steps.
        assertTrue(distanceIn(10) < coasting / 2);
    }

    @Test
    public void logicRunsSteadyStepsOf15MsAndCarriesTheRest() {
        // The first call starts the clock: no step, and the car is still at its loaded height of
        // 10.
        assertEquals(0, game.doLogic());
        assertEquals(10, position("CAR").getY(), 0);
        now += 14;
        // 14 ms is less than a step, so nothing runs and the 14 ms carries over.
        assertEquals(0, game.doLogic());
        now += 33;
        // 14 + 33 = 47 ms makes 3 steps, and 2 ms carry over.
        assertEquals(3, game.doLogic());
        now += 13;
        // 2 + 13 = 15 ms makes one step.
        assertEquals(1, game.doLogic());

        IPoint3D camera = game.camera.getPosition();
        // The camera stays 100 above the followed point, and the sky is centred on the camera.
        assertEquals(game.follow.getY() + 100, camera.getY(), 1e-9);
        assertEquals(camera.getX(), position("SKY").getX(), 0);
        assertEquals(camera.getY(), position("SKY").getY(), 0);
        assertEquals(camera.getZ(), position("SKY").getZ(), 0);
    }

    @Test
    public void carSpeedAndTurnRules() {
        game.doLogic();
        key(KeyEvent.VK_UP, true);
        assertEquals("Up from a standstill", 0.1, speedOfStep(), 1e-9);
        steps(30);
        // After 31 more steps, the speed is held at the top speed of 1.0.
        assertEquals("top speed", 1.0, speedOfStep(), 1e-9);

        key(KeyEvent.VK_UP, false);
        key(KeyEvent.VK_DOWN, true);
        // Down while moving forward stops the car in one step; only then does it reverse at -0.3.
        assertEquals("Down while moving forward", 0, speedOfStep(), 1e-9);
        assertEquals("reverse", -0.3, speedOfStep(), 1e-9);
        key(KeyEvent.VK_DOWN, false);
        key(KeyEvent.VK_UP, true);
        // Up from reverse goes straight to 0.1.
        assertEquals("Up from reverse", 0.1, speedOfStep(), 1e-9);

        key(KeyEvent.VK_RIGHT, true);
        steps(10);
        assertEquals(0.05 * Math.PI, turn(), 1e-9);
        key(KeyEvent.VK_RIGHT, false);
        key(KeyEvent.VK_LEFT, true);
        steps(20);
        // 20 steps of Left from 0.05 pi end at -0.05 pi.
        assertEquals(-0.05 * Math.PI, turn(), 1e-9);
    }
}
