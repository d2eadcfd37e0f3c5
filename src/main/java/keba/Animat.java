/*
 * Builds a mouse-shaped 3D figure for a simulated agent, moves it in a square world that wraps at
 * envRadius, and tracks its energy, hunger and thirst. A subclass's step calls stepState, which
 * wraps the position, updates the scene transform and adds a trail cylinder from the previous
 * point (z2, x2) to the current one. It then changes internal state, applies lightning and rock
 * penalties, clamps the values, optionally writes stats and refreshes the frame af. init3D must
 * run before stepState, because it creates t and, when leaveTrail is set, the trail group that
 * stepState adds to.
 */
package keba;

import com.sun.j3d.utils.geometry.Cone;
import com.sun.j3d.utils.geometry.Cylinder;
import com.sun.j3d.utils.geometry.Sphere;

import java.awt.Color;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Material;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import keba.tools.SAppearance;
import keba.tools.SBranchGroup;
import keba.tools.STransform3D;
import keba.tools.STransformGroup;
import keba.tools.StatStream;
import keba.tools.TexturedAppearance;
import keba.tools.Tools;

/**
 * Clase abstracta básica para los Animats.
 *
 */
public abstract class Animat extends Phenomenon {
	AnimatFrame af;
	
	String name;
	/**
	 * z2 and x2 hold the position from the end of the previous step. th is the heading in radians,
	 * which stepState wraps into [0, 2π). noise is the full width of the jitter that noise()
	 * returns.
	 */
	float z2, x2, th=0, noise = 0.05F, rp = 20;
	/** Indica si se va a generar información adicional en consola. */
	boolean verbose = true, immortal = false, dead = false, leaveTrail=true, toFile = false;
	/** Realiza el registro cada tantos steps. */
	int periodWrite = 50;
	/**
	 * Offset within each periodWrite cycle at which a stats row is written: with 50 and 0, steps
	 * 0, 50, 100 and so on are logged.
	 */
	int transWrite = 0;
	/** statsOutput */
	StatStream ostream = null;
	
	/** 1 es el state full, 0 empty */
	public float energy = 1, hunger = 0, thirst = 0;
	
	/** Mensaje acerca del estado del Animat. */
	String msg;

	/** La traza dejada por el Animat. */
	SBranchGroup trail;
	
	/**
	 * The nodes of the newest trail segment; they are replaced on every step, while the older
	 * segments stay only as children of trail.
	 */
	SBranchGroup trailBG;
	STransformGroup trailTG, trailTG2;
	STransform3D trailT, trailT2;
	SAppearance trailApp;
	/**
	 * @param nz,nx Posicion z,x inicial.
	 * @param nradius Radio.
	 */
	public Animat(float nz, float nx, float nradius, Color col, long nid, int type) {
		super(nz, nx, nradius, col, 0.3f, 0.0f, 0.5f, 0.0f, 0.6f, 0.3f, nid, type);
		name = String.valueOf(id);
	    // Trail and Rotate:
		z2 = z; x2 = x;
		if (toFile) KEBA.iniStatFile("sims/"+name+KEBA.phType(type)+".txt", id);
	}
	
