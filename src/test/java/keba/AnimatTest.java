package keba;

import static org.junit.Assert.assertEquals;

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
    assertEquals(1, a.trail.numChildren());
  }
}
