/*
 * Runs the game on its own thread: each loop iteration waits until at least one fixed 15 ms logic
 * step has run, then renders one frame. doLogic polls the keyboard and runs one car step for each
 * whole 15 ms of timer time that has passed, carrying the remainder forward. After each step it
 * eases a follow point toward the car and aims the camera at that point. start and stop share the
 * volatile mustRun flag.
 */
import net.dzzd.DzzD;
import net.dzzd.access.ICamera3D;
import net.dzzd.access.IDirectInput;
import net.dzzd.access.IPoint3D;
import net.dzzd.access.IRender2D;
import net.dzzd.access.IRender3D;
import net.dzzd.access.IScene3D;
import net.dzzd.access.IScene3DObject;
import net.dzzd.access.ITimer;

public class MainGame implements Runnable {
	IRender3D render;
	IScene3D  scene;
	ICamera3D camera;
	IDirectInput input;

	public ITimer    	timer;

	/**
	 * Volatile so a stop call from another thread ends the loop; the iteration already running
	 * still finishes.
	 */
	volatile boolean mustRun;



	private Car testCar;

	public MainGame(IScene3D scene,IRender3D render) {
		mustRun=false;
		timer=DzzD.newTimer();	
		this.render = render;
		this.scene = scene;
		// The renderer must also implement IRender2D, or this cast throws.
		input = ((IRender2D)this.render).getDirectInput();
		camera = this.scene.getCurrentCamera3D();

		testCar = new Car(scene);	

		IScene3DObject car = scene.getMesh3DByName("CAR");
		// Starting at the car's position keeps the camera from sweeping in from elsewhere.
		follow.copy(car.getPosition());

	}


	IPoint3D follow = DzzD.newPoint3D();
	public void run()  {

		while(mustRun) {
			scene.setScene3DObjectToWorld();

			while(doLogic()==0) DzzD.sleep(1);
			renderSingleFrame();

			Thread.yield();


		}
	}

	public void start() {
		if(mustRun)return;

		mustRun=true;		
		new Thread(this).start();
	}

	public void stop() {
		mustRun=false;
	}






	// Timing related vars
	private long gameLogicRate=15;


	/**
	 * -1 marks the first call, which only records the time.
	 */
	private long gameLogicLastTime=-1;

	public int doLogic() {
		// Polled on every call, even when no step runs, so the car's speed decay follows the poll
		// rate.
		testCar.doKeyboardInput(input);
		long time=timer.getTime();
		if(gameLogicLastTime==-1) {
			gameLogicLastTime=time;
			return 0;
		}

		long delta=time-gameLogicLastTime;
		if(delta< gameLogicRate) return 0;
	     
		// Example: delta 47 runs 3 steps and advances lastTime by 45, carrying 2 ms to the next
		// call.
		int nb= (int)(delta/gameLogicRate);

		for(int i=0; i<nb; i++) {


			testCar.move(scene);


			scene.setScene3DObjectToWorld(); // also for the camera
			IScene3DObject car = scene.getMesh3DByName("CAR");
			IPoint3D temp = DzzD.newPoint3D();
			temp.copy(car.getPosition());
			temp.setY(temp.getY() + 150);
			temp.sub(follow);
			// Moves the follow point 20% of the way toward a point 150 above the car each step,
			// smoothing the camera.
			temp.mul(.2); 
			follow.add(temp);
			cameraLookAt(follow);

	
		}
		gameLogicLastTime+=nb*gameLogicRate;

		IScene3DObject sky = scene.getMesh3DByName("SKY");
		if(sky != null) {
			// Keeps the sky unrotated and centred on the camera.
			sky.getRotation().set(0, 0, 0);
			sky.getPosition().copy(camera.getPosition());

		} // if


			
		return nb;
	}





	IPoint3D localTarget = DzzD.newPoint3D();
	private void cameraLookAt(IPoint3D target) {



	    localTarget.copy(target).sub(camera.getPosition());
        double hypo = localTarget.length();	
		localTarget.mul(1/hypo);
		// Pitch is the asin of the vertical part of the unit direction to the target.
		double thY = Math.asin(localTarget.getY());


		// Get the horizontal (i.e. Y axis = 0) distance
	    localTarget.copy(target).sub(camera.getPosition());
		localTarget.setY(0);
		hypo = localTarget.length();
		localTarget.mul(1/hypo);

			// Get the horizontal rotation
		double thX = -Math.asin(localTarget.getX());

			
		// play with the sign
		// ------------------
		if(localTarget.getZ()<0) 
			thX = Math.PI - thX; 




		// set the camera
		// --------------
		camera.getRotation().set(thY, thX, 0);


		// set the distance to the centerOfAttraction
		localTarget.copy(camera.getAxis3D().getAZ()).sub(camera.getAxis3D().getOrigin()).mul((hypo-400)*0.5);
		camera.getPosition().add(localTarget);	

		// Height is pinned 100 above the follow point, which itself sits 150 above the car.
		camera.getPosition().setY(target.getY() + 100);

	}

	public void renderSingleFrame() {

		// World and then camera transforms must be updated before rendering.
		scene.setScene3DObjectToWorld();
		scene.setScene3DObjectToCamera();

		render.renderScene3D(scene);
	}




}
