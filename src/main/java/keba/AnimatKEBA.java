package keba;

import java.awt.Color;

import keba.tools.Tools;

/**
* A compound of KEB and Animat.
**/

public class AnimatKEBA extends Animat {
    /** sensors */
    float [] sens;

    /** the behaviour of the Animat */
    int behaviour = 3;

    /** the KEB device */
    KEB keb;

    /** maximum number of concept levels */
    int maxlevs = 2;

    /** maximum number of concepts */
    int maxkons = 50;

    /** maximum number of persistency steps for the proto/koncepts */
    int maxpersist = 2000;

    /** count of number of concepts */
    int kons = 0;

    /** whether the KEB device is used to choose actions */
    boolean dokeb = true;

    /** introceptive sensors */
    boolean introcept = false;

    /** propioceptive sensors */
    boolean propiocept = false;

    /** to save computed satisfaction values */
    public float satisf = 0;

    /** cummulative satisfaction */
    public float cumsatisf = 0;

    /** index of last chosen action */
    public int action = 0;

    /** concept being added to the KEB device */
     Concept c;

    /** Number of types of Animat sensors and associated types. */
    public static final int TYPES_OF_SENSOR=20;

    // sensory facets
    public static final int REDNESS  = 0;
    public static final int GREENNESS  = 1;
    public static final int BLUENESS  = 2;
    public static final int PFLAVOUR  = 3;
    public static final int NFLAVOUR  = 4;
    public static final int PODOUR  = 5;
    public static final int NODOUR  = 6;
    public static final int HARDNESS  = 7;
    public static final int LOUDNESS   = 8;

    // introceptive sensors
    public static final int ENERGY  = 9;
    public static final int THIRST  = 10;
    public static final int HUNGER  = 11;

    // propioceptive sensors
    public static final int NOACT  = 12;
    public static final int EXPLORING  = 13;
    public static final int EATING  = 14;
    public static final int DRINKING  = 15;
    public static final int APPROACHING_FOOD  = 16;
    public static final int APPROACHING_RAIN  = 17;
    public static final int APPROACHING_LIGHTNING  = 18;
    public static final int AVOIDING  = 19;

    // number of introceptive sensors
    public static final int NINT = 3;

    // external actions
    public static final int NACT = 8;
    public static final int NONE = 0;
    public static final int EXPLORE = 1;
    public static final int EAT = 2;
    public static final int DRINK = 3;
    public static final int APPROACH_FOOD = 4;
    public static final int APPROACH_RAIN = 5;
    public static final int APPROACH_LIGHTNING = 6;
    public static final int AVOID = 7;

    public static final float YUD=2f;

    /**
     * Constructor.
     */
    public AnimatKEBA (float nz, float nx, float nradius, long nid){
	super(nz, nx, nradius, new Color(0.09f, 0.13f, 0.65f), nid, KEBA.ANIMAT_KEBA);
	init3D();
	af = new AnimatKEBAFrame(this);

	kons = 0;
	keb = new KEB(this, 0, maxlevs, maxkons, maxpersist, noise);
	// Concepts are added in sensor-index order, and perceive updates KEB elements by sensor index.
	// The introceptive and proprioceptive flags are still false here, so with the default field
	// values only the nine exteroceptive concepts are added.
	c = new Concept(sensType(REDNESS), 0f, 0);
	keb.addKoncept(c);
	c = new Concept(sensType(GREENNESS), 0f, 0);
	keb.addKoncept(c);
	c = new Concept(sensType(BLUENESS), 0f, 0);
	keb.addKoncept(c);
	c = new Concept(sensType(PFLAVOUR), 0f, 0);
	keb.addKoncept(c);
	c = new Concept(sensType(NFLAVOUR), 0f, 0);
	keb.addKoncept(c);
	c = new Concept(sensType(PODOUR), 0f, 0);
	keb.addKoncept(c);
	c = new Concept(sensType(NODOUR), 0f, 0);
	keb.addKoncept(c);
	c = new Concept(sensType(HARDNESS), 0f, 0);
	keb.addKoncept(c);
	c = new Concept(sensType(LOUDNESS), 0f, 0);
	keb.addKoncept(c);
	if (introcept) {
	    c = new Concept(sensType(ENERGY), 0f, 0);
	    keb.addKoncept(c);
	    c = new Concept(sensType(THIRST), 0f, 0);
	    keb.addKoncept(c);
	    c = new Concept(sensType(HUNGER), 0f, 0);
	    keb.addKoncept(c);
	}
	if (propiocept) {
	    c = new Concept(sensType(NOACT), 0f, 0);
	    keb.addKoncept(c);
	    c = new Concept(sensType(EXPLORING), 0f, 0);
	    keb.addKoncept(c);
	    c = new Concept(sensType(EATING), 0f, 0);
	    keb.addKoncept(c);
	    c = new Concept(sensType(DRINKING), 0f, 0);
	    keb.addKoncept(c);
	    c = new Concept(sensType(APPROACHING_FOOD), 0f, 0);
	    keb.addKoncept(c);
	    c = new Concept(sensType(APPROACHING_RAIN), 0f, 0);
	    keb.addKoncept(c);
	    c = new Concept(sensType(APPROACHING_LIGHTNING), 0f, 0);
	    keb.addKoncept(c);
	    c = new Concept(sensType(AVOIDING), 0f, 0);
	    keb.addKoncept(c);
	}
    }

