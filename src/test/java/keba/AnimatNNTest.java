/*
 * Places rain 5 units to one side and then to the other. Each time, one step makes a thirsty
 * neural-net animat drive the far-side motor harder and turn its heading toward the rain.
 */
package keba;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The neural net animat. */
public class AnimatNNTest {

  @Test
  public void rainOnOneSideTurnsItThatWay() {
    for (int side : new int[] {1, -1}) {
      KEBA keba = World.fresh();
      AnimatNN a = (AnimatNN)World.create(KEBA.ANIMAT_NN, 0, 0, 1);
      World.create(KEBA.RAIN, 0, 5 * side, 1);
      a.af.thirstS.setValue(50);
      a.af.thirstS_ev();
      keba.step();
      assertTrue(side * (a.outputs[AnimatNN.RM] - a.outputs[AnimatNN.LM]) > 0);
      assertTrue(side * Math.sin(a.th) > 0.5);
    }
  }
}
