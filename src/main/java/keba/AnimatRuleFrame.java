/*
 * Window for a rule-based animat that lays out the controls built by the shared frame setup, along
 * with a monospaced output area.
 */
package keba;

import java.awt.Font;
import java.awt.TextArea;

public class AnimatRuleFrame extends AnimatFrame
{
   AnimatRule a;
    
    public AnimatRuleFrame(Animat na)
    {
        super(na);
    }

	/**
	 * The animat is cast and stored in both a and as before jbInitAll, so the shared widgets exist
	 * before being added. The window is placed at x 0, while the network frame uses 40.
	 */
	void jbInit(Animat na) throws Exception
	{
        a=(AnimatRule)na; as=a;
        jbInitAll();

        setBounds(0,100, 430, 490);
        // WS - Output ----------------------------------------
        output = new TextArea(21, 68);
        output.setFont(new Font("Monospaced", Font.PLAIN, 10));
        // WS - Atributes of the Output --------------------------------
        this.getContentPane().add(output, null);
        // WS - Name atributes ------------------------------------------
        this.getContentPane().add(nameL, null);
        
        // WS - Buttons ------------------------------------------------
        this.getContentPane().add(nameTF, null); 
        this.getContentPane().add(nameB, null);
        this.getContentPane().add(clearB, null);
        
        // WS - Check Boxes ------------------------------------------
        this.getContentPane().add(verboseTB, null);
        this.getContentPane().add(immortalTB, null); 
        this.getContentPane().add(trailTB, null);
        this.getContentPane().add(rmTrailB, null);	
        
        this.getContentPane().add(coordsPercP, null);
        this.getContentPane().add(internalP, null);
        
        this.getContentPane().add(removeB, null);
        
        this.show();

	}
		
    /**
     * Stepping the frame only delegates to stepState.
     */
    public void step() { stepState(); }
 }
