import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Vehicle {
	
	// Vehicle types
	public static final int TYPE_BOAT_A = 0;
	public static final int TYPE_BOAT_B = 1;
	public static final int TYPE_BOAT_C = 2;
	public static final int TYPE_BOAT_D = 3;
	public static final int TYPE_BIKER = 4;
	public static final int TYPE_HITCHHIKER_A = 5;
	public static final int TYPE_HITCHHIKER_B = 6;
	public static final int TYPE_FUEL = 7;
	public static final int TYPE_REPAIR = 8;
	public static final int TYPE_BUS = 9;
	// Vehicle spawning thresholds
	public static final int SPAWN_ROLL_BASE = 5;
	public static final int SPAWN_ROLL_SMALL = 2;
	public static final int SPAWN_ROLL_MEDIUM = 2;
	public static final int FUEL_SPAN = 7;
	public static final int REPAIR_SPAN = 35;
	public static final int HITCHHIKER_SPAN = 5;
	public static final int VEHICLE_IMAGE_SIZE = 12;

	/**
	 * Lane x positions are 24, 57 and 12*6+18 = 90.
	 */
	public static int LEFT_LANE_X = VEHICLE_IMAGE_SIZE * 2;
	public static int MIDDLE_LANE_X = 57;
	public static int RIGHT_LANE_X = VEHICLE_IMAGE_SIZE * 6 + 18;
	
	public static Image[] vehicleImages = new Image[10];
	
	/**
	 * Types 0 to 4 fall 1 px per move and types 5 to 9 fall 2 px. The biker's speed is overridden
	 * in spawn.
	 */
	public static int[] TYPE_SPEEDS = {1, 1, 1, 1, 1, 2, 2, 2, 2, 2};
	
	public static int repairCountdown = REPAIR_SPAN;
	public static int fuelCountdown = FUEL_SPAN;
	public static int hitchhikerCountdown = HITCHHIKER_SPAN;
	public static int busCountdown = VEHICLE_IMAGE_SIZE;
	
	public static Random random = new Random();
	
	
	// Vehicle position (upper left corner)
	int posX, posY;
	// Vehicle bounding box dimensions
	int right, bottom;
	int width, height;
	// Vehicle movement
	int speedX, speedY;
	// Vehicle type
	int type;
	// Reset on every spawn
	boolean spawnedFlag;
	// To be used by the spawning scheme
	boolean active;
	// Check if the vehicle event (de-)activation sound
	// has been already activated
	boolean soundPlayed;


	/**
	 * Countdowns drop only when an ordinary type (0 to 4) is chosen. Precedence is fuel, then
	 * repair, then a hitchhiker, then the bus. Counters that hit zero together fire on successive
	 * spawns, since a special spawn decrements nothing. Starting from 7, 35, 5 and 12, the first
	 * five ordinary spawns bring the hitchhiker counter to 0, so the sixth spawn is a hitchhiker.
	 */
	public void spawn(int lane)
	{
		// Special types appear when their countdown reaches zero; otherwise a random
		// ordinary type is chosen and all countdowns are decremented
		
		if (fuelCountdown == 0) {
			type = TYPE_FUEL;
			fuelCountdown = FUEL_SPAN;
		} else if (repairCountdown == 0) {
			type = TYPE_REPAIR;
			repairCountdown = REPAIR_SPAN;
		} else if (hitchhikerCountdown == 0) {
			// The >>> 1 clears the sign bit, so % 2 is never negative and the type is 5 or 6.
			type = TYPE_HITCHHIKER_A + ((random.nextInt() >>> 1) % 2);
			hitchhikerCountdown = HITCHHIKER_SPAN;
		} else if (busCountdown == 0) {
			type = TYPE_BUS;
			busCountdown = VEHICLE_IMAGE_SIZE;
		} else {
			// This gives 0..4 by the same sign-bit rule.
			type = (random.nextInt() >>> 1) % 5;
			
			fuelCountdown--;
			repairCountdown--;
			hitchhikerCountdown--;
			busCountdown--;
		}
		
		height = vehicleImages[type].getHeight();
		width = vehicleImages[type].getWidth();
		
		if (type == TYPE_BIKER) {
			speedX = 1;
			speedY = 1;
		}
		else {
			speedY = TYPE_SPEEDS[type];
			speedX = 0;
		}
		
		spawnedFlag = false;
		
		// A lane outside 0..2 keeps posX from the previous spawn.
		if (type < TYPE_HITCHHIKER_A) {
			switch (lane) {
				case 0:
					posX = LEFT_LANE_X;
				break;
				case 1:
					posX = MIDDLE_LANE_X;
				break;
				case 2:
					posX = RIGHT_LANE_X;
				break;
			}
		} else if (type == TYPE_BUS) {
			posX = 0;
		} else if (type == TYPE_HITCHHIKER_A || type == TYPE_HITCHHIKER_B) {
			posX = RacerCanvas.roadWidth - VEHICLE_IMAGE_SIZE + 5;
		} else
			posX = RacerCanvas.roadWidth;

		// The vehicle starts just above the top edge and slides in.
		posY = -height;
		bottom = 0;
		
		right = posX + width;
		
		active = true;
		soundPlayed = false;

	}
	
	public void draw(Graphics g, int lane) {
		
		g.drawImage(vehicleImages[type], posX + Player.xOffset, posY, Graphics.TOP|Graphics.LEFT);
		
	}

	void move(Graphics g) {
		
		posY += speedY;
		bottom = posY + height;
		
		posX += speedX;
		right = posX + width;
			
		// Checking whether the vehicle has went off the screen;
		// if yes, setting the active flag to false, indicating
		// that the vehicle spawning function can reuse it.
		if (posY > RacerCanvas.screenHeight)
			active = false;
		
		if (type == TYPE_BIKER) {
			// The biker bounces between roadLeft + 4 and roadWidth - 2.
			if (right > RacerCanvas.roadWidth - 2 || posX < RacerCanvas.roadLeft + 4)
				speedX = -speedX;
		}
		
	}
	
	/**
	 * This runs every frame while the vehicle overlaps the player. soundPlayed makes fuel and
	 * repair pickups apply once per spawn, while the pickup itself stays active. The bus stays
	 * active and keeps calling cashInBoost, which adds nothing once boostLevel is 0.
	 */
	public void act(Graphics g) {
		
		if (type == TYPE_BUS)
			Player.cashInBoost(g);
		else if (type == TYPE_FUEL) {
			if (!soundPlayed)
				try {
					Player.fuel = 24;
					soundPlayed = true;
					Resources.playSound(Resources.SOUND_ID_0);
				} catch (Exception e) {
				}
		} else if (type == TYPE_REPAIR) {
			if (!soundPlayed)
				try {
					Player.health = 24;
					soundPlayed = true;
					Resources.playSound(Resources.SOUND_ID_0);
				} catch (Exception e) {
				}
		} else if (type < TYPE_HITCHHIKER_A) {
			// Player has crashed into a vehicle
			try {
				Resources.playSound(Resources.SOUND_ID_1);
			} catch (Exception e) {
			}
			// Player shows the crash animation and loses health
			Player.animFrame = 3;
			// From 24 health, six crashes reach 0.
			Player.health -= 4;
			// Setting the active flag of the vehicle to false,
			// making it available for respawning
			active = false;
		} else if (type == TYPE_HITCHHIKER_A || type == TYPE_HITCHHIKER_B) {
			Player.boost();
			active = false;
		}

	}

	/**
	 * The inequalities are strict, so boxes that only touch edges do not overlap. The vehicle's
	 * box is shifted by xOffset, and the arguments are taken as screen coordinates.
	 */
	public boolean overlaps(int l, int r, int t, int b) {
		
		return (r > posX + Player.xOffset && b > posY  && l < right + Player.xOffset && t < bottom);
		
	}
		
}