	void init3D() {
		t = new STransform3D();
		// Wheel orientation (heading):
		t.rotY(th);
		// Every part below is modelled in unit coordinates and scaled by radius here. The height 1
		// + 0.5·radius lifts it above the ground, so radius 2 gives y = 3.
		t.setTranslation(new Vector3f(x,(1+(0.5f)*radius),z));
		t.setScale(new Vector3d(radius, radius, radius));		
		tg.setTransform(t);
		
		// Raton:
   	    TexturedAppearance tapp = new TexturedAppearance("keba/img/blueglisten.jpg");
		Color3f aColor = new Color3f(colour), eColor = new Color3f(colour), dColor = new Color3f(colour), sColor = new Color3f(colour);
		Material mat = new Material(aColor, eColor, dColor, sColor, 100.0f);
		mat.setLightingEnable(true);
	    tapp.setMaterial(mat);			
		Sphere body = new Sphere(1.0f, Sphere.GENERATE_NORMALS | Sphere.GENERATE_TEXTURE_COORDS, tapp);
		TransformGroup bodyTG = new TransformGroup();
		Transform3D bodyT = new Transform3D();
		// The unit sphere is squashed to 0.6 × 0.5 × 1, so its long axis runs along z. That is the
		// forward side, where the nose (z = 1) and the eyes (z = 0.8) sit, with the tail at z =
		// -1.
		bodyT.setScale(new Vector3d(0.6,0.5,1));
		bodyTG.addChild(body);
		bodyTG.setTransform(bodyT);
		tg.addChild(bodyTG);
		Cone ear1 = new Cone(0.15f, 0.3f, Cone.GENERATE_NORMALS | Cone.GENERATE_TEXTURE_COORDS,tapp);
		TransformGroup ear1TG = new TransformGroup(); Transform3D ear1T = new Transform3D();
		ear1T.setEuler(new Vector3d(3*Math.PI/16, 0, -Math.PI/8));
		ear1T.setTranslation(new Vector3f(0.3f,0.35f,0.5f));
		ear1TG.addChild(ear1); ear1TG.setTransform(ear1T);
		tg.addChild(ear1TG);
		Cone ear2 = new Cone(0.15f, 0.3f, Cone.GENERATE_NORMALS | Cone.GENERATE_TEXTURE_COORDS,tapp);
		TransformGroup ear2TG = new TransformGroup(); Transform3D ear2T = new Transform3D();
		ear2T.setEuler(new Vector3d(3*Math.PI/16, 0, Math.PI/8));
		ear2T.setTranslation(new Vector3f(-0.3f,0.35f,0.5f));
		ear2TG.addChild(ear2); ear2TG.setTransform(ear2T);
		tg.addChild(ear2TG);
		Cone nose = new Cone((0.33f), (0.66f), Cone.GENERATE_NORMALS | Cone.GENERATE_TEXTURE_COORDS,tapp);
		TransformGroup noseTG = new TransformGroup(); Transform3D noseT = new Transform3D();
		// Turns the cone's y axis onto +z so the nose points forward along the heading.
		noseT.rotX(Math.PI/2f);
		noseT.setTranslation(new Vector3f(0f,0f,1f));
		noseTG.addChild(nose); noseTG.setTransform(noseT);
		tg.addChild(noseTG);
		Cone tail = new Cone(0.15f, (1.75f), Cone.GENERATE_NORMALS | Cone.GENERATE_TEXTURE_COORDS,tapp);
		TransformGroup tailTG = new TransformGroup(); Transform3D tailT = new Transform3D();
		// -2π·0.3125 is -112.5°, which swings the cone axis to about (0, -0.38, -0.92), so the
		// tail points backward and slightly down.
		tailT.rotX(-((2*Math.PI*0.3125)));
		tailT.setTranslation(new Vector3f(0f,-0.1f,-1f));
		tailTG.addChild(tail); tailTG.setTransform(tailT);
		tg.addChild(tailTG);
		Appearance eyeApp = new Appearance();
   	    Color3f ae = new Color3f(0.15f, 0.0f, 0.05f), ee = new Color3f(0.0f, 0.0f, 0.0f), 
   	    	de = new Color3f(0.1f, 0.0f, 0.05f), se = new Color3f(0.5f, 0.3f, 0.2f);
		Material eyeMat = new Material(ae, ee, de, se, 100.0f);
		eyeMat.setLightingEnable(true);
	    eyeApp.setMaterial(eyeMat);
		Sphere eye1 = new Sphere(0.1f, Sphere.GENERATE_NORMALS, eyeApp);
		TransformGroup eye1TG = new TransformGroup(); Transform3D eye1T = new Transform3D();
		eye1T.setTranslation(new Vector3f(0.22f,0.2f,0.8f));
		eye1TG.addChild(eye1); eye1TG.setTransform(eye1T);
		tg.addChild(eye1TG);
		Sphere eye2 = new Sphere(0.1f, Sphere.GENERATE_NORMALS, eyeApp);
		TransformGroup eye2TG = new TransformGroup(); Transform3D eye2T = new Transform3D();
		eye2T.setTranslation(new Vector3f(-0.22f,0.2f,0.8f));
		eye2TG.addChild(eye2); eye2TG.setTransform(eye2T);
		tg.addChild(eye2TG);		

		// removeTrail and stepState use trail, so it only exists when leaveTrail was set at this
		// point.
		if (leaveTrail) {iniTrail();}
	}
	
