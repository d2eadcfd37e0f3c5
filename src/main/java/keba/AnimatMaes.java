package keba;

import java.awt.Color;

import keba.tools.Tools;

/** AnimatMaes is an artificial animal framework proccess to test the Maes 1991 Action Selection Mechanism  
 * and compare it with AnimatKEBA  
 */
public class AnimatMaes extends Animat {
    /**
     * Stays -1 until the first call to behave() picks an action.
     */
    int action = -1;
    BehaviourMaes[] behs;
    /** heart beat variables  */
    float safety = 4;
    float curiosity = 1.2f;
    float boredom = 1.5f;
    /** activation threshold */
    float theta = 1.0f;
    /** reactivity */
    float phi = 0.5f;
    /** motivation */
    float gamma = 0.5f;
    /** activation spreading factors along links */
    float pred = 0.2f, succ = 0.2f, conf = 0.2f;
    /** maximum activation */
    float maxAct = 5;
    /** decay rate */
    float decayRate = 0.33f;
	
    // Action values
    public static final int NACT = 8;
    public static final int NONE = 0;
    public static final int EXPLORE = 1;
    public static final int EAT = 2;
    public static final int DRINK = 3;
    public static final int APPROACH_FOOD = 4;
    public static final int APPROACH_RAIN = 5;
    public static final int APPROACH_LIGHTNING = 6;
    public static final int AVOID = 7;

    // Link types
    public static final int SUCCESSOR = -1;
    /**
     * Arrays default to 0 and no link type equals 0, so 0 in links[] means no link.
     */
    public static final int PREDECESSOR = 1;
    public static final int CONFLICTER = 2;

    public AnimatMaes( float nz, float nx, float nradius, long nid ){
	super( nz, nx, nradius, new Color( .1f, 1.0f, .1f ), nid, KEBA.ANIMAT_MAES );
	init3D();

	// [ Create behaviours ]
	behs = new BehaviourMaes[ NACT ];
	for( int i = 0; i< NACT; i++ )
	    behs[ i ] = new BehaviourMaes( i );
	
	// [ Build network ] custom build of the links between behaviours
	behs[ NONE ].links[ EXPLORE ] = SUCCESSOR;
	behs[ EXPLORE ].links[ NONE ] = PREDECESSOR;
	behs[ EXPLORE ].links[ APPROACH_FOOD ] = SUCCESSOR;
	behs[ EXPLORE ].links[ APPROACH_RAIN ] = SUCCESSOR;
	behs[ EXPLORE ].links[ APPROACH_LIGHTNING ] = SUCCESSOR;
	behs[ EXPLORE ].links[ AVOID ] = PREDECESSOR;
	behs[ AVOID ].links[ EXPLORE ] = SUCCESSOR;
	behs[ APPROACH_FOOD ].links[ EXPLORE ] = PREDECESSOR;
	behs[ APPROACH_RAIN ].links[ EXPLORE ] = PREDECESSOR;
	behs[ APPROACH_LIGHTNING ].links[ EXPLORE ] = PREDECESSOR;
	behs[ APPROACH_LIGHTNING ].links[ APPROACH_RAIN ] = SUCCESSOR;
	behs[ APPROACH_RAIN ].links[ APPROACH_LIGHTNING ] = PREDECESSOR;
	behs[ APPROACH_RAIN ].links[ APPROACH_FOOD ] = SUCCESSOR;
	behs[ APPROACH_FOOD ].links[ APPROACH_RAIN ] = PREDECESSOR;
	behs[ APPROACH_FOOD ].links[ EAT ] = SUCCESSOR;
	behs[ EAT ].links[ APPROACH_FOOD ] = PREDECESSOR;
	behs[ APPROACH_RAIN ].links[ DRINK ] = SUCCESSOR;
	behs[ DRINK ].links[ APPROACH_RAIN ] = PREDECESSOR;

	af = new AnimatMaesFrame( this );
	
    }

    public static String actType( int type ){
	if( type == NONE ) return new String( "No Action" );
	if( type == EXPLORE ) return new String( "Exploring" );
	if( type == EAT ) return new String( "Eating" );
	if( type == DRINK ) return new String( "Drinking" );
	if( type == APPROACH_FOOD ) return new String( "Approaching Food" );
	if( type == APPROACH_RAIN ) return new String( "Approaching Rain" );
	if( type == APPROACH_LIGHTNING ) return new String( "Approaching Lightning" );
	if( type == AVOID ) return new String( "Avoiding" );
	return new String( "Unknown action..." );
    }

    /** Restores the AnimatMaesFrame of the animat. */
    void restore( ){
	af = new AnimatMaesFrame( this );
    }

    void step(){
	if( !dead ){
	    msg = "+ Animat " + name + " at: " + Tools.str( z ) + ", " + Tools.str( x ) + ", angle: " + Tools.str( th ) + ", t: " + Tools.str( time ) + "\n"; 
	    behave();
	    for( int i = 0; i< NACT; i++ )
		msg += behs[ i ].show();
	    msg += ( actType( action ) + "\n" );
	}
	stepState();
    }

