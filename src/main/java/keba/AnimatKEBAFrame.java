/*
 * Builds the control window for a KEBA animat and routes its widgets' events into that animat's
 * fields. jbInit casts the animat, creates the extra widgets, runs the shared jbInitAll setup,
 * then configures the widgets and lays them out in one flow panel below the output area. The KEB
 * combo box picks which of maxlevs, maxkons or maxpersist the text field shows and the Set button
 * writes. The other handlers switch behaviour, toggle dokeb and set perception noise, and echo
 * changes to output when the animat is verbose.
 */
package keba;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import keba.tools.Tools;

public class AnimatKEBAFrame extends AnimatFrame {
    AnimatKEBA animat;
    JComboBox behaviourCB;
    JLabel KEBL;
    JComboBox KEBCB;
    JTextField KEBTF;
    JButton KEBB;
    JToggleButton dokebTB;
    JPanel panel;
    FlowLayout panelLayout;

    public AnimatKEBAFrame(Animat animat){
	super( animat );
    }
	
    void jbInit( Animat animat ) throws Exception {
	// The cast requires an AnimatKEBA; any other Animat makes it throw ClassCastException.
	this.animat = (AnimatKEBA) animat;
	as = this.animat;

	// Add animat specific components
	behaviourCB = new JComboBox();
	KEBL = new JLabel();
	KEBCB = new JComboBox();
	KEBTF = new JTextField();
	KEBB = new JButton();
	dokebTB = new JToggleButton();
	panel = new JPanel();
	panelLayout = new FlowLayout();

	// Execute common jbInits method
	jbInitAll(); 

	// Animat specific configuration

	// Set default frame size
	setBounds( 60, 50, 730, 500 );

	// Set main TextArea size
	output = new TextArea( 21, 116 );
	output.setFont( new java.awt.Font("Monospaced", Font.PLAIN, 10) );

	KEBL.setFont( new java.awt.Font("Dialog", Font.BOLD, 10) );
	KEBL.setText( "KEB:" );
	KEBCB.setFont( new java.awt.Font("Dialog", Font.BOLD, 10) );
	KEBCB.setToolTipText( "Select KEB parameter" );
	// Item order fixes the indices 0, 1 and 2 that both KEBB_actionPerformed and
	// KEBCB_actionPerformed switch on, so reordering items here means changing both switches.
	KEBCB.addItem( "MaxLevels" );
	KEBCB.addItem( "MaxKoncepts" );
	KEBCB.addItem( "MaxPersistence" );
	KEBCB.addActionListener( new ActionListener() {
		public void actionPerformed( ActionEvent e ) {
		    KEBCB_actionPerformed( e );
		}
	    }
				 );
	KEBTF.setFont( new java.awt.Font("Dialog", Font.PLAIN, 10) );
	KEBTF.setToolTipText( "KEB parameters" );
	// Shows maxlevs first because the combo box starts on index 0, MaxLevels.
	KEBTF.setText( Tools.str( this.animat.maxlevs ) );
	KEBTF.setPreferredSize( new Dimension( 30, 19 ) );
	KEBB.setFont( new java.awt.Font("Dialog", Font.BOLD, 10) );
	KEBB.setToolTipText( "Set KEB parameter" );
	KEBB.setMargin( new Insets( 0, 4, 0, 4 ) );
	KEBB.setText( "Set" );
	KEBB.addActionListener( new ActionListener(){
		public void actionPerformed(ActionEvent e) {
		    KEBB_actionPerformed( e );
		}
	    }
				);
	behaviourCB.setFont( new java.awt.Font("Dialog", Font.BOLD, 10) );
	behaviourCB.setToolTipText( "Select behaviour of animat" );
	behaviourCB.addItem( "Wander" );
	behaviourCB.addItem( "Circle" );
	behaviourCB.addItem( "Linear" );
	behaviourCB.addItem( "Static" );
	// Items 0 to 3 must match the behaviour codes held in animat.behaviour. The selection is set
	// before the listener is attached, so this initial sync does not run
	// behaviourCB_actionPerformed.
	behaviourCB.setSelectedIndex( this.animat.behaviour );
	behaviourCB.addActionListener( new ActionListener() {
		public void actionPerformed( ActionEvent e ) {
		    behaviourCB_actionPerformed( e );
		}
	    }
				       );
	
	dokebTB.setMargin( new Insets( 0, 4, 0, 4 ) );
	dokebTB.setToolTipText( "Abstract koncepts from perceptions" );
	dokebTB.setText( "KEB" );
	dokebTB.setActionCommand( "KEB" );
	dokebTB.setFont( new java.awt.Font("Dialog", Font.BOLD, 10) );
	dokebTB.addActionListener( new ActionListener() {
		public void actionPerformed( ActionEvent e ) {
		    dokebTB_actionPerformed( e );
		}
	    } 
				   );

	panel.setPreferredSize( new Dimension( 450, 220 ) );
	panel.setLayout( panelLayout );

	// Add all components
	getContentPane().add( output, null );
	getContentPane().add( panel, null );

	panel.add( nameL, null );
	panel.add( nameTF, null );
	panel.add( nameB, null );
	panel.add( clearB, null );
	panel.add( verboseTB, null );
	panel.add( immortalTB, null );
	panel.add( trailTB, null );
	panel.add( rmTrailB, null );
	panel.add( dokebTB, null );
	panel.add( coordsPercP, null );
	panel.add( new JLabel( "   " ), null );
	panel.add( internalP, null );
	panel.add( KEBL, null );
	panel.add( KEBCB, null );
	panel.add( KEBTF, null );
	panel.add( KEBB, null );
	panel.add( removeB, null );
	
	getContentPane().add( new JLabel( "                                   " ), null );
	getContentPane().add( new JLabel( "                                   " ), null );
	getContentPane().add( new JLabel( "     " ), null );

	// Brings the toggle in line with dokeb, since the toggle handler flips dokeb rather than
	// reading the button's state.
	if( this.animat.dokeb )
	    dokebTB.setSelected( true );
	
	// Show
	show();

	toBack();
	    
    }