	public void iniTrail() {
		trailApp = new SAppearance();
		Color3f trColour = new Color3f(colour);
		trailApp.setMaterial(new Material(trColour, trColour, trColour, trColour, 100.0f)); 
	    trail = new SBranchGroup();
	    // These capabilities let segments be added to the live group on every step and let
	    // removeTrail detach it.
	    trail.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	    trail.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	    trail.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	    trail.setCapability(BranchGroup.ALLOW_DETACH);
	    KEBA.scene.addChild(trail);	     
	}
	
	/**
	 * Always disposes the frame and leaves af null, so restore must create a new frame before the
	 * next stepState. Resetting z2 and x2 makes the first new trail segment zero-length.
	 */
	void clean(int mode) {
		// Animat
		if (mode==KEBA.RESET) removeTrail();	    
	    msg="";
	    af.dispose();
	    af=null;
		z2=z; x2=x;
	}
	
	public void destroy() {
		removeTrail();
		super.destroy();
	}
	
	abstract void restore();
	abstract void step();
			
	/** Acciones comunes ejecutadas en cada paso de simulacion. */
	void stepState() {
		if (!dead) {
			// Wrapping jumps to the opposite edge (with envRadius 50, z = 50.3 becomes -50).
			// didTorus then suppresses that step's trail segment, so no cylinder spans the world.
			boolean didTorus=false;
			// Toroidal environment: 
			if (z>KEBA.envRadius) {z=-KEBA.envRadius; didTorus=true;}
			if (z<-KEBA.envRadius){z=KEBA.envRadius; didTorus=true;}
			if (x>KEBA.envRadius) {x=-KEBA.envRadius; didTorus=true;}
			if (x<-KEBA.envRadius){x=KEBA.envRadius; didTorus=true;}
		
			// Update the 3D world: ====================================================
			// The scale has to be included:
			t.rotY(th);
			t.setTranslation(new Vector3f(x,(1+(0.5f)*radius),z));
			t.setScale(new Vector3d(radius, radius, radius));		
			tg.setTransform(t);
			
			if (leaveTrail && !didTorus) {
				trailBG = new SBranchGroup(); 
				// One rotation:
				trailTG = new STransformGroup(); 
			    trailT = new STransform3D();
			    trailTG2 = new STransformGroup(); 
			    trailT2 = new STransform3D();
			    // The length is the distance moved since the last step. rotX stands the cylinder
			    // along z, rotY turns it to the move's heading, and it is centred on the midpoint.
			    // A move from (z 0, x 0) to (z 3, x 4) gives length 5 centred at (1.5, 2).
			    Cylinder trailSeg = new Cylinder(0.1f,(float)Math.sqrt((Math.pow((z-z2),2))+(Math.pow((x-x2),2))),Cylinder.GENERATE_NORMALS,trailApp);
			    trailT2.rotX(Math.PI/2f);
			    trailTG2.setTransform(trailT2);
			    trailTG2.addChild(trailSeg);
				// atan2 gives the heading of the move, and 0 where the animat did not move.
				trailT.rotY(Math.atan2(x-x2, z-z2));
				trailT.setTranslation(new Vector3f((x+x2)/2,(1+(0.5f)*radius),(z2+z)/2));
				trailTG.setTransform(trailT);
				trailTG.addChild(trailTG2);
				trailBG.addChild(trailTG);
				trail.addChild(trailBG);
			}
			
			// Stores this step's position as the start of the next trail segment.
			z2=z; x2=x;
			
			// Updating internal state: =================================================
			thirst+=0.0002;
			hunger+=0.00012;
			// Comodity rewards:
			if (thirst<0.2) energy+=0.002;
			if (hunger<0.2) energy+=0.002;
			// Deprivation consequences:
			if (thirst>0.8 && !immortal) energy-=0.0002;
			if (hunger>0.8 && !immortal) energy-=0.0002;		
			// Agression consequences (lightning and rocks):
			if (!immortal) {
			// Element 0 of the result is the phenomenon id and element 1 is the distance, as
			// AnimatBrait also reads it.
			float[] id_d = KEBA.closest(this, KEBA.LIGHTNING);
			// A distance of zero or less means contact; lightning costs 0.2 energy per step and a
			// rock 0.05.
			if (id_d[1]<=0) {energy-=0.2;}
			id_d = KEBA.closest(this, KEBA.ROCK);
			if (id_d[1]<=0) {energy-=0.05;}
			// Possible death:
			if (energy<=0) dead=true;
			}
			// Securing internal variables:
			if (energy<0) energy=0;
			// Clamps energy, thirst and hunger to [0, 1] after all the changes above.
			if (energy>1) energy=1;
			if (thirst<0) thirst=0;
			if (thirst>1) thirst=1;
			if (hunger<0) hunger=0;
			if (hunger>1) hunger=1;
			// For example, th = -0.5 becomes 5.78 and th = 7 becomes 0.717.
			if (th<0) th+=(float)(2*Math.PI);
			if (th!=0) th%=(float)(2*Math.PI);
			
			// Writing data at every step: =========================================
			if (toFile && (time%periodWrite == (transWrite)) ) {
				String str = Tools.str(time)+"\t"+Tools.str(energy,100)+"\t"+Tools.str(thirst,100)+"\t"+Tools.str(hunger,100)+"\n";			
				KEBA.doStats(str,id);
			}
	
			// GUI updating: ============================================================	    	
			/* Assuming the UI is always on screen: */
			af.step();
			time++;
		}
		// Runs even when dead, so an animat whose energy is set above zero (for example by
		// setEnergy) revives on its next call.
		if (energy>0) dead=false;
	}
		
