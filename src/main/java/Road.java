/*
 * Applet entry point for the driving demo. init loads the road, car and sky models into one scene
 * and blocks until loading finishes. It then builds a software renderer the size of the applet,
 * sets the camera and sky, creates the MainGame and adds the render canvas. start starts the game
 * only on its first call, and destroy stops it.
 */
import java.awt.Graphics;

import net.dzzd.DzzD;
import net.dzzd.DzzDApplet;
import net.dzzd.access.ICamera3D;
import net.dzzd.access.IMesh3D;
import net.dzzd.access.IRender2D;
import net.dzzd.access.IRender3D;
import net.dzzd.access.IScene3D;
import net.dzzd.access.IScene3DLoader;

public final class Road  extends DzzDApplet
{

    private int  startCount = 0;


	MainGame mainGame;

    public void init() {
        // Set before loadGame creates any DzzD objects.
        DzzD.extensionBaseURL = getBaseURL() + "LIB/";
		loadGame();
    }

    public void start() {    	
    	System.out.println("Start : " + Thread.currentThread());
        // Only the first start call launches the game; later calls do nothing.
        if(startCount++ == 0)
				startGame();
    }

    public void destroy() {
    	System.out.println("Destroy : " + Thread.currentThread());
		if(mainGame!=null)
		mainGame.stop();
		mainGame = null;
    }


	public void loadGame()  {
		IScene3DLoader sceneLoaderRoad = DzzD.newScene3DLoader();
		sceneLoaderRoad.loadScene3D(getBaseURL() + "ROAD/", "ROAD.3DS");

		IScene3DLoader sceneLoaderCar = DzzD.newScene3DLoader();	
		sceneLoaderCar.loadScene3D(getBaseURL() + "ROAD/", "CAR.3DS");
		
		IScene3DLoader sceneLoaderSky = DzzD.newScene3DLoader();	
		sceneLoaderSky.loadScene3D(getBaseURL() + "ROAD/", "SKY.3DS");




		IScene3D scene = DzzD.newScene3D();
		// All three loaders feed the one scene, which is polled below until no object is still
		// monitored.
		scene.setScene3DLoader(sceneLoaderRoad);
		scene.setScene3DLoader(sceneLoaderCar);
		scene.setScene3DLoader(sceneLoaderSky);

		System.out.print("loading ");

		// Polls every 200 ms and holds init until loading is done; if loading never finishes, init
		// never returns.
		do
		{
			System.out.print(".");
			scene.updateMonitoredSceneObjects();	
			DzzD.sleep(200);
			Thread.yield();



		} while(scene.getNbMonitoredSceneObject()!=0);
		
		System.out.println("");
		System.out.println("finished");



		IRender3D render = DzzD.newRender3D(getClass(), "SOFT", null);
		
		
		scene.getLight3DById(0).getRotation().set(-0.8, 0.5, 0);


		((IRender2D)render).setSize(getWidth(), getHeight());
		
		scene.setCurrentCamera3DByName("Camera01");
		ICamera3D camera = scene.getCurrentCamera3D();
		// Vertical zoom is the aspect ratio, e.g. 640 by 480 gives about 1.333.
		camera.setZoomY(((IRender2D)render).getWidth() / (double)((IRender2D)render).getHeight());
		camera.setFOV(60.0);


		IMesh3D sky = scene.getMesh3DByName("SKY");
		if(sky != null) {
			sky.zoom(10000,10000,10000);
			sky.getRender3DMode().disableRender3DMode(9);
			sky.setSolid(false);
		} // if



		render.setCamera3D(scene.getCurrentCamera3D());

		// Created after the camera is chosen, because the MainGame constructor reads the current
		// camera and builds the Car from the named meshes.
		mainGame = new MainGame(scene,render);

		// Set the 2D component to the Applet

		((IRender2D)render).getCanvas().setLocation(0,0);

		add(((IRender2D)render).getCanvas());
	}



	public void startGame() {
		mainGame.start();
	}



    /**
     * Both are empty, so AWT's default update neither clears nor paints over the render canvas.
     */
    public void paint(Graphics g)  {}
    public void update(Graphics g) {}

}
