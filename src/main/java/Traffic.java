import javax.microedition.lcdui.Graphics;

public class Traffic {

	public static int LANE_COUNT = 3;
	
	/**
	 * The array is sized once at class load, so changing LANE_COUNT later does not resize it.
	 */
	public static Vehicle[] vehicles = new Vehicle[LANE_COUNT];

	public static final int LANE_COUNT_MAX = 3;
	
	private static int spawnLane = 1;
	
	public Traffic() {
	}

	/**
	 * Existing Vehicle objects are reused, so a restart allocates nothing new. Slot i is always
	 * respawned into lane i here.
	 */
	public static void spawnVehicles() {
		
		for (int i = 0; i < LANE_COUNT; i++) {
			
			Vehicle v;
			if (vehicles[i] == null) {
				v = new Vehicle();
				vehicles[i] = v;
			} else
				v = vehicles[i];
			
			v.spawn(i);
			
		}
		
	}
	
	/**
	 * All three slots must be filled, so spawnVehicles has to run first. On overlap, only a biker
	 * reverses sideways, and not when the other vehicle is the bus.
	 */
	public static void resolveCollisions() {
		
		Vehicle v0 = vehicles[0];
		Vehicle v1 = vehicles[1];
		Vehicle v2 = vehicles[2];
		
		if (v0.overlaps(v1.posX + Player.xOffset, v1.right + Player.xOffset, v1.posY, v1.bottom)) {
			if (v0.type == Vehicle.TYPE_BIKER && v1.type != Vehicle.TYPE_BUS)
				v0.speedX = -v0.speedX;
			if (v1.type == Vehicle.TYPE_BIKER && v0.type != Vehicle.TYPE_BUS)
				v1.speedX = -v1.speedX;
			
		}
		
		if (v1.overlaps(v2.posX + Player.xOffset, v2.right + Player.xOffset, v2.posY, v2.bottom)) {
			if (v1.type == Vehicle.TYPE_BIKER && v2.type != Vehicle.TYPE_BUS)
				v1.speedX = -v1.speedX;
			if (v2.type == Vehicle.TYPE_BIKER && v1.type != Vehicle.TYPE_BUS)
				v2.speedX = -v2.speedX;
		}

		if (v0.overlaps(v2.posX + Player.xOffset, v2.right + Player.xOffset, v2.posY, v2.bottom)) {
			if (v0.type == Vehicle.TYPE_BIKER && v2.type != Vehicle.TYPE_BUS)
				v0.speedX = -v0.speedX;
			if (v2.type == Vehicle.TYPE_BIKER && v0.type != Vehicle.TYPE_BUS)
				v2.speedX = -v2.speedX;
		}

	}
	
	/**
	 * The bus is drawn first so it sits underneath, and hitchhikers are drawn last so they sit on
	 * top. The bus still moves in the middle loop.
	 */
	public static void drawVehicles(Graphics g) {

		for (int i = 0; i < LANE_COUNT; i++) 
			if (vehicles[i].type == Vehicle.TYPE_BUS)
				vehicles[i].draw(g, i);
		
		for (int i = 0; i < LANE_COUNT; i++) {
		
			Vehicle v = vehicles[i];
			
			if (v.active) {
			
				if (v.type != Vehicle.TYPE_BUS && v.type != Vehicle.TYPE_HITCHHIKER_A && v.type != Vehicle.TYPE_HITCHHIKER_B)
					v.draw(g, i);
				v.move(g);
				if (v.overlaps(Player.playerX, Player.rightEdge, Player.playerY, Player.bottomEdge))
					v.act(g);

			} else {
				
				// Freed slots take lanes round-robin (1, 2, 0, 1...), not their own index.
				v.spawn(spawnLane);
				spawnLane++;
				if (spawnLane == LANE_COUNT)
					spawnLane = 0;
				
			}
			
		}
		for (int i = 0; i < LANE_COUNT; i++) {
			if (vehicles[i].type == Vehicle.TYPE_HITCHHIKER_A || vehicles[i].type == Vehicle.TYPE_HITCHHIKER_B)
				vehicles[i].draw(g, i);
		}

	}
	
}
