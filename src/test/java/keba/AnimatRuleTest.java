/*
 * Checks the rule animat's choices. When hungry and touching food it eats it, and it avoids a rock
 * only when the rock lies ahead.
 */
package keba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rule-based animat. */
public class AnimatRuleTest {

  @Test
  public void hungryAnimatTouchingFoodEatsIt() {
    KEBA keba = World.fresh();
    AnimatRule a = (AnimatRule)World.create(KEBA.ANIMAT_RULE, 0, 0, 1);
    Phenomenon food = World.create(KEBA.FOOD, 1, 0, 0.5f);
    a.af.hungerS.setValue(50);
    a.af.hungerS_ev();
    keba.step();
    assertEquals(AnimatRule.EAT, a.action);
    assertFalse(KEBA.phenomena.contains(food));
    // Eaten food leaves the phenomena list, but getPhenomenon still finds it by id, with radius
    // 0.4.
    assertEquals(0.4f, KEBA.getPhenomenon(food.id).radius, 1e-6f);
    // Hunger ends at 0.4 plus 0.00012.
    assertEquals(0.4f + 0.00012f, a.hunger, 1e-6f);
  }

  @Test
  public void avoidsRockAheadOnly() {
    KEBA keba = World.fresh();
    AnimatRule a = (AnimatRule)World.create(KEBA.ANIMAT_RULE, 0, 0, 1);
    // A rock at Z -1.5 lies behind an animat facing heading 0, so it does nothing; turned to
    // heading pi, it avoids the rock, which is still more than 0.5 away.
    Phenomenon rock = World.create(KEBA.ROCK, -1.5f, 0, 0.5f);
    keba.step();
    assertEquals(AnimatRule.NONE, a.action);
    a.af.angleTF.setText(String.valueOf((float)Math.PI));
    a.af.coordsB_actionPerformed(null);
    keba.step();
    assertEquals(AnimatRule.AVOID, a.action);
    assertTrue(a.getToroidalD(rock) > 0.5);
    // From Z -3, X 0.3 with heading 0.1, the rock again lies ahead and is avoided.
    a.af.zTF.setText("-3");
    a.af.xTF.setText("0.3");
    a.af.angleTF.setText("0.1");
    a.af.coordsB_actionPerformed(null);
    keba.step();
    assertEquals(AnimatRule.AVOID, a.action);
  }
}
