package keba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
}