    public void removeTrail() {
	   // Detaches the whole trail from the scene and, when leaveTrail is set, starts a fresh empty
	   // group. trail must already exist.
	   trail.detach();
       if (leaveTrail) {iniTrail();}
    }
	
	/**
	 * Uniform in [-noise/2, noise/2); the default 0.05 gives ±0.025.
	 */
	float noise() {return (KEBA.rnd.nextFloat()*noise-(noise/2));}

	// Setters: ====================================================
	/** Modifica el atributo <b>energy</b>.
	 * @param ne El nuevo valor de energy.
	 */
	public void setEnergy(float ne) {energy=ne;}
	public void setThirst(float n) {thirst=n;}
	public void setHunger(float n) {hunger=n;}
	
	public void setZ(float n) {z=n;}
	public void setX(float n) {x=n;}
	public void setTh(float n) {th=n;}
	
	double getToroidalD(Phenomenon ph) {
		// Starts at the world diagonal 2·√2·envRadius and tries nine copies of ph, shifted by -2R,
		// 0 and +2R on each axis. The result is the gap between edges, so a value of zero or less
		// means overlap.
		double minD = 2*KEBA.envRadius*Math.sqrt(2);
		// Checks the distance through every wrapped copy of the toroidal environment.
		for (int i=-2*KEBA.envRadius; i<=2*KEBA.envRadius; i+=2*KEBA.envRadius) 
			for (int j=-2*KEBA.envRadius; j<=2*KEBA.envRadius; j+=2*KEBA.envRadius) {
				// With R = 50, z = 48, ph.z = -48 and equal x, the direct gap is 96, but i = -100
				// gives |48 + 48 - 100| = 4, before the radii are subtracted.
				double d = Math.sqrt(Math.pow(z-ph.z+i,2)+Math.pow(x-ph.x+j,2))-radius-ph.radius;
				if (d<minD) minD=d;
			}
		return minD;
	}
}
