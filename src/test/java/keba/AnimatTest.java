/*
 * Covers behaviour common to every animat and the fields of its window. This includes stepping and
 * the trail, setting coordinates, name, noise and Rp, immortality and death, and removal. It also
 * covers distance measured across the wrapping edges of the world.
 */
package keba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.media.j3d.Transform3D;
import javax.vecmath.Vector3f;

import org.junit.Test;

/** What all animats share, and their windows. */
public class AnimatTest {

  @Test
  public void standingStillWithTrailSteps() {
    KEBA keba = World.fresh();
    Animat a = (Animat)World.create(KEBA.ANIMAT_RULE, 0, 0, 1);
    keba.step();
    assertEquals(1, a.time);
    assertEquals(0f, a.z, 0f);
    // Even an animat that does not move leaves one trail piece per step.
    assertEquals(1, a.trail.numChildren());
  }

  @Test
  public void setCoordinatesMovesAnimatAndRefusesBadField() {
    World.fresh();
    Animat a = (Animat)World.create(KEBA.ANIMAT_BRAIT, 0, 0, 1);
    AnimatFrame af = a.af;
    af.zTF.setText("3");
    af.xTF.setText("4");
    af.radiusTF.setText("2");
    af.angleTF.setText("1");
    af.coordsB_actionPerformed(null);
    assertEquals(3f, a.z, 0f);
    assertEquals(4f, a.x, 0f);
    assertEquals(2f, a.radius, 0f);
    assertEquals(1f, a.th, 0f);
    Transform3D t = new Transform3D();
    Vector3f v = new Vector3f();
    a.tg.getTransform(t);
    t.get(v);
    // The 3D transform places the animat at (X, radius, Z): Z 3, X 4, radius 2 give (4, 2, 3).
    assertEquals(new Vector3f(4f, 2f, 3f), v);
    // A non-number in Z refuses the whole set, and Z stays 3.
    af.zTF.setText("north");
    af.coordsB_actionPerformed(null);
    assertEquals(3f, a.z, 0f);
    assertTrue(af.output.getText().endsWith("Please fill the Coordinates fields correctly!\n"));
  }

  @Test
  public void nameNoiseAndRpAreSetAndBadValuesRefused() {
    World.fresh();
    Animat a = (Animat)World.create(KEBA.ANIMAT_NN, 0, 0, 1);
    AnimatFrame af = a.af;
    af.nameTF.setText("Rex");
    af.nameB_actionPerformed(null);
    assertEquals("Rex", a.name);
    // The window title joins the animat type and the new name.
    assertEquals("Neural Net Animat Rex", af.getTitle());
    af.noiseTF.setText("0.2");
    af.noiseB_actionPerformed(null);
    assertEquals(0.2f, a.noise, 0f);
    af.noiseTF.setText("loud");
    af.noiseB_actionPerformed(null);
    assertEquals(0.2f, a.noise, 0f);
    assertTrue(af.output.getText().endsWith("Please fill the Noise field correctly!\n"));
    af.rpTF.setText("5");
    af.rpB_actionPerformed(null);
    assertEquals(5f, a.rp, 0f);
    // An empty Rp field is refused like a non-number, and Rp keeps 5.
    af.rpTF.setText("");
    af.rpB_actionPerformed(null);
    assertEquals(5f, a.rp, 0f);
    assertTrue(af.output.getText().endsWith("Please fill the Rp field correctly!\n"));
  }

  @Test
  public void immortalAnimatKeepsItsEnergyInLightning() {
    KEBA keba = World.fresh();
    Animat a = (Animat)World.create(KEBA.ANIMAT_BRAIT, 0, 0, 1);
    World.create(KEBA.LIGHTNING, 0, 0, 2);
    // While immortal, lightning leaves energy at 1. Once the toggle is switched off, one step in
    // lightning of radius 2 drops energy to 0.804.
    a.af.immortalTB_actionPerformed(null);
    keba.step();
    assertEquals(1f, a.energy, 0f);
    assertTrue(a.af.output.getText().contains("Animat is immortal!\n"));
    a.af.immortalTB_actionPerformed(null);
    keba.step();
    assertEquals(0.804f, a.energy, 1e-5f);
  }

  @Test
  public void trailOffOnAndRemove() {
    KEBA keba = World.fresh();
    Animat a = (Animat)World.create(KEBA.ANIMAT_RULE, 0, 0, 1);
    AnimatFrame af = a.af;
    af.hungerS.setValue(50);
    af.hungerS_ev();
    keba.step();
    keba.step();
    assertEquals(2, a.trail.numChildren());
    // Removing the trail clears its pieces. With the trail toggled off, a step adds none; toggled
    // on again, the next step adds one.
    af.rmTrailB_actionPerformed(null);
    assertEquals(0, a.trail.numChildren());
    af.trailTB_actionPerformed(null);
    keba.step();
    assertEquals(0, a.trail.numChildren());
    assertTrue(af.output.getText().contains("No more trail.\n"));
    af.trailTB_actionPerformed(null);
    keba.step();
    assertEquals(1, a.trail.numChildren());
  }

  @Test
  public void animatWithoutEnergyDies() {
    KEBA keba = World.fresh();
    Animat a = (Animat)World.create(KEBA.ANIMAT_RULE, 0, 0, 1);
    World.create(KEBA.LIGHTNING, 0, 0, 10);
    a.af.energyS.setValue(10);
    a.af.energyS_ev();
    // Slider value 10 sets energy to 0.1, which one step in large lightning takes to death.
    assertEquals(0.1f, a.energy, 0f);
    keba.step();
    assertTrue(a.dead);
    assertTrue(a.af.output.getText().contains("ANIMAT DIED!!! Requiescat In Pace...\n"));
  }

  @Test
  public void removeAnimatTakesItOutAndClosesWindow() {
    World.fresh();
    Animat a = (Animat)World.create(KEBA.ANIMAT_MAES, 0, 0, 1);
    AnimatFrame af = a.af;
    af.removeB_actionPerformed(null);
    assertFalse(KEBA.phenomena.contains(a));
    // Removing the animat also disposes of its window.
    assertFalse(af.isDisplayable());
  }

  @Test
  public void toroidalDistanceCrossesTheEdge() {
    World.fresh();
    Animat a = (Animat)World.create(KEBA.ANIMAT_RULE, 49, -48, 1);
    // Toroidal distance is measured between surfaces. Food at Z 45 is 4 away minus radii 1 and
    // 0.5, giving 2.5. Food at Z -49 is 98 away directly but 2 across the edge, giving 0.5. Food
    // at (-48, 48) is 3 and 4 away across both edges, giving 5 minus 1.5.
    assertEquals(2.5, a.getToroidalD(World.create(KEBA.FOOD, 45, -48, 0.5f)), 1e-5);
    assertEquals(0.5, a.getToroidalD(World.create(KEBA.FOOD, -49, -48, 0.5f)), 1e-5);
    assertEquals(5 - 1.5, a.getToroidalD(World.create(KEBA.FOOD, -48, 48, 0.5f)), 1e-5);
  }
}
