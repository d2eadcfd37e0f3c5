package keba;

import java.awt.Color;

import keba.tools.Tools;

/**
 * Modela a un <i>Animat</i> (vehiculo) con capacidades somatomotoras, el equivalente
 * a un vehiculo de Braitenberg. La motilidad la conforman 2 ruedas (motores izquierdo y derecho). <br><br>
 * 
 * Internamente posee hambre y sed. Si la comida o el agua están en rango, la accion consumatoria específica es realizada. <br>
 * Además posee una reserva de energía, en función a su estado interno. Cuando llega a 0 muere. Existe dolor; contacto
 * con las rocas o ser acosado por los predadores (mayor consumo de energía).
 * <br><br>
 *
 */
public class AnimatBrait extends Animat {
	/**
	 * This field hides Animat.noise, so move() scales by 0.5 while the inherited noise() method
	 * still reads Animat's 0.05.
	 */
	float noise = 0.5f;
/** Constante que indica la izquierda de algo. */
public static final int LEFT = -1;
/** Constante que indica la derecha de algo. */
public static final int RIGHT = 1;

/**
 * @param nz,nx Posicion z,x inicial.
 * @param nradius Radio.
 */
public AnimatBrait(float nz, float nx, float nradius, long nid) {
		super(nz, nx, nradius, new Color(0.8f, 0.95f, 1.0f), nid, KEBA.ANIMAT_BRAIT);
		init3D();
		af = new AnimatBraitFrame(this);
	}
    
	void restore() {af=new AnimatBraitFrame(this);}
	
	void step() {
		// Standard stuff.
		if (!dead) {
		msg = "+ Animat "+name+" at: "+Tools.str(z)+", "+Tools.str(x)+", angle: "+Tools.str(th)+", t: "+Tools.str(time)+"\n";
		// Main loop. ==================================================================================
		move();
		}
		stepState();
	}
		
	/** Motility of the vehicle. */
	public void move() {
		// Random forward drift grows with energy and with total drive; at energy 1 and
		// hunger+thirst 1 each wheel turns at most about 0.157 rad per step.
		rightMotor(noise*(Math.PI/20)*energy*(hunger+thirst)*KEBA.rnd.nextFloat());
		leftMotor(noise*(Math.PI/20)*energy*(hunger+thirst)*KEBA.rnd.nextFloat());
		// Reactivity (mixing):
			int perc = rainPerc(); 
			// Steering toward rain is weighted by thirst and toward food by hunger, and rock
			// avoidance acts last on the pose the earlier turns left behind.
			if (perc == LEFT) {rightMotor(Math.PI/4*energy*thirst);}
			else if (perc == RIGHT) {leftMotor(Math.PI/4*energy*thirst);}
			perc = foodPerc();
			if (perc == LEFT) {rightMotor(Math.PI/4*energy*hunger);}
			else if (perc == RIGHT) {leftMotor(Math.PI/4*energy*hunger);}
			perc = rockNear();
			if (perc == LEFT) {leftMotor(Math.PI/4*energy);}
			else if (perc == RIGHT) {rightMotor(Math.PI/4*energy);}

			if (foodAtRange() && hunger>0) eat();
			if (rainAtRange() && thirst>0) drink();
		}

		/** Side of a phenomenon relative to the heading. -1 Left, 1 Right */
		public int LRPh(Phenomenon ph) {
			// The quadrant test assumes th lies in [0, 2π), which stepState keeps; the final
			// return RIGHT is reached only when th is NaN.
			if (th<Math.PI/2 || th>=3*Math.PI/2) {
				// Arriba
				if (ph.x>=x+(Math.tan(th)*(ph.z-z))) return LEFT; return RIGHT;
			} else if (th>=Math.PI/2 && th<3*Math.PI/2) {
				// Abajo
				if (ph.x<x+(Math.tan(th)*(ph.z-z))) return LEFT; return RIGHT;
			}
			return RIGHT;
		}
		
