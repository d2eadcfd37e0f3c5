/*
 * Exercises the Maes animat. It steps without NaN coordinates while on food, senses a rock ahead
 * across heading zero and drinks in rain when thirsty. Its parameter editor sets only the chosen
 * parameter, and action selection still ends when the threshold is far above every activation.
 */
package keba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The Maes animat and its window. */
public class AnimatMaesTest {

  @Test
  public void onItsFoodSteps() {
    KEBA keba = World.fresh();
    AnimatMaes a = (AnimatMaes)World.create(KEBA.ANIMAT_MAES, 0, 0, 1);
    World.create(KEBA.FOOD, 0, 0, 1);
    for (int i = 0; i < 3; i++) keba.step();
    assertEquals(3, a.time);
    assertFalse(Float.isNaN(a.th) || Float.isNaN(a.z) || Float.isNaN(a.x));
  }

  @Test
  public void rockJustAheadAcrossHeadingZeroIsNear() {
    World.fresh();
    AnimatMaes a = (AnimatMaes)World.create(KEBA.ANIMAT_MAES, 0, 0, 1);
    World.create(KEBA.ROCK, 1.5f, -0.3f, 0.5f);
    a.af.angleTF.setText("0.1");
    a.af.coordsB_actionPerformed(null);
    assertEquals(1, a.rockNear());
  }

  @Test
  public void thirstyAnimatInRainDrinks() {
    KEBA keba = World.fresh();
    AnimatMaes a = (AnimatMaes)World.create(KEBA.ANIMAT_MAES, 0, 0, 1);
    World.create(KEBA.RAIN, 1, 1, 1);
    a.af.thirstS.setValue(80);
    a.af.thirstS_ev();
    keba.step();
    assertEquals(AnimatMaes.DRINK, a.action);
    // After one drinking step, thirst is 0.7002.
    assertEquals(0.7002f, a.thirst, 1e-5f);
    assertTrue(a.af.output.getText().endsWith("Drinking\n"));
  }

  @Test
  public void parameterEditorSetsChosenParameterAndRefusesNonNumber() {
    World.fresh();
    AnimatMaes a = (AnimatMaes)World.create(KEBA.ANIMAT_MAES, 0, 0, 1);
    AnimatMaesFrame f = (AnimatMaesFrame)a.af;
    // Entry 2 of the list is gamma, whose value 0.5 fills the field; setting it to 0.7 leaves
    // theta at 1 and phi at 0.5.
    f.paramCB.setSelectedIndex(2);
    assertEquals("0.5", f.paramTF.getText());
    f.paramTF.setText("0.7");
    f.paramB_actionPerformed(null);
    assertEquals(0.7f, a.gamma, 0f);
    assertEquals(1f, a.theta, 0f);
    assertEquals(0.5f, a.phi, 0f);
    assertTrue(f.output.getText().endsWith("New gamma (motivation): 0.7\n"));
    // A non-number is refused and gamma keeps 0.7.
    f.paramTF.setText("much");
    f.paramB_actionPerformed(null);
    assertEquals(0.7f, a.gamma, 0f);
    assertTrue(f.output.getText().endsWith("Please fill the parameter field correctly!\n"));
  }

  @Test(timeout = 10000)
  public void selectionLowersThresholdUntilAnExecutableBehaviourWins() {
    KEBA keba = World.fresh();
    AnimatMaes a = (AnimatMaes)World.create(KEBA.ANIMAT_MAES, 0, 0, 1);
    AnimatMaesFrame f = (AnimatMaesFrame)a.af;
    // The default entry is theta; at 100 no behaviour's activation reaches it.
    f.paramTF.setText("100");
    f.paramB_actionPerformed(null);
    keba.step();
    // One step still picks NONE or EXPLORE, and resets the winner's activation to 0. AVOID has
    // built up past 1, but theta itself stays 100, so the lowering happens only inside the
    // selection. The timeout catches a selection that never ends.
    assertTrue(a.action == AnimatMaes.NONE || a.action == AnimatMaes.EXPLORE);
    assertEquals(0f, a.behs[a.action].a, 0f);
    assertTrue(a.behs[AnimatMaes.AVOID].a > 1);
    assertEquals(100f, a.theta, 0f);
  }
}
