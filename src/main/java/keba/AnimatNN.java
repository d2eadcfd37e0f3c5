/*
 * Drives an animat with a fixed two-layer network. Each move turns the nearest rain, food and rock
 * into left or right input flags, adds thirst and hunger, and feeds them through thresholded
 * hidden units to two motor outputs. After a random turn on both motors, the stronger output picks
 * the motor that turns the animat. Perception uses KEBA distance queries and the LRPh side test;
 * eating and drinking then lower hunger or thirst by 0.1 when a target is in range.
 */
package keba;

import java.awt.Color;

import keba.tools.Tools;

// ---------- ---------- ----------
// AnimatNN
// ---------- ---------- ----------
    public class AnimatNN extends Animat
    {
    
    /**
     * Reallocated on every move, so each step's activations start from zeros.
     */
    float[] inputs;
    float[] hidden;
    float[] outputs;
    float[][] w;  // Hand made weights.
    float[][] v;
    /**
     * thr is the firing threshold of the hidden units; noise scales the random turn applied before
     * the network acts.
     */
    float thr=1.01f, noise=0.5f;
    public final static int LEFT=-1;
    public final static int RIGHT=1;
    

    
    
    // INPUTS ::
    public final static int NINPUTS=8;
    public final static int WL=0;  // Water to the left.
    public final static int WR=1;
    public final static int FL=2;
    public final static int FR=3;
    public final static int RL=4;
    public final static int RR=5;
    public final static int THIRST=6;
    public final static int HUNGER=7;
    
    
    // HIDDEN ::
    public final static int NHIDDEN=6;

    
    // OUTPUTS
    public final static int NOUTPUTS=2;
    public final static int LM=0; // Left Motor
    public final static int RM=1; // Right Motor
    
     public AnimatNN(float nz, float nx, float nradius,long nid)
	 {
	  super(nz,nx,nradius,new Color(0.73f, 0.05f, 1.0f),nid,KEBA.ANIMAT_NN);
      init3D();
	  // Frame:
	  af = new AnimatNNFrame(this);
    
     // Network definition:
     
  
     w=new float[NINPUTS][NHIDDEN]; 
     // Each side flag feeds its own hidden unit. Thirst and hunger add 2 to the water and food
     // units, so a lone water or food flag sums to 1.0, below thr, and fires only when the need
     // exceeds 0.005; rock flags weigh 4 and fire on their own.
     v=new float[NHIDDEN][NOUTPUTS];
     
    
    // Hand made weights:
    w[WL][0]=1.0f;
    w[WR][1]=1.0f;
    w[FL][2]=1.0f;
    w[FR][3]=1.0f;
    w[RL][4]=4.0f;
    w[RR][5]=4.0f;
    w[THIRST][0]=2.0f;
    w[THIRST][1]=2.0f;
    w[HUNGER][2]=2.0f;
    w[HUNGER][3]=2.0f;
    
    
    // Water or food on the left drives the right motor, and on the right the left motor; a rock on
    // the left drives the left motor with weight 4, so its hidden value 4 gives an output of 16.
    v[0][RM]=1.0f;
    v[1][LM]=1.0f;
    v[2][RM]=1.0f;
    v[3][LM]=1.0f;
    v[4][LM]=4.0f;
    v[5][RM]=4.0f;
     
	 }
	 
	 
 // **** **** ****
 // At the end of the simulation, animat must be restored:
 // **** **** ****
 
 void restore() {  af = new AnimatNNFrame(this);  }
 
	
 // **** **** ****
 // Step:
 // **** **** ****
 void step() {
	 
    // A dead animat skips perception and movement, but stepState still runs every step.
    if(!dead) {
    										msg=("+ Animat "+name+" at: "+
										      Tools.str(z)+", "+Tools.str(x)+""+
										      ", angle: "+Tools.str(th)+""+
										      ", t: "+Tools.str(time)+"\n");
      move(); 
      }
      
      stepState();

   } // end step
   
   
public void move()
{
 
 // **** **** ****
 // Get perceptions:
 // **** **** ****
 
 
 inputs= new float[NINPUTS];
 hidden= new float[NHIDDEN];
 outputs= new float[NOUTPUTS];
 
 // Each perception returns LEFT, RIGHT or 0, and 0 leaves both flags of that pair at zero.
 int perc=rainPerc();
 if(     perc==LEFT) inputs[WL]=1.0f;
 else if(perc==RIGHT) inputs[WR]=1.0f;
 
 perc=foodPerc();
 if(     perc==LEFT) inputs[FL]=1.0f;
 else if(perc==RIGHT) inputs[FR]=1.0f;
 
 perc=rockNear();
 if(     perc==LEFT) inputs[RL]=1.0f;
 else if(perc==RIGHT) inputs[RR]=1.0f;
  
 inputs[THIRST]=thirst;
 inputs[HUNGER]=hunger;

  
 
 // **** **** ****
 // Activate network:
 // **** **** ****

 
 float sum; // Neural I/Os
 
 for(int i=0;i<NHIDDEN;i++)
 {
    sum=0;
  for(int j=0;j<NINPUTS;j++)
  {
   sum+=(inputs[j]*w[j][i]);
  }
  // Example: water on the left with thirst 0.3 sums to 1.0 + 0.6 = 1.6 and fires; with thirst 0 it
  // sums to 1.0 and stays at zero.
  if(sum>thr) hidden[i]=sum;
  else      hidden[i]=0;
 }

 // Outputs are plain weighted sums with no threshold.
 for(int i=0;i<NOUTPUTS;i++)
 {
	sum=0;
  for(int j=0;j<NHIDDEN;j++)
  {
   sum+=(hidden[j]*v[j][i]);
  }
  outputs[i]=sum;
 }

 
 msg+="Inputs: "+Tools.showVec(inputs);
 msg+="Hidden: "+Tools.showVec(hidden);
 msg+="Outputs: "+Tools.showVec(outputs);
  

  // **** **** ****
  // Act on the world:
  // **** **** ****

  rightMotor   (noise*(Math.PI/20)*energy*(hunger+thirst)*KEBA.rnd.nextFloat()); // Noise
  // Both motors first get a random turn in [0, noise*PI/20*energy*(hunger+thirst)), so an animat
  // with no hunger or thirst gets no noise.
  leftMotor   (noise*(Math.PI/20)*energy*(hunger+thirst)*KEBA.rnd.nextFloat()); // Noise
    // The network acts only if some output is positive; the larger output fires its motor for a
    // PI/4*energy turn, and a tie fires both.
    if(outputs[RM]>0||outputs[LM]>0){
    if(outputs[RM]>outputs[LM])
    rightMotor   (Math.PI/4*energy); // Actual network
    else if(outputs[RM]<outputs[LM])
    leftMotor   (Math.PI/4*energy); 
    else{
     rightMotor   (Math.PI/4*energy); 
     leftMotor   (Math.PI/4*energy); 
    }
  }
  

  // Eating and drinking run after movement, and only while the matching need is above zero.
  if(foodAtRange()&&hunger>0)   eat();
  if(rainAtRange()&&thirst>0)   drink();
 
}


   /**
    * Tests the point against the line through the animat along its heading, x + tan(th)*(ph.z -
    * z). For th below PI/2 or at least 3PI/2, a point on or above the line is LEFT; for other
    * headings, a point below it is. Example: th 0 at the origin, food at z 1, x 1: the line gives
    * 0, and 1 >= 0, so LEFT.
    */
   public int LRPh(Phenomenon ph)
    {
    if( (th<Math.PI/2||th>=3*Math.PI/2)&&(ph.x>=x+Math.tan(th)*(ph.z-z))
      ||(th>=Math.PI/2&&th<3*Math.PI/2)&&(ph.x<x+Math.tan(th)*(ph.z-z)))
     return LEFT;
    else
    return RIGHT;
    }

// Returns 0 if no perception, 1 if Right and -1 if Left

public int foodPerc()
{
 // maxpond gives the phenomenon id in slot 0 and its distance in slot 1; a side is reported only
 // within the perception range rp.
 float id_d[]=KEBA.maxpond(this,KEBA.FOOD);
 if(id_d[1]<=rp){
  Phenomenon ph=KEBA.getPhenomenon((long)id_d[0]);
  return LRPh(ph);
 }
 else return 0;
 }
 
public int rainPerc()
{
 float id_d[]=KEBA.maxpond(this,KEBA.RAIN);
 if(id_d[1]<=rp){
  Phenomenon ph=KEBA.getPhenomenon((long)id_d[0]);
  return  LRPh(ph);
 }
 else return 0;
}
 
public int rockNear()
{
 float id_d[]=KEBA.maxpond(this,KEBA.ROCK);
 // Rocks count only within two radii.
 if(id_d[1]<=radius*2f){
  Phenomenon ph=KEBA.getPhenomenon((long)id_d[0]);
  return LRPh(ph);
 }
 else return 0;
}



public boolean foodAtRange()
{
 float id_d[]=KEBA.closest(this,KEBA.FOOD);
 // Food must be within half a radius to be eaten.
 if(id_d[1]<=radius/2) return true;
 else return false;
}
 

public boolean rainAtRange()
{
 float id_d[]=KEBA.closest(this,KEBA.RAIN);
 // Rain is in range only when the reported distance is zero or less.
 if(id_d[1]<=0)
 return true;
 else return false;
}

    /**
     * Turns by thr about a pivot one unit behind the animat. h and k are that pivot, the new
     * position lies one unit from it at angle th+thr, and th grows by thr.
     */
    public void rightMotor(double thr)
    {
     float h=z-(float)Math.cos(th);
     float k=x-(float)Math.sin(th);
     z=h+(float)Math.cos(th+thr);
     x=k+(float)Math.sin(th+thr);
     th=(float)(th+thr);
    }
    
    /**
     * Turns by thr about a pivot one unit away at angle th+PI/2, the opposite way to rightMotor,
     * so th shrinks by thr.
     */
    public void leftMotor(double thr)
    {
     float h=z-(float)Math.cos(th+Math.PI/2);
     float k=x-(float)Math.sin(th+Math.PI/2);
     z=h+(float)Math.cos(th+Math.PI/2-thr);
     x=k+(float)Math.sin(th+Math.PI/2-thr);
     th=(float)(th-thr);
    }


public void eat()
 {
  float id_d[]=KEBA.closest(this,KEBA.FOOD);

  Phenomenon ph=KEBA.getPhenomenon((long)id_d[0]);
  // Each bite trims 0.1 off the radius by adding a new Food with the same id and position; food of
  // radius 0.1 or less is only removed.
  if(ph.radius>0.1)
  {
   Phenomenon nph=new Food(ph.z,ph.x,ph.radius-0.1f,ph.id);
   KEBA.addPhenomenon(nph,false);
  }
  KEBA.removePhenomenon(ph,false);
  hunger=(float)(hunger-0.1);
 }

// ---------- ---------- ---------- ----------

public void drink() {
 thirst=(float)(thirst-0.1);
 }

 
 } // end AnimatNN