    /**
     * Return string description of sensation type
     */
    public static String sensType(int type){
	if (type == REDNESS) return new String("Redness");
	if (type == GREENNESS) return new String("Greenness");
	if (type == BLUENESS) return new String("Blueness");
	if (type == PFLAVOUR) return new String("Flavour+");
	if (type == NFLAVOUR) return new String("Flavour-");
	if (type == PODOUR) return new String("Odour+");
	if (type == NODOUR) return new String("Odour-");
	if (type == HARDNESS) return new String("Hardness");
	if (type == LOUDNESS) return new String("Loudness");

	if (type == ENERGY) return new String("Energy");
	if (type == THIRST) return new String("Thirst");
	if (type == HUNGER) return new String("Hunger");

	if (type == NOACT) return new String("No Action");
	if (type == EXPLORING) return new String("Exploring");
	if (type == EATING) return new String("Eating");
	if (type == DRINKING) return new String("Drinking");
	if (type == APPROACHING_FOOD) return new String("Approaching Food");
	if (type == APPROACHING_RAIN) return new String("Approaching Rain");
	if (type == APPROACHING_LIGHTNING) return new String("Approaching Lightning");
	if (type == AVOIDING) return new String("Avoiding");

	return new String("Unknown sensation");
    }

    /**
     * Return string description of action type
     */
    public static String actType(int type){
	// The action index maps onto its proprioceptive sensor by adding TYPES_OF_SENSOR-NACT (12), so
	// EXPLORE (1) reads as "Exploring" (13) and AVOID (7) as "Avoiding" (19). This only holds
	// while both constant lists keep the same order and the sensor list ends at TYPES_OF_SENSOR;
	// an out-of-range index gives "Unknown sensation".
	return (sensType(type+TYPES_OF_SENSOR-NACT)+"... ");
    }

    /**
     * Return true if the sensation type needs touching the object
     */
    public boolean needsTouch(int type){
	// Same sensors that perceive fills only on contact.
	if ((type == PFLAVOUR) || (type == NFLAVOUR) || (type == HARDNESS))
	    return true;
	else
	    return false;
    }

    /**
     * Restore and update frame to current state.
     */
    public void restore() {
	af = new AnimatKEBAFrame(this);
    }

