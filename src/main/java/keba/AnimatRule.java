/*
 * Drives an animat by fixed priority rules instead of a network. Each step picks one action from
 * the nearby rocks, lightning, rain and food and from thirst and hunger, then carries it out and
 * records it in action for the step message. Distances come from KEBA.closest, whose result holds
 * the phenomenon id in slot 0 and the distance in slot 1. Moves change z, x and the heading th
 * directly.
 */
package keba;

import java.awt.Color;

import keba.tools.Tools;

// ---------- ---------- ----------
// AnimatRule
// ---------- ---------- ----------
    public class AnimatRule extends Animat
    {
    /**
     * Holds the last chosen action code; it is -1 until rules first runs, and actType shows -1 as
     * unknown.
     */
    int action=-1;
    public final static int NACT=8;
    public final static int NONE=0;
    public final static int EXPLORE=1;
    public final static int EAT=2;
    public final static int DRINK=3;
    public final static int APPROACH_FOOD=4;
    public final static int APPROACH_RAIN=5;
    public final static int APPROACH_LIGHTNING=6;
    public final static int AVOID=7;
    

// Constructor ---------- ---------- ----------     
    

    public AnimatRule(float nz, float nx, float nradius,long nid)
    {
     super(nz,nx,nradius,new Color(0.96f, 0.1f, 0.02f),nid,KEBA.ANIMAT_RULE);
     init3D();
     af = new AnimatRuleFrame(this);
    }
    
    /**
     * Codes outside 0 to 7 get the unknown label.
     */
    static public String actType(int type) {
    	if(type == NONE) return new String ("No Action");
    	if(type == EXPLORE) return new String ("Exploring");
    	if(type == EAT) return new String ("Eating");
    	if(type == DRINK) return new String ("Drinking");
    	if(type == APPROACH_FOOD) return new String ("Approaching Food");
    	if(type == APPROACH_RAIN) return new String ("Approaching Rain");
    	if(type == APPROACH_LIGHTNING) return new String ("Approaching Lightning");
    	if(type == AVOID) return new String ("Avoiding");
    	return new String ("Unknown action...");
     }
	 
	 
// **** **** ****
// At the end of the simulation, animat must be restored:
// **** **** ****
void restore() {  af = new AnimatRuleFrame(this);  }
   
// **** **** ****
// Step:
// **** **** ****

void step()
{
 if(!dead)
 {
 msg=("+ Animat "+name+" at: "+
		      Tools.str(z)+", "+Tools.str(x)+""+
		      ", angle: "+Tools.str(th)+""+
		      ", t: "+Tools.str(time)+"\n");
 // The label is appended only after rules has set action.
 rules();
 msg=(msg + actType(action)+"\n");
 }
 stepState();
}


/**
 * The order sets priority. A close rock or lightning is avoided first, then thirst with rain seen,
 * then hunger with food seen, then thirst toward lightning, then hunger toward rain, then
 * exploring while either need is at least 0.1; otherwise nothing is done.
 */
public void rules()
{
  if(rockNear() || lightningNear() ) avoid();  
  else if(thirst>=0.1 && rainPerc()==true)
  {  if(rainAtRange()==true) drink(); 
     else approachRain();
  } 
  else if(hunger>=0.1&&foodPerc()==true)
  { if(foodAtRange()==true) eat();
     else approachFood();
  } 
  else if(thirst>=0.1&& lightningPerc()==true) // May clash with other tendencies...
     approachLightning();
  else if(hunger>=0.1 && rainPerc() == true)
     approachRain();
     
  else if(thirst>=0.1 || hunger>=0.1) 
    explore();
  else noAct();
}


public boolean foodPerc()
{
 float id_d[]=KEBA.closest(this,KEBA.FOOD);
 // Food counts as perceived within the range rp.
 if(id_d[1]<=rp) return true;
 else return false;
 }
 
 public boolean rainPerc()
{
 float id_d[]=KEBA.closest(this,KEBA.RAIN);
 if(id_d[1]<=rp)  return true;
 else return false;
}
 
 public boolean lightningPerc()
{
 float id_d[]=KEBA.closest(this,KEBA.LIGHTNING);
 if(id_d[1]<=rp)  return true;
 else return false;
}
 

public boolean foodAtRange()
{
 float id_d[]=KEBA.closest(this,KEBA.FOOD);
 // Food counts as in range only at a distance of zero or less.
 if(id_d[1]<=0)
 return true;
 else return false;
}
 

public boolean rainAtRange()
{
 float id_d[]=KEBA.closest(this,KEBA.RAIN);
 if(id_d[1]<=0)
 return true;
 else return false;
}


public boolean lightningNear()
{
 float id_d[]=KEBA.closest(this,KEBA.LIGHTNING);
 // Lightning counts as near within one radius.
 if(id_d[1]<=radius) return true; 
 else return false;
}



public boolean rockNear()
{
 float id_d[]=KEBA.closest(this,KEBA.ROCK);
 // A rock counts only within one radius and within PI/4 of the heading. Its bearing is atan of
 // dx/dz, with PI added when the rock is not ahead in z, so the angle lands in the correct half.
 if(id_d[1]<=radius) {
 	Phenomenon ph=KEBA.getPhenomenon((long)id_d[0]);
 	float thr;
 	if(z < ph.z)
     thr=(float)Math.atan((ph.x-x)/(ph.z-z));
    else
    thr=(float)(Math.atan((ph.x-x)/(ph.z-z))+Math.PI);

  // A negative bearing is lifted by 2PI before the modulo.
  if(thr<0) thr+=(float)(Math.PI*2);
  if (thr != 0) thr %= (float)(Math.PI*2); // th must be between [0..2PI]...
  // The difference is taken round the circle, so a rock at 2PI-0.1 is 0.2 from th=0.1.
  if (Math.abs (Math.IEEEremainder(th - thr, Math.PI * 2)) <= Math.PI / 4) return true;
  }
 return false;
}


public void noAct()
{
 action=NONE;
 }


public void explore()
{
 // Exploring turns by a random amount in [-PI/8, PI/8), then steps one radius forward.
 th=(float)(th + (KEBA.rnd.nextFloat()*Math.PI/4 - Math.PI/8));
 z=(float)(z + Math.cos(th)*radius);
 x=(float)(x + Math.sin(th)*radius);
 action=EXPLORE;
}


public void eat()
{
 float id_d[]=KEBA.closest(this,KEBA.FOOD);

 Phenomenon ph=KEBA.getPhenomenon((long)id_d[0]);
 // As in the network animat, a bite trims 0.1 off the radius, and food of radius 0.1 or less is
 // removed.
 if(ph.radius>0.1)
  {
   Phenomenon nph=new Food(ph.z,ph.x,ph.radius-0.1f,ph.id);
   KEBA.addPhenomenon(nph,false);
   }
  KEBA.removePhenomenon(ph,false);
  hunger=(float)(hunger-0.1);
 action=EAT;
 }



public void drink()
{
 thirst=(float)(thirst-0.1);
 action=DRINK;
}


public void approachFood()
 {
  approach(KEBA.FOOD);
  action=APPROACH_FOOD;
 }



public void approachRain()
 {
  approach(KEBA.RAIN);
  action=APPROACH_RAIN;
 }

public void approachLightning()
{
  approach(KEBA.LIGHTNING);
  action=APPROACH_LIGHTNING;
}

public void avoid()
{
 // Avoiding turns about a right angle, PI/2 plus up to PI/20 either way, then jumps 2*(radius + r)
 // with r in [0, 1).
 th=(float)(th + (Math.PI/2+KEBA.rnd.nextFloat()*Math.PI/10-Math.PI/20));
 float dist=2*(radius+KEBA.rnd.nextFloat());
 z=(float)(z + Math.cos(th)*dist);
 x=(float)(x + Math.sin(th)*dist);
 action=AVOID;
}


public void approach(int type)
{
 // Faces the closest phenomenon of the given type and steps one radius toward it.
 float id_d[]=KEBA.closest(this,type);
 Phenomenon ph=KEBA.getPhenomenon((long)id_d[0]);

 if(z<ph.z) // Pick the heading quadrant from the relative z position
  th=(float)Math.atan((ph.x-x)/(ph.z-z));
  else th=(float)(Math.atan((ph.x-x)/(ph.z-z))+Math.PI);

 z=(float)(z + Math.cos(th)*radius);
 x=(float)(x + Math.sin(th)*radius);
}


 } // end AnimatRule
