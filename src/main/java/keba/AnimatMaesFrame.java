/*
 * Builds the control window for a Maes animat, letting the user read and set its theta, phi and
 * gamma parameters. jbInit casts the animat, runs the shared jbInitAll setup, then adds every
 * widget directly to the content pane. The combo box picks a parameter, and its handler copies
 * that parameter's current value into the text field. The Set button parses the field and writes
 * the result back into the chosen animat field.
 */
package keba;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import keba.tools.Tools;

public class AnimatMaesFrame extends AnimatFrame {
    AnimatMaes animat;
    JLabel paramL;
    JComboBox paramCB;
    JTextField paramTF;
    JButton paramB;
	
    public AnimatMaesFrame(Animat animat){
	super( animat );
    }
	
    void jbInit( Animat animat ) throws Exception {
	// The cast requires an AnimatMaes; any other Animat makes it throw ClassCastException.
	this.animat = (AnimatMaes) animat;
	as = this.animat;

	// Add animat specific components
	paramL = new JLabel();
	paramCB = new JComboBox();
	paramTF = new JTextField();
	paramB = new JButton();
	
	// Execute common jbInits method
	jbInitAll(); 

	// Animat specific configuration

	// Set default frame size
	setBounds( 60, 110, 430, 490 );

	// Set main TextArea size
	output = new TextArea( 21, 68 );
	output.setFont( new java.awt.Font("Monospaced", Font.PLAIN, 10) );

	paramL.setFont( new java.awt.Font("Dialog", Font.BOLD, 10) );
	paramL.setText( "Parameter:" );
	paramCB.setFont( new java.awt.Font("Dialog", Font.BOLD, 10) );
	paramCB.setToolTipText( "Select parameter" );
	// Items 0, 1 and 2 map to theta, phi and gamma in both switch handlers below, so their order
	// must stay in step with those switches.
	paramCB.addItem( "theta" );
	paramCB.addItem( "phi" );
	paramCB.addItem( "gamma" );
	paramCB.addActionListener( new ActionListener() {
		public void actionPerformed( ActionEvent e ) {
		    paramCB_actionPerformed( e );
		}
	    }
				 );
	paramTF.setFont( new java.awt.Font("Dialog", Font.PLAIN, 10) );
	paramTF.setToolTipText( "Insert parameters" );
	// Starts with theta because the combo box opens on index 0.
	paramTF.setText( Tools.str( this.animat.theta ) );
	paramTF.setPreferredSize( new Dimension( 30, 19 ) );
	paramB.setFont( new java.awt.Font("Dialog", Font.BOLD, 10) );
	paramB.setToolTipText( "Set parameter" );
	paramB.setMargin( new Insets( 0, 4, 0, 4 ) );
	paramB.setText( "Set" );
	paramB.addActionListener( new ActionListener(){
		public void actionPerformed( ActionEvent e ) {
		    paramB_actionPerformed( e );
		}
	    }
				);

	// Add all components
	getContentPane().add( output, null );
	getContentPane().add( nameL, null );
	getContentPane().add( nameTF, null );
	getContentPane().add( nameB, null );
	getContentPane().add( clearB, null );
	getContentPane().add( verboseTB, null );
	getContentPane().add( immortalTB, null );
	getContentPane().add( trailTB, null );
	getContentPane().add( rmTrailB, null );
	getContentPane().add( coordsPercP, null );
	getContentPane().add( internalP, null );
	getContentPane().add( paramL, null );
	getContentPane().add( paramCB, null );
	getContentPane().add( paramTF, null );
	getContentPane().add( paramB, null );
	getContentPane().add( new JLabel( "   " ), null );
	getContentPane().add( removeB, null );
	
	// Show
	show();

    }

    public void step(){
	stepState();
    }
	
    /**
     * Any text Float.valueOf accepts is stored as is, with no range check, so 0 or a negative
     * value is taken unchanged. A parse failure only prints a message and leaves all three
     * parameters as they were.
     */
    void paramB_actionPerformed( ActionEvent e ) {
	boolean ok = true;
	float prov = 0;
	
	try{
	    prov = Float.valueOf( paramTF.getText() ).floatValue();
	}catch( NumberFormatException nfe ){
	    output.append( "Please fill the parameter field correctly!\n" );
	    ok = false;
	}
	if( ok )
	    switch( paramCB.getSelectedIndex() ){
		case 0: // theta
		    animat.theta = prov;
		    if( animat.verbose ) 
			output.append( "New theta (activation threshold): " + Tools.str( animat.theta ) + "\n" );
		    break;
		case 1: // phi
		    animat.phi = prov;
		    if( animat.verbose ) 
			output.append( "New phi (reactivity): " + Tools.str( animat.phi ) + "\n" );
		    break;
		case 2: // gamma
		    animat.gamma = prov;
		    if( animat.verbose ) 
			output.append( "New gamma (motivation): " + Tools.str( animat.gamma ) + "\n" );
		    break;
	    }
    }

    /**
     * Runs on each selection change to show the chosen parameter's current value, keeping the
     * field in step with what Set will overwrite.
     */
    void paramCB_actionPerformed( ActionEvent e ) {
	switch( paramCB.getSelectedIndex() ){
	    case 0:
		paramTF.setText( Tools.str( animat.theta ) );
		break;
	    case 1:
		paramTF.setText( Tools.str( animat.phi ) );
		break;
	    case 2:
		paramTF.setText( Tools.str( animat.gamma ) );
		break;
	}
    }
	
}
