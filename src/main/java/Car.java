/*
 * Simulates a car as four sphere colliders, one per wheel, held in a 30 by 30 square by distance
 * constraints, with the body and wheel meshes placed from those spheres. Each tick,
 * doKeyboardInput updates speed and turn, and move runs displace and then constraints. move then
 * rebuilds the body's position and rotation from the four sphere sources. State carries from one
 * step to the next: each wheel's force is its movement during the last step, the ground flags gate
 * grip and drive, and carAxis gives the forward direction used by the next displace.
 */
import java.awt.event.KeyEvent;

import net.dzzd.DzzD;
import net.dzzd.access.IAxis3D;
import net.dzzd.access.IDirectInput;
import net.dzzd.access.IMesh3D;
import net.dzzd.access.IPoint3D;
import net.dzzd.access.IScene3D;
import net.dzzd.access.ISolidSphere3D;

public class Car {
	/**
	 * 0.05π, about 0.157 rad, limits steering each way.
	 */
	private double maxTurn = 0.5*Math.PI/10;
	private double maxSpeed = 1.0;
	/**
	 * Reverse is capped at 30% of top speed, i.e. -0.3.
	 */
	private double minSpeed = -maxSpeed*0.3;

	private double speed = 0;
	private double turn = 0;

	private boolean speedUp = false;
	private boolean speedDown = false;
	private boolean turnLeft = false;
	private boolean turnRight = false;

	private IAxis3D pos;


	/**
	 * Colliders of radius 8, placed at the wheel meshes in the constructor.
	 */
	ISolidSphere3D wheelFrontLeft;
	ISolidSphere3D wheelFrontRight;
	ISolidSphere3D wheelBackLeft;
	ISolidSphere3D wheelBackRight;

	/**
	 * Per-wheel velocity carried between steps; move recomputes it and displace adds gravity, grip
	 * and drive to it.
	 */
	IPoint3D forceFrontLeft;
	IPoint3D forceFrontRight;
	IPoint3D forceBackLeft;
	IPoint3D forceBackRight;
	
	IPoint3D forceFrontLeftPrev;
	IPoint3D forceFrontRightPrev;
	IPoint3D forceBackLeftPrev;
	IPoint3D forceBackRightPrev;




	/**
	 * The scene must contain meshes named CAR, WFL, WFR, WBL and WBR, because the constructor
	 * calls methods on all of them right away.
	 */
	IMesh3D carMesh;
	IMesh3D meshFrontLeft;
	IMesh3D meshFrontRight;
	IMesh3D meshBackLeft;
	IMesh3D meshBackRight;



	double bounce;
	/**
	 * Multiplier applied to the force of each wheel that touched ground in the last step, so a
	 * grounded wheel keeps 98% of its motion.
	 */
	double grip;

	public Car(IScene3D scene) {

		wheelFrontLeft = DzzD.newSolidSphere3D();
		wheelFrontRight = DzzD.newSolidSphere3D();
		wheelBackLeft = DzzD.newSolidSphere3D();
		wheelBackRight = DzzD.newSolidSphere3D();

		wheelFrontLeft.setRadius(8);
		wheelFrontRight.setRadius(8);
		wheelBackLeft.setRadius(8);
		wheelBackRight.setRadius(8);

		wheelFrontLeft.setScene3D(scene);
		wheelFrontRight.setScene3D(scene);
		wheelBackLeft.setScene3D(scene);
		wheelBackRight.setScene3D(scene);

		forceFrontLeft = DzzD.newPoint3D();
		forceFrontRight = DzzD.newPoint3D();
		forceBackLeft = DzzD.newPoint3D();
		forceBackRight = DzzD.newPoint3D();
		

		forceFrontLeftPrev = DzzD.newPoint3D();
		forceFrontRightPrev = DzzD.newPoint3D();
		forceBackLeftPrev = DzzD.newPoint3D();
		forceBackRightPrev = DzzD.newPoint3D();


		carMesh = scene.getMesh3DByName("CAR");
		meshFrontLeft = scene.getMesh3DByName("WFL");
		meshFrontRight = scene.getMesh3DByName("WFR");
		meshBackLeft = scene.getMesh3DByName("WBL");
		meshBackRight = scene.getMesh3DByName("WBR");

		carMesh.setSolid(false);
		meshFrontLeft.setSolid(false);
		meshFrontRight.setSolid(false);
		meshBackLeft.setSolid(false);
		meshBackRight.setSolid(false);

		wheelFrontLeft.getSource().copy(meshFrontLeft.getPosition());
		wheelFrontRight.getSource().copy(meshFrontRight.getPosition());
		wheelBackLeft.getSource().copy(meshBackLeft.getPosition());
		wheelBackRight.getSource().copy(meshBackRight.getPosition());

		// With destination equal to source, the spheres start with no pending offset.
		wheelFrontLeft.getDestination().copy(wheelFrontLeft.getSource());
		wheelFrontRight.getDestination().copy(wheelFrontRight.getSource());
		wheelBackLeft.getDestination().copy(wheelBackLeft.getSource());
		wheelBackRight.getDestination().copy(wheelBackRight.getSource());

		// Added to every wheel force each step.
		gravity.set(0, -0.18, 0);

		bounce = 0;
		grip = 0.98;
	}