		/** Motor primitive. It detects food (type 5) within its perceptual range (rp).
		 * @return -1 (Left), 0 (None) or 1 (Right).
		 */
		public int foodPerc() {float[] id_d = KEBA.maxpond(this, KEBA.FOOD);
			// The array holds the id at [0] and the distance at [1]; a target beyond rp is
			// ignored.
			if (id_d[1]<=rp) {
				Phenomenon ph = KEBA.getPhenomenon((long)id_d[0]);
			   	return LRPh(ph);
			}
			return 0;		    }

		/** Motor primitive. It detects rain (type 7) within its perceptual range (rp).
		 * @return -1 (Left), 0 (None) or 1 (Right).
		 */
		public int rainPerc() {float[] id_d = KEBA.maxpond(this, KEBA.RAIN);
			if (id_d[1]<=rp) {
				Phenomenon ph = KEBA.getPhenomenon((long)id_d[0]);
			   	return LRPh(ph);
			}
			return 0;
		    }

		/** Motor primitive. It detects rocks (type 6) closer than two radii.
		 * @return -1 (Left), 0 (None) or 1 (Right).
		 */
		public int rockNear() {float[] id_d = KEBA.maxpond(this, KEBA.ROCK);
		// Can't get closer than by 2 radii.
			if (id_d[1]<=radius*2) {
				Phenomenon ph = KEBA.getPhenomenon((long)id_d[0]);
			   	return LRPh(ph);
			}
			return 0;
	    }

		public boolean foodAtRange() {float[] id_d = KEBA.closest(this, KEBA.FOOD);
			// Contact means the edge-to-edge distance is zero or less.
			return id_d[1] <= 0?true:false; 
		    }

		public boolean rainAtRange() {float[] id_d = KEBA.closest(this, KEBA.RAIN);
			return id_d[1] <= 0?true:false;
		    }

		/** Right Wheel. */
		public void rightMotor(double thr) {
			// Move to CENTER (arc origin) + rotation (th + thr)
			float h = z-(float)Math.cos(th);
			// The body moves along a unit circle around (h,k), whatever its radius; from th=0 a
			// quarter turn moves it from (z,x) to (z-1, x+1).
			float k = x-(float)Math.sin(th);
			z = h+(float)Math.cos(th+thr);
			x = k+(float)Math.sin(th+thr);
			th += thr;
		}
		
		/** Left Wheel. */
		public void leftMotor(double thr) {
			// Move to CENTER (arc origin) + rotation (th - thr)
			// Center is offset by +Pi/2:
			float h = z-(float)Math.cos(th+(Math.PI/2));
			// The pivot sits a quarter turn off the heading and the turn runs the opposite way, so
			// th decreases.
			float k = x-(float)Math.sin(th+(Math.PI/2));
			z = h+(float)Math.cos(th+(Math.PI/2)-thr);
			x = k+(float)Math.sin(th+(Math.PI/2)-thr);
			th -= thr;
		}

		/** Comer el alimento mas cercano en rango! */
		public void eat() {float[] id_d = KEBA.closest(this, KEBA.FOOD);
				Phenomenon ph = KEBA.getPhenomenon((long)id_d[0]);
				
				// The smaller Food keeps the same id and is added before the old one is removed;
				// food of radius 0.1 or less is eaten whole.
				if (ph.radius>0.1) {
					// Shrinking-deletions:
					Phenomenon nph = new Food(ph.z, ph.x, ph.radius-0.1f, ph.id);
					KEBA.addPhenomenon(nph, false);}
				KEBA.removePhenomenon(ph, false);
				// Hunger can drop below zero here; stepState clamps it back to 0.
				this.hunger-=0.1;
		 }
						
		/** Beber el agua mas cercana en rango! */
		public void drink() {
		 	// Drinking leaves the rain unchanged; only thirst falls.
		 	this.thirst-=0.1;
		}
				
}
