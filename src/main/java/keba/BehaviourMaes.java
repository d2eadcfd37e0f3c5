/*
 * Holds one behaviour node for AnimatMaes: its action type, activation a, an exec flag and one
 * link code toward every action, and renders them as text.
 */
package keba;

import java.io.Serializable;

import keba.tools.Tools;

public class BehaviourMaes implements Serializable {
	
int type;
float a;
boolean exec;
int links[] = new int [AnimatMaes.NACT]; //0 none, 1 predecessor, -1 successor, 2 conflicts

public BehaviourMaes(int typ) { 
	type = typ; a = 0.0f;
	} // end constructor
	
public String showA() {    	
    String str = " beh-"+AnimatMaes.actType(type)+" a:"+Tools.str(a)+"\n";
    return str;
}	   
/**
 * Only links equal to PREDECESSOR, SUCCESSOR or CONFLICTER are listed; any other code prints
 * nothing.
 */
public String show()
{
    int i;
    String str = " beh-"+AnimatMaes.actType(type)+" a:"+Tools.str(a)+" links: ";
    for(i=0;i<AnimatMaes.NACT;i++){
      if (links[i] == AnimatMaes.PREDECESSOR) {
        str+="Predecessor of "+AnimatMaes.actType(i)+" ";
      }
      else if (links[i] == AnimatMaes.SUCCESSOR) {
        str+="Successor of "+AnimatMaes.actType(i)+" ";
      }
      else if (links[i] == AnimatMaes.CONFLICTER) {
        str+="Conflicts with "+AnimatMaes.actType(i)+" ";
      }
	}
    str+="\n";
    return str;
}
	
	
}