    /**
     * <b>step</b> performs a behavioural step.
     */
    public void step(){
	// avoid cummulation effects
	satisf = 0;

	if (!dead) {
	    // The message is rebuilt from scratch each step. perceive and the satisfaction report
	    // append to it.
	    msg ="\n"
		+"+ Animat "+name+" at: "+Tools.str(z)+", "+Tools.str(x)+
		", angle: "+Tools.str(th)+", t: "+Tools.str(time)+"\n"+
		"koncepts: "+Tools.str(kons)+"\n";

	    if (dokeb) perceive();

		if (dokeb) { 
		float [] acts = keb.getActions();
		// Whatever getMax returns is used directly as the action index. A result of 0 falls back
		// to EXPLORE, so NONE is never picked while the KEB device chooses.
		if (Tools.getMax(acts) > 0)
		    action = Tools.getMax(acts); 
		else action = EXPLORE;
	    }
	    else {
		// nextFloat() is in [0,1), so the floor of it times NACT always lands in 0..NACT-1.
		action = (int)Math.floor(KEBA.rnd.nextFloat()*NACT);
	    }

	    switch (action) {
	    case (NONE):		
		 {
		    satisf += noact();
		    break;
		}
	    case (EXPLORE):		
		 {
		    satisf += explore();
		    break;
		}
	    case (EAT):		
		 {
		    satisf += eat();
		    // satisf holds only what eat() returned here, because it is reset at the start of step
		    // and the extra costs come after the switch. A negative result from eat() raises
		    // hunger.
		    hunger -= satisf;
		    break;
		}
	    case (DRINK):		
		 {
		    satisf += drink();
		    thirst -= satisf;
		    break;
		}
	    case (APPROACH_FOOD):
		 {
		    satisf += approachFood();
		    break;
		}
	    case (APPROACH_RAIN):
		 {
		    satisf += approachRain();
		    break;
		}
	    case (APPROACH_LIGHTNING):
		 {
		    satisf += approachLightning();
		    break;
		}
	    case (AVOID):
		 {
		    satisf += avoid();
		    break;
		}
	    }

	    // waste of energy ...
	    satisf -= 0.00001;
	    // rest
	    if ((thirst < 0.2) && (energy < 1.0)) satisf += 0.002;
	    if ((hunger < 0.2) && (energy < 1.0)) satisf += 0.002;
	    // homeostatic mechanisms
	    if (thirst > 0.8) satisf -= 0.0002;
	    if (hunger > 0.8) satisf -= 0.0002;

	    // Running average that gives the new value weight 1/3. For example, cumsatisf 0.3 with
	    // satisf 0.6 gives (0.6+0.6)/3 = 0.4.
	    cumsatisf = (satisf + cumsatisf * 2)/3;

	    msg = msg+"Satisfaction: "+Tools.str(satisf)+
		" Cummulative: "+Tools.str(cumsatisf)+"\n";

 	    msg = msg+actType(action)+"\n";

	    // Links are reinforced only for a nonzero result. The fixed 0.00001 energy cost makes an
	    // exact zero unlikely.
	    if (dokeb && (satisf != 0)) {
		keb.linkConcAct(action, satisf);
	    }
	}

	// this should be called always!
	stepState();
    }

    /**
     * Increase count of number of concepts.
     */
   public void inckons()
    {
        kons ++;
    }

    /**
     * Decrease count of number of concepts.
     */
    public void deckons()
    {
        kons--;
    }

