/*
 * Represents a named concept with a raw value v, a smoothed activation a, a satisfaction s that
 * rises while activation holds steady, and one tendency per action. update feeds in a new value
 * and derives a and s from it. The inc, dec, hypinc and hypdec methods raise or lower one action's
 * tendency within 0 and hyp_max. IDs come from a static counter shared by all concepts.
 */
package keba;

import java.io.Serializable;

import keba.tools.Tools;

public class Concept implements Serializable, Cloneable
{
  String n;  // Name
  float v;   // Value
  float a;   // Activation
  float s;   // Satisfaction
  float[] acts; // Acts
  float hyp_max; // Max hypothetical activity.
  
  String msg="";
  int level; //Its pyramid level
  
  
long id;  // OID
/**
 * Shared counter; assignID increments it before returning, so after initID(0) the first ID is 1.
 */
public static long lastID=0;

//  ---------- ---------- ----------
public static final float IOTA=2f;

// Satisfaction sensitivity... bigger = more sensitivity to sudden changes.
public static final float KAPPA=0.08f;

public static final float ACTIV_POT=3f;  // Activation potential

public static final float R1_INI=0.15f; // Reflex ON threshold 
public static final float R2_INI=0.45f; // Reflex OFF threshold
public static final float ETA_CTR=0.05f;
public static final float ZETA_R=0.01f; // Value until which the reflex can grow
public static final float HYP_MAX=1f;   // Hyperaction max
public static final float HYP_MIN=0f;    // Hyperaction min
public static final float DELTA = 10f;
public static final float RHO=0.1f;
public static final float XI=0.005f;
public static final float MAX_DECAY = 0.1f; // Decay value

//  ---------- ---------- ----------

//  ---------- ---------- ---------- ----------
public Concept(int lev)
  {
  n="";
  v=0f;
  a=0f;
  s=0f;
  // Both constructors size acts by AnimatKEBA.NACT and start each entry at random in [0.4, 0.6).
  acts = new float[AnimatKEBA.NACT];
//---
  for(int i=0;i<AnimatKEBA.NACT;i++) acts[i]=KEBA.rnd.nextFloat()*0.2f+0.4f;
  hyp_max=HYP_MAX;
//---
  level=lev;
  id = assignID();
  }

//  ---------- ---------- ---------- ----------
public Concept(String name, float value, int lev)
  {
  v=value;
  a=value;
  s=0f;   // This implicitly means that the previous activation v was 0..
  acts = new float[AnimatKEBA.NACT];
  for(int i=0;i<AnimatKEBA.NACT;i++) acts[i]=(0.5f+KEBA.rnd.nextFloat()*0.2f-0.1f);
  hyp_max=HYP_MAX;
  level=lev;
  id = assignID();
  // The name is prefixed with the ID, for example 7:hunger.
  n= new String(String.valueOf(id)+":"+name);
  }

//  ---------- ---------- ---------- ---------- ---------- ---------- ----------

public static long assignID()
  {
  lastID+=1;
  return (lastID);
  }

//  ---------- ---------- ----------
public static void initID(long l)
  {
  lastID=l;
  }

//  ---------- ---------- ---------- ---------- ---------- ---------- ----------
protected Object clone() throws CloneNotSupportedException { return super.clone(); }

//  ---------- ---------- ---------- ---------- ---------- ---------- ----------
void update(float value)
  {
  float an;  // Net Activation

  // Level 0 copies the value. Higher levels average it with the old activation weighted 2*3^level.
  // Example: level 1 with a 0.5 and value 1 gives (1 + 6*0.5)/7 = 0.571.
  if(level==0)
  	an=value;  // Primary sensores get a = v
  else an=(float)((value+2f*a*Math.pow(3,level))/(2f*Math.pow(3,level)+1)); 

  	// Satisfaction gains KAPPA each update and loses the change in activation, so a change above
  	// 0.08 lowers it; it is then clamped to [0, 1].
  	s+=(KAPPA-Math.abs(a-an));

  if(s>1f) s=1f; if(s<0f) s=0f;
  
  v=value; a=an;
	
	
  }

//  ---------- ---------- ---------- ---------- ---------- ---------- ----------
String show(int mode)
  {
  String str = new String(n+". ");

  // Mode 1 shows the numbers, mode 0 shows msg, and both list the tendencies and hyp_max.
  if(mode==1) str+=("v: "+Tools.str(v)+", a: "+Tools.str(a)+", s: "+Tools.str(s)+",");
  if(mode==0) str+=(msg);

  str+=("act:");
  for(int i=0;i<acts.length;i++)  str+= (" "+Tools.str(acts[i]));  str+=" max:"+Tools.str(hyp_max);
  return str;
  }

// ---------- ---------- ---------- ---------- ---------- ---------- hyperactions
// Hyperactions

public void inc(int act, float satisf) {
	  // Sets the tendency straight to hyp_max; satisf is not used.
	  acts[act]=hyp_max;
}

public void dec(int act, float satisf) {
	// Example: 0.7 becomes 0.6, while 0.5 or less drops to 0.
	if(acts[act]>0.5f) acts[act]=acts[act]-0.1f;
	else acts[act]=0f;		  
}

// ---------- ---------- ---------- ---------- ---------- ----------

public void hypinc(int act, float satisf) {
	  acts[act]=hypinc(acts[act],satisf);  
}

// ---------- ---------- ----------

public void hypdec(int act, float satisf) {
	  acts[act]=hypdec(acts[act],satisf);  
}

// ---------- ---------- ---------- ---------- ---------- ---------- hyperactions
public float hypinc(float x, float satisf) {
	double x2,pot;

 x2 = -1f/(x-HYP_MIN-(-RHO))+DELTA+RHO; 
  pot=-1.0/(x2-DELTA)+HYP_MIN+(-RHO);
pot=x+Math.abs(satisf);
 // The result is x plus the magnitude of satisf, capped at hyp_max.
 if(pot<hyp_max) return (float)pot;
else  return hyp_max; 
}
	
// ---------- ---------- ----------

public float hypdec(float x, float satisf) {
	double x1,pot;
 
 x1=1f/(x-hyp_max-RHO)+DELTA+RHO; 
pot=1.0/(x1-DELTA)+hyp_max+RHO;
pot=x-Math.abs (satisf);
  // The result is x minus the magnitude of satisf, floored at 0.
  if(pot>0)return (float)pot; else return 0f;
  }

}
