/*
 * Drives a KEBA animat through the world and its window. It learns a level of meta-concepts among
 * food and a red spot, its KEB limits are edited and checked, and with KEB switched off it learns
 * nothing.
 */
package keba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The KEBA animat and its window. */
public class AnimatKEBATest {

  @Test
  public void learnsMetaConceptsAmongPhenomena() {
    KEBA keba = World.fresh();
    AnimatKEBA a = (AnimatKEBA)World.create(KEBA.ANIMAT_KEBA, 0, 0, 1);
    World.create(KEBA.FOOD, 3, 0, 1);
    World.create(KEBA.SPOT_RED, -3, 2, 1);
    // Before any step the animat holds 9 base concepts.
    assertEquals(9, a.kons);
    for (int i = 0; i < 5; i++) keba.step();
    // Five steps are enough for a first level of meta-concepts to appear, raising the concept
    // count above 9.
    assertEquals(1, a.keb.meta.level);
    assertTrue(a.keb.meta.firstElement() instanceof MetaConcept);
    assertTrue(a.kons > 9);
    assertTrue(a.af.output.getText().contains("CONCEPTS AT LEVEL 1:\n"));
  }

  @Test
  public void kebParametersSetAndRefuseNegative() {
    KEBA keba = World.fresh();
    AnimatKEBA a = (AnimatKEBA)World.create(KEBA.ANIMAT_KEBA, 0, 0, 1);
    World.create(KEBA.FOOD, 3, 0, 1);
    keba.step();
    AnimatKEBAFrame f = (AnimatKEBAFrame)a.af;
    // A negative MaxLevels is refused and the concepts learnt so far stay.
    f.KEBTF.setText("-1");
    f.KEBB_actionPerformed(null);
    assertTrue(f.output.getText().endsWith("MaxLevels cannot be negative!"));
    assertTrue(a.kons > 9);
    // MaxLevels 0 drops the whole meta level, bringing the count back to the 9 base concepts.
    f.KEBTF.setText("0");
    f.KEBB_actionPerformed(null);
    assertEquals(0, a.maxlevs);
    assertNull(a.keb.meta);
    assertEquals(9, a.kons);
    // Choosing entry 1 of the list loads the current MaxKoncepts, 50, into the field.
    f.KEBCB.setSelectedIndex(1);
    assertEquals("50", f.KEBTF.getText());
    f.KEBTF.setText("-2");
    f.KEBB_actionPerformed(null);
    assertTrue(f.output.getText().endsWith("MaxKoncepts cannot be negative!"));
    // A MaxKoncepts of 3 is below the current concept count, and the limit ends up equal to that
    // count.
    f.KEBTF.setText("3");
    f.KEBB_actionPerformed(null);
    assertEquals(a.kons, a.maxkons);
    f.KEBTF.setText("40");
    f.KEBB_actionPerformed(null);
    assertEquals(40, a.maxkons);
    f.KEBCB.setSelectedIndex(2);
    f.KEBTF.setText("-3");
    f.KEBB_actionPerformed(null);
    assertTrue(f.output.getText().endsWith("MaxPersist cannot be negative!"));
    // A fractional MaxPersist is truncated, not rounded: 100.9 becomes 100.
    f.KEBTF.setText("100.9");
    f.KEBB_actionPerformed(null);
    assertEquals(100, a.maxpersist);
  }

  @Test
  public void withoutKEBActionsAreRandomAndNothingIsLearnt() {
    KEBA keba = World.fresh();
    AnimatKEBA a = (AnimatKEBA)World.create(KEBA.ANIMAT_KEBA, 0, 0, 1);
    World.create(KEBA.FOOD, 3, 0, 1);
    ((AnimatKEBAFrame)a.af).dokebTB_actionPerformed(null);
    assertTrue(a.af.output.getText().endsWith("Stop perceiving and using KEBA... actions will be random\n"));
    for (int i = 0; i < 5; i++) keba.step();
    assertNull(a.sens);
    assertNull(a.keb.meta);
    assertEquals(9, a.kons);
  }
}