    public void behave(){

	// Reseting executability and decaying activation
	for( int i = 0; i< NACT; i++ ){
	    behs[ i ].exec = false;
	    // Decay is applied before the clamp to maxAct. Incoming and spread activation added later
	    // in the same step can still push a value above maxAct. For example, 6 decays to 1.98.
	    behs[ i ].a *= decayRate;
	    if( behs[ i ].a > maxAct ) behs[ i ].a = maxAct; 
	}

	// Incoming activation
	// Drinking
	behs[ DRINK ].a += phi * rainAtRange() ;
	behs[ DRINK ].a += gamma * thirst;
	if( rainAtRange() > 0 )
	    behs[ DRINK ].exec = true;
	// Eating
	behs[ EAT ].a += phi * foodAtRange();
	behs[ EAT ].a += gamma * hunger;
	if( foodAtRange() > 0 )
	    behs[ EAT ].exec = true;
	// Approach Rain
	behs[ APPROACH_RAIN ].a += phi * rainPerc();
	behs[ APPROACH_RAIN ].a += gamma * thirst;
	if( rainPerc() > 0 )
	    behs[ APPROACH_RAIN ].exec = true;
	// Approach Food
	behs[ APPROACH_FOOD ].a += phi * foodPerc();
	behs[ APPROACH_FOOD ].a += gamma * hunger;
	if( foodPerc() > 0 )
	    behs[ APPROACH_FOOD ].exec = true;
	// Approach Lightning
	if( lightningPerc() > 0 )
	    behs[ APPROACH_LIGHTNING ].exec = true;
	// Avoid
	behs[ AVOID ].a += phi * ( rockNear() + lightningNear() );
	behs[ AVOID ].a += gamma * safety;
	if( rockNear() > 0 )
	    behs[ AVOID ].exec = true;

	// Explore
	behs[ EXPLORE ].a += gamma * ( hunger + thirst + curiosity )/3;
	behs[ EXPLORE ].exec = true;
		
	// Nothing 
	behs[ NONE ].a += gamma * ( boredom - ( hunger + thirst ) )/2; 
	behs[ NONE ].exec = true;
	
	// Propagate activation
	for( int i = 0; i< NACT; i++ )
	    for( int j = 0; j< NACT; j++ ){
		// Activation is updated in place. Changes made by earlier behaviours change what later
		// ones pass on, so the loop order affects the result. SUCCESSOR links spread only from
		// executable behaviours and use pred. PREDECESSOR links spread only from non-executable
		// ones and use succ.
		if( behs[ i ].links[ j ] == SUCCESSOR && behs[ i ].exec )
		    behs[ j ].a += pred * behs[ i ].a;
		if( behs[ i ].links[ j ] == PREDECESSOR && !behs[ i ].exec )
		    behs[ j ].a += succ * behs[ i ].a;
		if( behs[ i ].links[ j ] == CONFLICTER )
		    behs[ j ].a -= conf * behs[ i ].a;
	    }
		
	// Select action, lowering the threshold until an executable behaviour wins
	boolean winner = false;
	// EXPLORE and NONE are always executable. Each pass without a winner lowers the threshold by
	// 10%, for example 1.0, then 0.9, then 0.81. A winner needs a > th > 0, so maxA leaves -1 only
	// when one is found.
	float maxA = -1;
	float th = theta;
	while( !winner ){ 
	    for( int i = 0; i< NACT; i++ )
		if( behs[ i ].exec && behs[ i ].a > th && behs[ i ].a > maxA ){
		    action = i;
		    maxA = behs[ i ].a;
		}
	    if( maxA > -1 ){
		winner = true;
		// Reset activation of winner behaviour
		behs[ action ].a = 0;
	    }else
		th *= .9;
	}
	
	// Act
	act( action );
    }
	
    /**
     * Type codes outside 0..7 do nothing.
     */
    public void act( int type ){
	if( type == NONE ) noAct();
	if( type == EXPLORE ) explore();
	if( type == EAT ) eat();
	if( type == DRINK ) drink();
	if( type == APPROACH_FOOD ) approachFood();
	if( type == APPROACH_RAIN ) approachRain();
	if( type == APPROACH_LIGHTNING ) approachLightning();
	if( type == AVOID ) avoid();
    }

