/*
 * Tests a single concept's update rule, then a KEB that abstracts meta-concepts from active
 * concepts. It matches them to their parents, sums their actions and forgets them once persistence
 * runs out.
 */
package keba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Concepts, meta-concepts and the KEB that the KEBA animat learns with. */
public class KEBTest {

  @Test
  public void conceptUpdateFollowsLevelAndRewardsSteadiness() {
    Concept c = new Concept("c", 0f, 0);
    // The first update sets the level and gives steadiness 0. A repeat of the same value adds
    // KAPPA, and 22 equal updates cap steadiness at 1.
    c.update(0.5f);
    assertEquals(0.5f, c.a, 0f);
    assertEquals(0f, c.s, 0f);
    c.update(0.5f);
    assertEquals(Concept.KAPPA, c.s, 1e-6f);
    for (int i = 0; i < 20; i++) c.update(0.5f);
    assertEquals(1f, c.s, 0f);
    // A level-1 concept keeps the value 0.7 in v, while its activation becomes 0.1.
    Concept meta = new Concept("m", 0f, 1);
    meta.update(0.7f);
    assertEquals(0.7f, meta.v, 0f);
    assertEquals(0.1f, meta.a, 1e-6f);
  }

  @Test
  public void abstractionMatchesParentsWeighsActionsAndForgets() {
    World.fresh();
    AnimatKEBA a = (AnimatKEBA)World.create(KEBA.ANIMAT_KEBA, 0, 0, 1);
    KEB keb = a.keb;
    keb.updateElementAt(0.8f, AnimatKEBA.GREENNESS);
    keb.updateElementAt(0.6f, AnimatKEBA.PODOUR);
    // Two abstractions over greenness 0.8 and podour 0.6 yield one meta-concept with both as
    // parents, raising the count from 9 to 10.
    keb.doAbstraction(a.time, KEB.INI);
    keb.doAbstraction(a.time, KEB.INI);
    assertEquals(1, keb.meta.size());
    assertEquals(10, a.kons);
    MetaConcept mc = (MetaConcept)keb.meta.firstElement();
    assertEquals(2, mc.parents.size());
    assertTrue(mc.exactParents(keb));
    float[] acts = keb.getActions();
    // Each summed action is 4 times the meta-concept's own weight.
    for (int i = 0; i < acts.length; i++) assertEquals(4 * mc.acts[i], acts[i], 1e-5f);
    // Greenness 0.4 still matches the parents; 0.3 no longer does.
    keb.updateElementAt(0.4f, AnimatKEBA.GREENNESS);
    assertTrue(mc.exactParents(keb));
    keb.updateElementAt(0.3f, AnimatKEBA.GREENNESS);
    assertFalse(mc.exactParents(keb));
    // With persistence 0, one recall step forgets the meta-concept and the count falls back to 9.
    a.maxpersist = 0;
    a.time = 1;
    keb.doAbstraction(a.time, KEB.REC);
    assertEquals(0, keb.meta.size());
    assertEquals(9, a.kons);
  }
}