    /**
     * Build an array of sensors, including introceptive and propioceptive ones.
     */
    public void perceive() {
	// A fresh array is built every call, and every sensor starts from noise so that unstimulated
	// sensors are not exactly zero.
	sens = new float[TYPES_OF_SENSOR];
	int phenPerc = 0;
	int phenTouch = 0;

	for (int i = 0; i < TYPES_OF_SENSOR; i++){
	    sens[i] = noise();
	}

	if (introcept) {
	    sens[ENERGY] += energy;
	    sens[THIRST] += thirst;
	    sens[HUNGER] += hunger;

	    // Relies on ENERGY..HUNGER being contiguous and ending just before NOACT.
	    for (int i = ENERGY; i < NOACT; i++){
		keb.updateElementAt(sens[i], i);
	    }
	}

	if (propiocept) {
	    // perceive runs before the new action is chosen in step, so this encodes the action taken
	    // on the previous step.
	    switch (action) {
	    case (NONE):
		 {
		    sens[NOACT] += 1.0;
		    break;
		}
	    case (EXPLORE):
		 {
		    sens[EXPLORING] += 1.0;
		    break;
		}
	    case (EAT):
		 {
		    sens[EATING] += 1.0;
		    break;
		}
	    case (DRINK):
		 {
		    sens[DRINKING] += 1.0;
		    break;
		}
	    case (APPROACH_FOOD):
		 {
		    sens[APPROACHING_FOOD] += 1.0;
		    break;
		}
	    case (APPROACH_RAIN):
		 {
		    sens[APPROACHING_RAIN] += 1.0;
		     break;
		}
	    case (APPROACH_LIGHTNING):
		 {
		    sens[APPROACHING_LIGHTNING] += 1.0;
		    break;
		}
	    case (AVOID):
		 {
		    sens[AVOIDING] += 1.0;
		    break;
		}
	    }

	    for (int i = NOACT; i < TYPES_OF_SENSOR; i++){
		keb.updateElementAt(sens[i], i);
	    }
	}

	// clear message between steps
	keb.delIniMsg();
	// now account for exteroceptive stimuli
	for (int i = 0; i < KEBA.phenomena.size(); i++){
	    Phenomenon ph = (Phenomenon)KEBA.phenomena.elementAt(i);
	    // An animat does not perceive itself.
	    if (ph.id != id){
		double d = getToroidalD(ph);
		if (d <= rp ) {
		    // reset exteroceptive sensors for this phenomenon
		    for (int j = 0; j <= LOUDNESS; j++) {
			sens[j] = noise();
		    }
		    phenPerc++;
		    float colour = ph.colour.getRed();
		    // Dividing by 256 keeps a full channel (255) just below 1.0 before noise is added.
		    colour = colour/256f;
		    sens[REDNESS] += colour;

		    colour = ph.colour.getGreen();
		    colour = colour/256f;
		    sens[GREENNESS] += colour;

		    colour = ph.colour.getBlue();
		    colour = colour/256f;
		    sens[BLUENESS] += colour;

		    sens[PODOUR] += ph.odour[0];
		    sens[NODOUR] += ph.odour[1];

		    sens[LOUDNESS] += ph.loudness;

		    // touching activates contact sensors: taste, texture
		    if (d <= 0) {
			phenTouch++;
			sens[PFLAVOUR] += ph.flavour[0];
			sens[NFLAVOUR] += ph.flavour[1];
			sens[HARDNESS] += ph.hardness;
		    }
		    // or fairly close, for rocks and lightning
		    else if ((ph.type == KEBA.ROCK) ||
			     (ph.type == Phenomenon.LIGHTNING)) {
			// Rocks and lightning count as touched from up to one radius away, the same threshold
			// the action methods use for their penalties.
			if (d <= radius) {
			    phenTouch++;
			    sens[PFLAVOUR] += ph.flavour[0];
			    sens[NFLAVOUR] += ph.flavour[1];
			    sens[HARDNESS] += ph.hardness;
			}
		    }

		    for (int j = 0; j <= LOUDNESS; j++){
			keb.updateElementAt(sens[j], j);
		    }

		    // record sensations
		    keb.writeIniMsg();
		    // create level 0 initial proto/koncepts
		    keb.doAbstraction(time, KEB.INI);
		}
	    }
	}
	// create the rest of abstracted proto/koncepts
	// level 1
	keb.doAbstraction(time, KEB.DEL);

	// check for meta-C abstraction
	if (keb.meta != null)
	    keb.meta.updateZeroesLev1(time);

	// display message
	msg = msg+keb.getMessage();
    }

    /**
     * Do nothing.
     * Doing nothing near food or water is unsatisfying in proportion to
     * hunger or thirst, and near rocks or lightning it is bad.
     */
    public float noact(){
	float satisf = 0;
	float [] id_d;

	id_d = KEBA.closest(this, Phenomenon.FOOD);
	if (id_d[1] <= rp){
	    satisf -= 0.2*hunger;
	}
	id_d = KEBA.closest(this, KEBA.ROCK);
	if (id_d[1] <= radius){
	    satisf -= 0.4;
	}
	id_d = KEBA.closest(this, Phenomenon.WATER);
	if (id_d[1] <= rp){
	    satisf -= 0.2*thirst;
	}
	id_d = KEBA.closest(this, Phenomenon.LIGHTNING);
	if (id_d[1] <= radius){
	    satisf -= 0.5;
	}

	// doing nothing is not so great in a really hungry/thirsty anim.
	satisf += 0.1*(0.2-hunger);
	satisf += 0.1*(0.2-thirst);
	
	return satisf;
    }