	boolean anyGround = false;
	public void doKeyboardInput(IDirectInput input) {
		// Flags are cleared on every call, so only keys held at this poll count; right wins when
		// both turn keys are held.
		speedUp = false;
		speedDown = false;
		turnLeft = false;
		turnRight = false;

		if(input.isKey(KeyEvent.VK_UP))
			speedUp = true;
		if(input.isKey(KeyEvent.VK_DOWN))
			speedDown = true;
		if(input.isKey(KeyEvent.VK_RIGHT))
			turnRight = true;
		if(input.isKey(KeyEvent.VK_LEFT))
			turnLeft = true;

		// Decays 5% per call, and this runs once per poll rather than once per physics step.
		speed *= 0.95;
		if(turnRight)
			turn += 0.03;
		else if(turnLeft)
			turn -= 0.03;
		else
			turn *= 0.05;

		// From a stop or from reverse, speed jumps to 0.1; otherwise it adds 0.1, up to the 1.0
		// cap.
		if(speedUp)
			if(speed <= 0)
				speed = maxSpeed*0.1;
			else
				speed += maxSpeed*0.1;
		// Braking while moving forward stops dead; otherwise it subtracts 0.5, which the clamp
		// below limits to -0.3.
		if(speedDown)
			if(speed > 0)
				speed = 0;
			else
				speed -= 0.5;

		// Clamping happens after the step, e.g. 0.15 + 0.03 = 0.18 is cut to 0.157.
		if(turn > maxTurn)
			turn = maxTurn; 
		if(turn < -maxTurn)
			turn = -maxTurn;

		if(speed > maxSpeed)
			speed = maxSpeed;
		if(speed < minSpeed)
			speed = minSpeed;
	}


	/**
	 * Scratch vectors shared by setDistance, move and displace; none of their values is relied on
	 * between calls.
	 */
	IPoint3D tmp = DzzD.newPoint3D();
	IPoint3D tmp2 = DzzD.newPoint3D();

	/**
	 * This moves both destinations along the source line by 30% of the length error each, so each
	 * call closes 60% of the error. Example: sources 40 apart with distance 30 move each end 3
	 * inward. The sources must not coincide, because their distance is the divisor.
	 */
	private void setDistance(IPoint3D fromSource, IPoint3D toSource, IPoint3D fromDest, IPoint3D toDest, double distance) {

		tmp2.copy(fromSource);
		tmp2.sub(toSource);
		double actualDistance = tmp2.norm();
		
		tmp2.mul(distance/actualDistance - 1);
		tmp2.mul(0.3);
		// Because from and to move by equal and opposite amounts, the midpoint between the two
		// ends is preserved.
		fromDest.add(tmp2);
		toDest.sub(tmp2);
	}
	IPoint3D gravity = DzzD.newPoint3D();
	/**
	 * Copy of the body's axis saved at the end of move; displace reads its Z direction as forward
	 * on the next step.
	 */
	IAxis3D carAxis = DzzD.newAxis3D();
	double time = 0;


