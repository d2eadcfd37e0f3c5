/*
 * Builds a Spot drawn in pure yellow and tagged with KEBA.SPOT_YELLOW.
 */
package keba;

import java.awt.Color;

/** Yellow spot */

public class SpotYellow extends Spot {

  public SpotYellow(float nz, float nx, float nradius, long nid) {
    super(nz,nx,nradius,new Color(1.0f,1.0f,0.0f),nid,KEBA.SPOT_YELLOW);
  }


}