    /**
     * Moves in random direction.
     */
    public float explore(){
	float satisf = 0;
	float [] id_d;

	// side-effect: move to new position
	randommove();
	if ((hunger > 0.1) || (thirst > 0.1)) satisf += 0.1;

	// leaving water or food behind
	id_d = KEBA.closest(this, Phenomenon.WATER);
	if (id_d[1] <= rp){
	    satisf -= 0.4*thirst;
	}
	id_d = KEBA.closest(this, Phenomenon.FOOD);
	if (id_d[1] <= rp){
	    satisf -= 0.4*hunger;
	}
	id_d = KEBA.closest(this, KEBA.ROCK);
	if (id_d[1] <= radius){
	    satisf -= 0.5;
	}
	id_d = KEBA.closest(this, Phenomenon.LIGHTNING);
	if (id_d[1] <= radius){
	    satisf -= 0.6;
	}

	return satisf;
    }

    /**
     * Eat closest piece of food.
     */
    public float eat(){
	float satisf = 0;
	float [] id_d;
	Phenomenon ph, nph;

	id_d = KEBA.closest(this, Phenomenon.FOOD);
	// Food is eaten only on contact. In that case none of the other touch checks or the exhausting
	// cost below apply.
	if (id_d[1] <= 0){
 	    ph = KEBA.getPhenomenon((long)id_d[0]);

	    // by eating it, we make it smaller: replace it by a smaller one
	    if (ph.radius > 0.1) {
		nph = new Food(ph.z, ph.x, ph.radius-0.1f, ph.id);
		KEBA.addPhenomenon(nph,false);
	    }
  	    KEBA.removePhenomenon(ph,false);

	    satisf += 0.2*hunger;
	}
	// may be, it's another animat
	else {
	    id_d = KEBA.closest(this, Phenomenon.ANIMAT);
	    if (id_d[1] <= 0){
		Animat an = (Animat)KEBA.getPhenomenon((long)id_d[0]);
		// take the energy!
		if (an.energy > 0) {
		    an.setEnergy(an.energy-0.1f);
		    satisf += 0.2*hunger;
		}
	    }
	    id_d = KEBA.closest(this, Phenomenon.WATER);
	    if (id_d[1] <= 0){
		satisf -= 0.01;
	    }
	    id_d = KEBA.closest(this, KEBA.ROCK);
	    if (id_d[1] <= 0){
 		ph = KEBA.getPhenomenon((long)id_d[0]);
		if (ph.radius > 0.1) {
		    nph = new Rock(ph.z, ph.x, ph.radius-0.1f, ph.id);
		    KEBA.addPhenomenon(nph,false);
		}
  		KEBA.removePhenomenon(ph,false);

		satisf -= 0.4;
	    }
	    else if (id_d[1] <= radius) {
		satisf -= 0.4;
	    }
	    id_d = KEBA.closest(this, Phenomenon.LIGHTNING);
	    if (id_d[1] <= radius){
		satisf -= 0.5;
	    }

	    // eating the remaining touched phenomena makes them smaller
	    id_d = KEBA.closest(this, KEBA.SPOT_RED);
	    if (id_d[1] <= 0){
		ph = KEBA.getPhenomenon((long)id_d[0]);

		if (ph.radius > 0.1) {
		    nph = new SpotRed(ph.z, ph.x, ph.radius-0.1f, ph.id);
		    KEBA.addPhenomenon(nph,false);
		}
		KEBA.removePhenomenon(ph,false);

		satisf -= 0.3;
	    }
	    id_d = KEBA.closest(this, KEBA.SPOT_GREEN);
	    if (id_d[1] <= 0){
		ph = KEBA.getPhenomenon((long)id_d[0]);

		if (ph.radius > 0.1) {
		    nph = new SpotGreen(ph.z, ph.x, ph.radius-0.1f, ph.id);
		    KEBA.addPhenomenon(nph,false);
		}
		KEBA.removePhenomenon(ph,false);

		satisf -= 0.01;
	    }
	id_d = KEBA.closest(this, KEBA.SPOT_BLUE);
	    if (id_d[1] <= 0){
		ph = KEBA.getPhenomenon((long)id_d[0]);
		if (ph.radius > 0.1) {
		    nph = new SpotBlue(ph.z, ph.x, ph.radius-0.1f, ph.id);
		    KEBA.addPhenomenon(nph,false);
		}
		KEBA.removePhenomenon(ph,false);

		satisf -= 0.1;
	    }
	    id_d = KEBA.closest(this, KEBA.SPOT_YELLOW);
	    if (id_d[1] <= 0){
		ph = KEBA.getPhenomenon((long)id_d[0]);
		if (ph.radius > 0.1) {
		    nph = new SpotYellow(ph.z, ph.x, ph.radius-0.1f, ph.id);
		    KEBA.addPhenomenon(nph,false);
		}
		KEBA.removePhenomenon(ph,false);

		satisf -= 0.1;
	    }
	    id_d = KEBA.closest(this, KEBA.SPOT_WHITE);
	    if (id_d[1] <= 0){
		ph = KEBA.getPhenomenon((long)id_d[0]);
		if (ph.radius > 0.1) {
		    nph = new SpotWhite(ph.z, ph.x, ph.radius-0.1f, ph.id);
		    KEBA.addPhenomenon(nph,false);
		}
		KEBA.removePhenomenon(ph,false);

		satisf -= 0.2;
	    }
	    id_d = KEBA.closest(this, KEBA.SPOT_BLACK);
	    if (id_d[1] <= 0){
		ph = KEBA.getPhenomenon((long)id_d[0]);
		if (ph.radius > 0.1) {
		    nph = new SpotBlack(ph.z, ph.x, ph.radius-0.1f, ph.id);
		    KEBA.addPhenomenon(nph,false);
		}
		KEBA.removePhenomenon(ph,false);

		satisf -= 0.1;
	    }
	    id_d = KEBA.closest(this, KEBA.SPOT_RND);
	    if (id_d[1] <= 0){
		ph = KEBA.getPhenomenon((long)id_d[0]);
		if (ph.radius > 0.1) {
		    nph = new SpotRnd(ph.z, ph.x, ph.radius-0.1f, ph.id);
		    KEBA.addPhenomenon(nph,false);
		}
		KEBA.removePhenomenon(ph,false);

		satisf -= 0.1;
	    }

	    // eating is exhausting...
	    satisf -= 0.02;
	}

	return satisf;
    }

