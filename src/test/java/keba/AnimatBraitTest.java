/*
 * Checks that a hungry Braitenberg animat with food 5 units along X turns left of heading zero and
 * moves toward the food in one step. Once moved onto the food, it eats it: the food shrinks and
 * hunger falls.
 */
package keba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The Braitenberg animat. */
public class AnimatBraitTest {

  @Test
  public void turnsTowardsFoodAndEatsItOnContact() {
    KEBA keba = World.fresh();
    AnimatBrait a = (AnimatBrait)World.create(KEBA.ANIMAT_BRAIT, 0, 0, 1);
    Phenomenon food = World.create(KEBA.FOOD, 0, 5, 1);
    a.af.hungerS.setValue(50);
    a.af.hungerS_ev();
    keba.step();
    assertTrue(a.th > 0.3f && a.th < Math.PI / 2);
    assertTrue(a.x > 0.3f);
    assertTrue(KEBA.phenomena.contains(food));
    a.af.zTF.setText("0");
    a.af.xTF.setText("5");
    a.af.angleTF.setText("0");
    a.af.coordsB_actionPerformed(null);
    keba.step();
    // The food is not removed; one step of eating takes its radius from 1 to 0.9.
    assertEquals(0.9f, KEBA.getPhenomenon(food.id).radius, 1e-6f);
    assertTrue(a.hunger < 0.41f);
  }
}