    public void step(){
	stepState();
    }
	
    /**
     * Parses the field as a float and floors it before validation, so 3.7 stores 3, while -0.5
     * floors to -1 and is rejected (a plain int cast would have given 0). When parsing fails, no
     * parameter changes.
     */
    void KEBB_actionPerformed( ActionEvent e ){
	boolean ok = true;
	float prov = 0;
	int provi;
	
	try{
	    prov = Float.valueOf( KEBTF.getText() ).floatValue();
	}catch( NumberFormatException nfe ){
	    output.append( "Please fill the KEB field correctly!\n" );
	    ok = false;
	}
	if( ok )
	    switch( KEBCB.getSelectedIndex() ){
		case 0: // MaxLevels
		    provi = (int) Math.floor( prov );
		    if( provi < 0 )
			output.append( "MaxLevels cannot be negative!" );
		    else{
			animat.maxlevs = provi;
			// Besides storing the new limit, the KEB is trimmed at once to the new level count.
			animat.keb.trimlev( animat.maxlevs ); // Trim local KEB...
			if( animat.verbose )
			    output.append( "New MaxLevels: " + Tools.str( animat.maxlevs ) + "\n" );
		    }
		    break;
		case 1: // MaxKoncepts
		    provi = (int) Math.floor( prov );
		    if( provi < 0 )
			output.append( "MaxKoncepts cannot be negative!" );
		    else if( provi < animat.kons ){
			output.append( "MaxKoncepts cannot lesser than the actual koncepts" );
			animat.maxkons = animat.kons;
			output.append( "New MaxKoncepts: " + Tools.str( animat.maxkons ) + "\n" );
		    }else{
			animat.maxkons = provi;
			if( animat.verbose )
			    output.append( "New MaxKoncepts: " + Tools.str( animat.maxkons ) + "\n" );
		    }
		    break;
		case 2: // MaxPersistence of unused koncepts
		    provi = (int) Math.floor( prov );
		    if( provi < 0 )
			output.append( "MaxPersist cannot be negative!" );
		    else{
			animat.maxpersist = provi;
			if( animat.verbose )
			    output.append( "New MaxPersist (maximum persistance of unused koncepts): " + Tools.str( animat.maxpersist ) + "\n" );
		    }
		    break;
	    }
    }

    /**
     * Copies the current value of the newly selected parameter into the text field, so pressing
     * Set without editing writes back the same value.
     */
    void KEBCB_actionPerformed( ActionEvent e ) {
	switch( KEBCB.getSelectedIndex() ){
	    case 0:
		KEBTF.setText( Tools.str( animat.maxlevs ) );
		break;
	    case 1:
		KEBTF.setText( Tools.str( animat.maxkons ) );
		break;
	    case 2:
		KEBTF.setText( Tools.str( animat.maxpersist ) );
		break;
	}
    }

    void behaviourCB_actionPerformed( ActionEvent e ){
	// The selected index is stored directly as the behaviour code; the messages below print only
	// in verbose mode.
	animat.behaviour = behaviourCB.getSelectedIndex();
	if( animat.verbose )
	    switch( animat.behaviour ){
		case 0: // wander
		    output.append( "Wandering behaviour set...\n" );
		    break;
		case 1: // circular
		    output.append("Circular behaviour set...\n" );
		    break;
		case 2: // linear
		    output.append("Linear behaviour set...\n");
		    break;
		case 3: // static
		    output.append( "Static behaviour set...\n" );
		    break;
		default:
		    output.append( "Invalid behaviour!\n" ); 
	    }
    }

    void dokebTB_actionPerformed( ActionEvent e ){
	// The message is chosen from the old dokeb value before it is flipped, so it describes the
	// mode being entered.
	if( animat.dokeb )
	    output.append( "Stop perceiving and using KEBA... actions will be random\n" );
	else
	    output.append( "Use KEBA!\n" );
	animat.dokeb = !animat.dokeb;
    }

    /**
     * An unparsable value leaves noise untouched. A valid one is stored on the animat and also
     * passed to the KEB through updateNoise.
     */
    void noiseB_actionPerformed(ActionEvent e) {
	boolean ok = true;
	float nprov = 0;
	
	try{
	    nprov = Float.valueOf( noiseTF.getText() ).floatValue();
	}catch( NumberFormatException nfe ){
	    output.append( "Please fill the Noise field correctly!\n" );
	    ok = false;
	}
	if( ok ){
	    animat.noise = nprov;
	    animat.keb.updateNoise( nprov );
	    if( animat.verbose )
		output.append( "Noise for perception set at: " + Tools.str( animat.noise ) + "\n" );
	}
    }
	
}