	IPoint3D axisX = DzzD.newPoint3D();
	IPoint3D axisY = DzzD.newPoint3D();
	IPoint3D axisZ = DzzD.newPoint3D();
	public void move(IScene3D scene) {
		displace(scene);
		constraints(scene);

		double yScale = 1;


		// The source minus the mesh position, which was copied from the source at the end of the
		// last step, gives how far each wheel moved this step; this becomes its carried velocity.
		forceFrontLeft.copy(wheelFrontLeft.getSource()).sub(meshFrontLeft.getPosition()).mul(yScale);
		forceFrontRight.copy(wheelFrontRight.getSource()).sub(meshFrontRight.getPosition()).mul(yScale);
		forceBackLeft.copy(wheelBackLeft.getSource()).sub(meshBackLeft.getPosition()).mul(yScale);
		forceBackRight.copy(wheelBackRight.getSource()).sub(meshBackRight.getPosition()).mul(yScale);

		meshFrontLeft.getPosition().copy(wheelFrontLeft.getSource());
		meshFrontRight.getPosition().copy(wheelFrontRight.getSource());
		meshBackLeft.getPosition().copy(wheelBackLeft.getSource());
		meshBackRight.getPosition().copy(wheelBackRight.getSource());


		// Front midpoint minus back midpoint gives the forward direction.
		tmp.copy(wheelFrontLeft.getSource());
		tmp.add(wheelFrontRight.getSource());
		tmp.div(2);
		axisZ.copy(tmp);

		tmp.copy(wheelBackLeft.getSource());
		tmp.add(wheelBackRight.getSource());
		tmp.div(2);
		axisZ.sub(tmp);


		// Right-side midpoint minus left-side midpoint gives the sideways direction.
		tmp.copy(wheelFrontRight.getSource());
		tmp.add(wheelBackRight.getSource());
		tmp.div(2);
		axisX.copy(tmp);

		tmp.copy(wheelFrontLeft.getSource());
		tmp.add(wheelBackLeft.getSource());
		tmp.div(2);
		axisX.sub(tmp);


		axisY.copy(axisZ).cross(axisX);
		// Recomputing Z from X and Y makes the three axes mutually perpendicular even when the
		// wheel square is skewed.
		axisZ.copy(axisX).cross(axisY);

		axisX.normalize();
		axisY.normalize();
		axisZ.normalize();

		double axis3x0 = axisX.getX(); 	
		double axis3x1 = axisX.getY(); 	
		double axis3x2 = axisX.getZ(); 	
		double axis3y0 = axisY.getX(); 	
		double axis3y1 = axisY.getY(); 	
		double axis3y2 = axisY.getZ(); 	
		double axis3z0 = axisZ.getX(); 	
		double axis3z1 = axisZ.getY(); 	
		double axis3z2 = axisZ.getZ(); 	

		
	    double thX, thY, thZ;   
		// The axis is already unit length; the clamps keep rounding from pushing asin or acos
		// outside [-1, 1] and returning NaN. Example: X axis (0.8, 0.6, 0) gives fixZ -0.6 and thZ
		// about -0.64.
		double fixZ = -axis3x1/Math.sqrt(axis3x0*axis3x0 + axis3x1*axis3x1 + axis3x2*axis3x2);	
		if(fixZ > 1)
			fixZ = 1;
		if(fixZ < -1)
			fixZ = -1;
		thZ = Math.asin(fixZ);
	
	
		// Horizontal length of the X axis
		double fixY = Math.sqrt(axis3x0*axis3x0 + axis3x2*axis3x2);
		if(fixY > 1)
			fixY = 1;


		double cosY = axis3y1/fixY;
		if(cosY > 1)
			cosY = 1;
		if(cosY < -1)
			cosY = -1;
		thY = Math.acos(cosY);
		if(axis3z1 < 0)
			thY = -thY;


		// Heading from the horizontal part of X, with the sign taken from X.z. Example: X = (0, 0,
		// 1) gives fixX 0 and thX π/2.
		double fixX = axis3x0/fixY;
		if(fixX > 1)
			fixX = 1;
		if(fixX < -1)
			fixX = -1;
		thX = Math.acos(fixX);
		if(axis3x2 < 0)
			thX = -thX;


		if(Math.abs(thY) > Math.PI/2 && Math.abs(thX) > Math.PI/2) {						// IMPROVE THIS !!!	
			thY = -Math.PI + thY;
			thX = -Math.PI + thX;
			thZ = Math.PI - thZ;
		} // if

		// The names cross here: thY goes to the mesh's X rotation and thX to its Y rotation.
		carMesh.getRotation().setX(thY);
		carMesh.getRotation().setY(thX);
		carMesh.getRotation().setZ(thZ);





		// The body sits at the average of the four wheel centres.
		tmp.copy(wheelFrontLeft.getSource());
		tmp.add(wheelFrontRight.getSource());
		tmp.add(wheelBackLeft.getSource());
		tmp.add(wheelBackRight.getSource());
		tmp.div(4);

		carMesh.getPosition().copy(tmp);	


		meshFrontLeft.getRotation().copy(carMesh.getRotation());
		meshFrontRight.getRotation().copy(carMesh.getRotation());
		meshBackLeft.getRotation().copy(carMesh.getRotation());
		meshBackRight.getRotation().copy(carMesh.getRotation());

		// Only the front wheels are steered; turn is subtracted from the body's Y rotation.
		meshFrontLeft.getRotation().setY(meshFrontLeft.getRotation().getY() - turn);
		meshFrontRight.getRotation().setY(meshFrontRight.getRotation().getY() - turn);

		// The spin replaces the body's X rotation on every wheel; at speed 1 it turns 0.1 rad per
		// step.
		wheelSpin -= speed*0.1;
		meshFrontLeft.getRotation().setX(wheelSpin);
		meshFrontRight.getRotation().setX(wheelSpin);
		meshBackLeft.getRotation().setX(wheelSpin);
		meshBackRight.getRotation().setX(wheelSpin);

		carAxis.copy(carMesh.getAxis3D());

	
	}