    /**
     * Drink nearby water.
     */
    public float drink(){
	float satisf = 0;
	float [] id_d;

	id_d = KEBA.closest(this, Phenomenon.WATER);
	if (id_d[1] <= 0){
	    // cool, drinks a lot
	    satisf += 0.25*thirst;
	}
	else {
	    // no water to drink
	    satisf -= 0.02;
	}

	id_d = KEBA.closest(this, KEBA.ROCK);
	if (id_d[1] <= radius){
 	    satisf -= 0.5;
	}
	id_d = KEBA.closest(this, Phenomenon.LIGHTNING);
	if (id_d[1] <= radius){
 	    satisf -= 0.6;
	}

	return satisf;
    }

    /**
     * Approach nearby food.
     */
    public float approachFood(){
	float satisf = 0;
	// array: <id, d>
	float [] id_d;

	// is it near enough?
	id_d = KEBA.closest(this, Phenomenon.FOOD);
	// Both ends of the range are checked. A phenomenon already being touched (d <= 0) counts as
	// nothing to approach, so this step becomes a random move with a penalty.
	if ((id_d[1] > 0) && (id_d[1] <= rp)){
	    // move towards it
	    satisf += 0.2*hunger;
	    approach(Phenomenon.FOOD);
	}
	else {
	    // take steps in random direction
	    satisf -= 0.1;
	    randommove();
	}

	// is it too thirsty while pursuing food?
	id_d = KEBA.closest(this, Phenomenon.WATER);
	if (id_d[1] <= rp){
	    satisf -= 0.25*thirst;
	}

	id_d = KEBA.closest(this, KEBA.ROCK);
	if (id_d[1] <= radius){
 	    satisf -= 0.5;
	}
	id_d = KEBA.closest(this, Phenomenon.LIGHTNING);
	if (id_d[1] <= radius){
 	    satisf -= 0.6;
	}

	return satisf;
    }

    /**
     * Approach nearby water.
     */
    public float approachRain(){
	float satisf = 0;
	// array: <id, d>
	float [] id_d;

	// is it near enough?
	id_d = KEBA.closest(this, Phenomenon.WATER);
	if ((id_d[1] > 0) && (id_d[1] <= rp)){
	    // move towards it
	    satisf += 0.25*thirst;
	    approach(Phenomenon.WATER);
	}
	else {
	    // take steps in random direction
	    satisf -= 0.1;
	    randommove();
	}

	// hey, food!
	id_d = KEBA.closest(this, Phenomenon.FOOD);
	if (id_d[1] <= rp){
	    satisf -= 0.2*hunger;
	}

	id_d = KEBA.closest(this, KEBA.ROCK);
	if (id_d[1] <= radius){
	    // veeery bad... hit
 	    satisf -= 0.5;
	}
	id_d = KEBA.closest(this, Phenomenon.LIGHTNING);
	if (id_d[1] <= radius){
	    // veeery bad... burnt
 	    satisf -= 0.6;
	}

	return satisf;
    }

