/*
 * Builds the window for an AnimatBrait. jbInit casts the animat, stores it as both brait and as,
 * builds the inherited controls, adds them and an output text area, and shows the window. step
 * delegates to the inherited stepState.
 */
package keba;

import java.awt.Font;
import java.awt.TextArea;

/**
 * UI de AnimatBrait.
 *
 */
public class AnimatBraitFrame extends AnimatFrame {
	AnimatBrait brait;
	
	public AnimatBraitFrame(Animat animat) {
		super(animat);
		}

	void jbInit(Animat animat) throws Exception {
		// Any other Animat subtype causes a ClassCastException here.
		brait = (AnimatBrait)animat;
		as = brait;

		jbInitAll();
		
		// Custom:
		setBounds(20,110,430,490);

		output = new TextArea(21,68);
		output.setFont(new Font("Monospaced", Font.PLAIN, 10));
		getContentPane().add(output, null);
		getContentPane().add(nameL, null);
		getContentPane().add(nameTF, null);
		getContentPane().add(nameB, null);
		getContentPane().add(clearB, null);
		getContentPane().add(verboseTB, null);
		getContentPane().add(immortalTB, null);
		getContentPane().add(trailTB, null);
		getContentPane().add(rmTrailB, null);
		getContentPane().add(coordsPercP, null);
		getContentPane().add(internalP, null);
		getContentPane().add(removeB, null);
		
		show();
	}
	
	public void step() {
	    stepState();
	}
}