	double wheelSpin = 0;	
	/**
	 * Set by the last displace and read by the next one, so grip and drive apply only to wheels
	 * that touched ground one step earlier.
	 */
	boolean frontLeftGround = false;
	boolean frontRightGround = false;
	boolean backLeftGround = false;
	boolean backRightGround = false;


	public void displace(IScene3D scene) {
		// Forward direction of the body from the previous step.
		tmp.copy(carAxis.getAZ()).sub(carAxis.getOrigin());


		forceFrontLeft.add(gravity);
		forceFrontRight.add(gravity);
		forceBackLeft.add(gravity);
		forceBackRight.add(gravity);
	
		double frontGrip = 1;


		// Front grounded wheels keep 0.98 of their force and back ones 0.98 × 1.0009 ≈ 0.9809, so
		// the back loses slightly less.
		if(frontLeftGround)
			forceFrontLeft.mul(grip * frontGrip);
		
		if(frontRightGround)
			forceFrontRight.mul(grip * frontGrip);

		double backGrip = 1.0009 ;
		if(backLeftGround)
			forceBackLeft.mul(grip * backGrip);

		if(backRightGround)
			forceBackRight.mul(grip * backGrip);




		// Drive is the forward vector scaled by speed and turned by -turn about Y. It is added
		// only to grounded front wheels, so the car is front-driven and steers by the direction of
		// that push.
		if(anyGround) {
			tmp.mul(speed);
			tmp.rotateY(-turn);
			if(frontLeftGround)
				forceFrontLeft.add(tmp);
			if(frontRightGround)
				forceFrontRight.add(tmp);
		} // if




		// Cleared before the collision passes below set them again.
		frontLeftGround = false;
		frontRightGround = false;
		backLeftGround = false;
		backRightGround = false;



		wheelFrontLeft.getDestination().add(forceFrontLeft);
		wheelFrontRight.getDestination().add(forceFrontRight);
		wheelBackLeft.getDestination().add(forceBackLeft);
		wheelBackRight.getDestination().add(forceBackRight);	


		anyGround = false;
		// anyGround is reset only before the loop and never inside it. The early break can
		// therefore happen only after the first pass; after any impact, all four passes run.
		for(int i=0;i<4;i++) {
			if(wheelFrontLeft.moveBounce(1, bounce).isImpact()) {
				frontLeftGround = true;
				anyGround = true;
			}
			if(wheelFrontRight.moveBounce(1, bounce).isImpact()) {
				frontRightGround = true;
				anyGround = true;
			}
			if(wheelBackLeft.moveBounce(1, bounce).isImpact()) {
				backLeftGround = true;
				anyGround = true;
			}
			if(wheelBackRight.moveBounce(1, bounce).isImpact()) {
				backRightGround = true;
				anyGround = true;
			}

			if(!anyGround)
				break;
		}

	}



	public void constraints(IScene3D scene) {

		
		// Four sides of 30 and two diagonals of 42.43 (about 30√2) keep the square shape. Each
		// call reads the sources, which none of the calls changes, so all six work from the same
		// positions.
		setDistance(
			wheelFrontLeft.getSource(), wheelFrontRight.getSource(), 
			wheelFrontLeft.getDestination(), wheelFrontRight.getDestination(),
			30);

		setDistance(
			wheelBackLeft.getSource(), wheelBackRight.getSource(), 
			wheelBackLeft.getDestination(), wheelBackRight.getDestination(),
			30);

		setDistance(
			wheelBackLeft.getSource(), wheelFrontLeft.getSource(), 
			wheelBackLeft.getDestination(), wheelFrontLeft.getDestination(),
			30);

		setDistance(
			wheelBackRight.getSource(), wheelFrontRight.getSource(), 
			wheelBackRight.getDestination(), wheelFrontRight.getDestination(),
			30);

   
		setDistance(
			wheelFrontLeft.getSource(), wheelBackRight.getSource(), 
			wheelFrontLeft.getDestination(), wheelBackRight.getDestination(),
			42.43);

		setDistance(
			wheelFrontRight.getSource(), wheelBackLeft.getSource(), 
			wheelFrontRight.getDestination(), wheelBackLeft.getDestination(),
			42.43);


		// anyGround is not reset here; if displace found ground, both slide passes run. Impacts
		// here set no per-wheel flags.
		for(int i=0;i<2;i++) {

			if(wheelFrontLeft.moveSlide(1).isImpact())
				anyGround = true;
			if(wheelFrontRight.moveSlide(1).isImpact())
				anyGround = true;
			if(wheelBackLeft.moveSlide(1).isImpact())
				anyGround = true;
			if(wheelBackRight.moveSlide(1).isImpact())
				anyGround = true;
				
			if(!anyGround)
				break;
		}
	}


}