    /**
     * Approach nearby lightning, to feel its power ;)
     */
    public float approachLightning(){
	float satisf = 0;
	// array: <id, d>
	float [] id_d;

	// is it near enough?
	id_d = KEBA.closest(this, Phenomenon.LIGHTNING);
	if ((id_d[1] > 0) && (id_d[1] <= rp)){
	    // move towards it
	    satisf += 0.01;
	    approach(Phenomenon.LIGHTNING);
	}
	else {
	    // take steps in random direction
	    satisf -= 0.01;
	    randommove();
	}

	// bad thing to do on water or food
	id_d = KEBA.closest(this, Phenomenon.WATER);
	if (id_d[1] <= rp){
	    satisf -= 0.4*thirst;
	}
	id_d = KEBA.closest(this, Phenomenon.FOOD);
	if (id_d[1] <= rp){
	    satisf -= 0.4*hunger;
	}
	id_d = KEBA.closest(this, KEBA.ROCK);
	if (id_d[1] <= radius){
	    // veeery bad... hit
 	    satisf -= 0.5;
	}
	id_d = KEBA.closest(this, Phenomenon.LIGHTNING);
	if (id_d[1] <= radius){
	    // veeery bad... burnt
 	    satisf -= 0.6;
	}

	return satisf;
    }

    /**
     * Avoid enemies.
     */
    public float avoid(){
	float satisf = 0;

	// random move, about pi/2 to the left/right
	if (KEBA.rnd.nextBoolean()) {
	    // Turns 90 degrees plus a random offset in [-pi/20, pi/20), that is, up to 9 degrees
	    // either way.
	    th += Math.PI/2 +
		KEBA.rnd.nextFloat()*Math.PI/10 - Math.PI/20;
	}
	else {
	    th -= Math.PI/2 +
		KEBA.rnd.nextFloat()*Math.PI/10 - Math.PI/20;
	}
	// The step length is 2*(radius + [0,1)). For radius 1 the animat moves between 2 and 4 units.
	float dist = 2 * (radius + KEBA.rnd.nextFloat());
	z = (float)(z + Math.cos(th) * dist);
	x = (float)(x + Math.sin(th) * dist);

	float [] id_d;
 	id_d = KEBA.closest(this, KEBA.ROCK);
	// Distances are measured after the move, so the bonus applies only if the threat is still
	// within one radius.
	if (id_d[1] <= radius){
	    satisf += 0.4;
	}
	
 	id_d = KEBA.closest(this, Phenomenon.LIGHTNING);
	if (id_d[1] <= radius){
	    satisf += 0.5;
	}

	// but nevertheless it's some sort of moving away, so...
	satisf -= 0.1;

	return satisf;
    }
    /**
     * Move one radius towards the closest phenomenon of the given type.
     */
    public void approach(int type){
	// array: <id, d>
	float [] id_d;
	id_d = KEBA.closest(this, type);
	// get the phenomenon
 	Phenomenon ph = KEBA.getPhenomenon((long)id_d[0]);
	// atan only covers -pi/2..pi/2. When the target is not ahead in z, PI is added so the heading
	// points towards it rather than away.
	if (z < ph.z) {
	    th = (float)Math.atan((ph.x-x)/(ph.z-z));
	}
	// behind: turn the other way
	else {
	    th = (float)(Math.atan((ph.x-x)/(ph.z-z))+Math.PI);
	}
	z = (float)(z + Math.cos(th) * radius);
	x = (float)(x + Math.sin(th) * radius);
    }

    /**
     * Move in random direction.
     */
    public void randommove(){
	// turn up to pi/8 left or right, using radius as distance unit
	th += KEBA.rnd.nextFloat()*Math.PI/4 - Math.PI/8;
	z = (float)(z + Math.cos(th) * radius);
	x = (float)(x + Math.sin(th) * radius);
    }

}