    // Perception (phenomenon types: 5 food, 6 rock, 7 rain, 8 lightning)
    public int foodPerc(){
	// From the closest() result, index 0 is used as the phenomenon id and index 1 as its distance.
	// A phenomenon counts as perceived when it is within rp.
	float[] id_d = KEBA.closest( this, KEBA.FOOD );
	if( id_d[ 1 ] <= rp )
	    return 1;
	else
	    return 0;
    }
    public int rainPerc(){
	float[] id_d = KEBA.closest( this, KEBA.RAIN );
	if( id_d[ 1 ] <= rp )
	    return 1;
	else
	    return 0;
    }
    public int lightningPerc(){
	float[] id_d = KEBA.closest( this, KEBA.LIGHTNING );
	if( id_d[ 1 ] <= rp )
	    return 1;
	else
	    return 0;
    }
    // Do we have to replace these for actual sensors?
    public int foodAtRange(){
	float[] id_d = KEBA.closest( this, KEBA.FOOD );
	// A distance of 0 or less is treated as being at the phenomenon.
	if( id_d[ 1 ] <= 0 )
	    return 1;
	else
	    return 0;
    }
    public int rainAtRange(){
	float[] id_d = KEBA.closest( this, KEBA.RAIN );
	if( id_d[ 1 ] <= 0 )
	    return 1;
	else
	    return 0;
    }
    public int lightningNear(){
	float[] id_d = KEBA.closest( this, KEBA.LIGHTNING );
	if( id_d[ 1 ] <= radius )
	    return 1;
	else
	    return 0;
    }
    /**
     * Returns 1 only if a rock is within radius and its bearing is within 45 degrees of the
     * heading th. atan covers only half the circle, so pi is added when the rock is not ahead in
     * z. For example, dz=-1 and dx=1 give -pi/4+pi = 3pi/4.
     */
    public int rockNear(){
	float thr;
	float[] id_d = KEBA.closest( this, KEBA.ROCK );
	if( id_d[ 1 ] <= radius ){
	    Phenomenon ph = KEBA.getPhenomenon( (long) id_d[ 0 ] );
	    if( z < ph.z )
		thr = (float) Math.atan( (ph.x - x)/(ph.z - z) );
	    else
		thr = (float) (Math.atan( (ph.x - x)/(ph.z - z) ) + Math.PI );
	    // Wraps the bearing into [0, 2pi) so it can be compared with th.
	    if( thr < 0 )
		thr += ( (float) Math.PI * 2 );
	    if( thr != 0 )
		thr %= ( (float) Math.PI * 2 );
	    // The difference is taken round the circle, so a rock at 2pi-0.1 is 0.2 from th=0.1.
	    if( Math.abs( Math.IEEEremainder( th - thr, Math.PI * 2 ) ) <= Math.PI/4 )
		return 1;
	}
	return 0;
    }
			

    // Actions
    public void noAct(){
	action = NONE;
    }
    public void explore(){
	// Turns by a random angle in [-pi/8, pi/8), then moves one radius.
	th += ( KEBA.rnd.nextFloat() * Math.PI/4 - Math.PI/8 );
	z += ( Math.cos( th ) * radius );
	x += ( Math.sin( th ) * radius );
	action = EXPLORE;
    }
    /** When a phenomenon of type food is eaten the hunger of the Maes animat diminuishes by 0.1 (decreasing the phenomenon by 0.1 of it's own size). */	
    public void eat(){
	float[] id_d = KEBA.closest( this, KEBA.FOOD );
	Phenomenon ph = KEBA.getPhenomenon( (long) id_d[ 0 ] );
	// Food shrinks by 0.1 per bite. For example, radius 0.35 becomes 0.25. The replacement keeps
	// the old position and id. The original is removed in both branches, so food of radius 0.1 or
	// less disappears.
	if( ph.radius > .1 ){
	    Phenomenon nph = new Food( ph.z, ph.x, ph.radius - 0.1f, ph.id );
	    KEBA.addPhenomenon( nph, false );
	}
	KEBA.removePhenomenon( ph, false );
	hunger -= 0.1; 
	action = EAT;
    }
    /** Diminuishes the thirst by 0.1. */
    public void drink(){
	thirst -= 0.1;
	action = DRINK;
    }
    
    /** Moves the Animat towards the closest food. */
    public void approachFood(){
	approach( KEBA.FOOD );
	action = APPROACH_FOOD;
    }
    public void approachRain(){
	approach( KEBA.RAIN );
	action = APPROACH_RAIN;
    }
    public void approachLightning(){
	approach( KEBA.LIGHTNING );
	action = APPROACH_LIGHTNING;
    }
    public void avoid(){
	// Turns about 90 degrees with jitter in [-pi/20, pi/20), then moves about two radii plus a
	// random extra.
	th += ( Math.PI/2 + KEBA.rnd.nextFloat() * Math.PI/10 - Math.PI/20 );
	float dist = 2 * ( radius + KEBA.rnd.nextFloat() );
	z += ( Math.cos( th ) * dist );
	x += ( Math.sin( th ) * dist );
	action = AVOID;
    }
    /** Sets direction for being nearest to a phenomenon of the given type and moves the Animat. */
    public void approach( int type ){
	// gets the z/x axis needed to follow the closest phenomenon of the given type
	float[] id_d = KEBA.closest( this, type );
	Phenomenon ph = KEBA.getPhenomenon( (long) id_d[ 0 ] );

	// Aims th straight at the phenomenon (0 when standing on it), and then moves one radius along
	// it.
	th = (float) Math.atan2( ph.x - x, ph.z - z );
	z += ( Math.cos( th ) * radius );
	x += ( Math.sin( th ) * radius );
    }

}
