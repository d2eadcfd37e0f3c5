/*
 * Drives the main window through its buttons, fields and menus. It covers creating and removing
 * phenomena, stepping and running, delay, repeat, verbose output, viewpoints, file new, save and
 * load, the About dialog, and the nearest-phenomenon searches. Every test but the first starts
 * from the shared window that World.fresh resets.
 */
package keba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.io.File;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.Transform3D;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The jobs of the main window. */
public class KEBATest {
  /**
   * Holds the saved world file, so nothing is written outside the test.
   */
  @Rule public TemporaryFolder dir = new TemporaryFolder();

  @Test
  public void startOpensWindowWith3DView() {
    // Builds a second main window of its own, not the shared one.
    KEBA keba = new KEBA(50, 620, 420);
    boolean canvas = false;
    // The 3D view counts as present if any component of the content pane is a Canvas3D.
    for (Component c : keba.contentPane.getComponents()) canvas |= c instanceof Canvas3D;
    assertTrue(keba.isShowing());
    assertTrue(canvas);
    assertTrue(KEBA.output.getText().startsWith("Welcome to KEBA"));
  }

  @Test
  public void createMakesEachTypeAndAnimatsOpenTheirWindows() {
    KEBA keba = World.fresh();
    // One phenomenon of each type is made at Z = type and X = -type. The types below
    // TYPES_OF_ANIMAT are animats and must open their windows.
    for (int type = 0; type < KEBA.TYPES_OF_PHENOMENA; type++) {
      Phenomenon ph = World.create(type, type, -type, 0.5f);
      assertEquals(type, ph.type);
      assertEquals(type, ph.z, 0f);
      assertEquals(-type, ph.x, 0f);
      assertEquals(0.5f, ph.radius, 0f);
      if (type < KEBA.TYPES_OF_ANIMAT) assertTrue(((Animat)ph).af.isShowing());
    }
    assertEquals(KEBA.TYPES_OF_PHENOMENA, KEBA.phenomena.size());
    // With random placement on, the given 99s are ignored: position falls within 50 of the centre
    // and radius within 0.5 to 1.5.
    keba.randomPhRB.setSelected(true);
    Phenomenon ph = World.create(KEBA.ROCK, 99, 99, 99);
    keba.randomPhRB.setSelected(false);
    assertTrue(Math.abs(ph.z) <= 50 && Math.abs(ph.x) <= 50);
    assertTrue(ph.radius >= 0.5f && ph.radius <= 1.5f);
    // A negative radius and an empty Z field are both refused. So the count rises only by the
    // random rock, to TYPES_OF_PHENOMENA + 1.
    World.create(KEBA.ROCK, 0, 0, -1);
    assertTrue(KEBA.output.getText().endsWith("Radius can't be negative!\n"));
    keba.zTF.setText("");
    keba.bCreatePhenomena_actionPerformed(null);
    assertTrue(KEBA.output.getText().contains("Please fill the fields correctly!\n"));
    assertEquals(KEBA.TYPES_OF_PHENOMENA + 1, KEBA.phenomena.size());
  }

  @Test
  public void removeTakesSelectedTypeInOrderButNoAnimats() {
    KEBA keba = World.fresh();
    Phenomenon first = World.create(KEBA.FOOD, 1, 0, 1);
    Phenomenon middle = World.create(KEBA.FOOD, 2, 0, 1);
    World.create(KEBA.ROCK, 3, 0, 1);
    Phenomenon last = World.create(KEBA.FOOD, 4, 0, 1);
    keba.phenomenaCB.setSelectedIndex(KEBA.FOOD);
    // With ascending order selected, removal takes the first food; with it cleared, removal takes
    // the last.
    keba.bDeletePhenomena_actionPerformed(null);
    assertFalse(KEBA.phenomena.contains(first));
    keba.ascDelRB.setSelected(false);
    keba.bDeletePhenomena_actionPerformed(null);
    keba.ascDelRB.setSelected(true);
    assertFalse(KEBA.phenomena.contains(last));
    assertTrue(KEBA.phenomena.contains(middle));
    // Two more removals take the middle food and then find none left, leaving only the rock.
    keba.bDeletePhenomena_actionPerformed(null);
    keba.bDeletePhenomena_actionPerformed(null);
    assertTrue(KEBA.output.getText().endsWith("No more Foods in virtual environment...\n"));
    assertEquals(1, KEBA.phenomena.size());
    Phenomenon animat = World.create(KEBA.ANIMAT_NN, 0, 0, 1);
    // Removing the animat type is refused, and the animat stays.
    keba.bDeletePhenomena_actionPerformed(null);
    assertTrue(KEBA.output.getText().endsWith("Animats must be removed from their respective window.\n"));
    assertTrue(KEBA.phenomena.contains(animat));
  }

  @Test
  public void stepTurnsLightningIntoRainAndRainIntoFood() {
    KEBA keba = World.fresh();
    World.create(KEBA.LIGHTNING, 5, 6, 0.2f);
    // Lightning of radius 0.2 is still lightning after 9 steps and turns into rain of radius 2 on
    // the 10th step.
    for (int i = 0; i < 9; i++) keba.bStep_actionPerformed(null);
    assertEquals(KEBA.LIGHTNING, ((Phenomenon)KEBA.phenomena.firstElement()).type);
    keba.bStep_actionPerformed(null);
    Phenomenon rain = (Phenomenon)KEBA.phenomena.firstElement();
    assertEquals(KEBA.RAIN, rain.type);
    assertEquals(2f, rain.radius, 1e-6f);
    // The rain becomes food 50 steps later, at step 60. The food keeps the lightning's place and
    // radius and is the only phenomenon left.
    for (int i = 0; i < 49; i++) keba.bStep_actionPerformed(null);
    assertEquals(KEBA.RAIN, ((Phenomenon)KEBA.phenomena.firstElement()).type);
    keba.bStep_actionPerformed(null);
    Phenomenon food = (Phenomenon)KEBA.phenomena.firstElement();
    assertEquals(KEBA.FOOD, food.type);
    assertEquals(5f, food.z, 0f);
    assertEquals(6f, food.x, 0f);
    assertEquals(0.2f, food.radius, 1e-6f);
    assertEquals(1, KEBA.phenomena.size());
    assertEquals(60, KEBA.t);
  }

  @Test
  public void startRunsUntilStop() throws Exception {
    KEBA keba = World.fresh();
    // A delay of 1 ms lets the running simulation take many steps in the sleeps below.
    keba.delayTF.setText("1");
    keba.delayB_actionPerformed(null);
    keba.bStartStop_actionPerformed(null);
    assertEquals("Stop!!!", keba.bStartStop.getText());
    Thread.sleep(500);
    final long[] during = new long[2];
    // While the event thread is kept busy for 100 ms, KEBA.t does not move, showing that steps are
    // run through that thread.
    SwingUtilities.invokeAndWait(() -> {
      during[0] = KEBA.t;
      for (long end = System.currentTimeMillis() + 100; System.currentTimeMillis() < end; );
      during[1] = KEBA.t;
    });
    assertEquals(during[0], during[1]);
    // After Stop, more than 10 steps have been taken and KEBA.t no longer changes. The button
    // reads Start! again, and the world is empty.
    keba.bStartStop_actionPerformed(null);
    Thread.sleep(100);
    long t = KEBA.t;
    assertTrue(t > 10);
    Thread.sleep(200);
    assertEquals(t, KEBA.t);
    assertEquals("Start!", keba.bStartStop.getText());
    assertTrue(KEBA.output.getText().endsWith("Simulation stopped.\n"));
    assertEquals(0, KEBA.phenomena.size());
  }

  @Test
  public void delaySetRefusesNegative() {
    KEBA keba = World.fresh();
    keba.delayTF.setText("20");
    keba.delayB_actionPerformed(null);
    assertEquals(20, keba.delay);
    assertTrue(KEBA.output.getText().endsWith("New delay rate: 20 milliseconds per sim step\n"));
    // A negative delay is refused and the delay keeps 20.
    keba.delayTF.setText("-5");
    keba.delayB_actionPerformed(null);
    assertEquals(20, keba.delay);
    assertTrue(KEBA.output.getText().endsWith("Delay can't be negative!\n"));
  }

  @Test
  public void repeatRestoresSavedEnvironmentEachPeriod() throws Exception {
    KEBA keba = World.fresh();
    World.create(KEBA.LIGHTNING, 5, 5, 1);
    // Period 0 is refused, and the radio button is left unselected with repeat off.
    keba.repeatTF.setText("0");
    keba.repeatRB.doClick();
    assertTrue(KEBA.output.getText().endsWith("Repeat period must be positive!\n"));
    assertFalse(keba.repeat || keba.repeatRB.isSelected());
    keba.repeatTF.setText("5");
    keba.repeatRB.doClick();
    assertTrue(keba.repeat);
    // With period 5, the saved environment is restored every 5 steps. After 12 steps the
    // lightning's time is 12 mod 5 = 2, and the saved file is not left open.
    for (int i = 0; i < 12; i++) keba.step();
    assertFalse(World.opened("phenomena.vec"));
    Phenomenon ph = (Phenomenon)KEBA.phenomena.firstElement();
    assertEquals(KEBA.LIGHTNING, ph.type);
    assertEquals(2, ph.time);
    keba.repeatRB.doClick();
    assertFalse(keba.repeat);
    assertTrue(KEBA.output.getText().endsWith("Environment and animats will not be repeated\n"));
  }

  @Test
  public void verboseTogglesStepOutputAndClearEmpties() {
    KEBA keba = World.fresh();
    // Verbose off prints only the notice. Verbose on prints t on the next step, which is t 2 after
    // two steps. Clear leaves just its own message.
    keba.bVerbose_actionPerformed(null);
    keba.step();
    assertTrue(KEBA.output.getText().endsWith("OK, I'll shut up.\n"));
    keba.bVerbose_actionPerformed(null);
    keba.step();
    assertTrue(KEBA.output.getText().endsWith("Information just for you!\nt: 2\n"));
    keba.bClear_actionPerformed(null);
    assertEquals("Nice and clean...\n", KEBA.output.getText());
  }

  @Test
  public void eachViewpointMovesTheView() {
    KEBA keba = World.fresh();
    Transform3D before = new Transform3D(), after = new Transform3D();
    // Each viewpoint in turn, ending back at 0, changes the view transform.
    for (int i : new int[] {1, 2, 3, 4, 0}) {
      keba.viewTrans.getTransform(before);
      keba.viewCB.setSelectedIndex(i);
      keba.viewTrans.getTransform(after);
      assertNotEquals(before, after);
    }
  }

  @Test
  public void fileNewEmptiesWorldAndResetsTime() {
    KEBA keba = World.fresh();
    World.create(KEBA.ANIMAT_RULE, 0, 0, 1);
    World.create(KEBA.FOOD, 3, 0, 1);
    keba.step();
    // File New removes every phenomenon, including the animat, and sets time back to 0.
    keba.fileNew_actionPerformed(null);
    assertEquals(0, KEBA.phenomena.size());
    assertEquals(0, KEBA.t);
    assertTrue(KEBA.output.getText().contains("Resetting KEBA..."));
    assertTrue(KEBA.output.getText().endsWith(" done!\n"));
  }

  @Test
  public void saveThenLoadRestoresWorld() throws Exception {
    final KEBA keba = World.fresh();
    Animat a = (Animat)World.create(KEBA.ANIMAT_KEBA, 1, 2, 1);
    Phenomenon rock = World.create(KEBA.ROCK, -3, 4, 0.5f);
    keba.step();
    keba.delayTF.setText("7");
    keba.delayB_actionPerformed(null);
    File file = new File(dir.getRoot(), "world.keba");
    // The save and load handlers block on a modal FileDialog, so World.opens runs them on their
    // own thread. Setting the directory and file and then hiding the dialog acts as choosing that
    // file.
    FileDialog fd = (FileDialog)World.opens(() -> keba.fileSaveAs_actionPerformed(null));
    fd.setDirectory(dir.getRoot().getPath() + File.separator);
    fd.setFile(file.getName());
    fd.setVisible(false);
    World.closed();
    assertTrue(KEBA.output.getText().endsWith("Virtual Environment saved.\n"));
    keba.fileNew_actionPerformed(null);
    fd = (FileDialog)World.opens(() -> keba.fileLoad_actionPerformed(null));
    fd.setDirectory(dir.getRoot().getPath() + File.separator);
    fd.setFile(file.getName());
    fd.setVisible(false);
    World.closed();
    assertTrue(KEBA.output.getText().endsWith("Virtual Environment loaded.\n"));
    assertEquals(2, KEBA.phenomena.size());
    Animat a2 = (Animat)KEBA.getPhenomenon(a.id);
    Phenomenon rock2 = KEBA.getPhenomenon(rock.id);
    assertEquals(KEBA.ANIMAT_KEBA, a2.type);
    assertEquals(a.z, a2.z, 0f);
    assertEquals(a.x, a2.x, 0f);
    assertTrue(a2.af.isShowing());
    assertEquals(KEBA.ROCK, rock2.type);
    assertEquals(-3f, rock2.z, 0f);
    assertEquals(0.5f, rock2.radius, 0f);
    // Loading restores time 1, delay 7 in both the field and the value, and a creation frequency
    // of 0. The reloaded animat's window is open, and the animat keeps stepping from its saved
    // time.
    assertEquals(1, KEBA.t);
    assertEquals(7, keba.delay);
    assertEquals("7", keba.delayTF.getText());
    assertEquals(0, keba.rndCreatePhS.getValue());
    keba.step();
    assertEquals(2, a2.time);
  }

  @Test
  public void cancelledSaveAndLoadSaySo() throws Exception {
    final KEBA keba = World.fresh();
    // Hiding the dialog without choosing a file counts as cancelling.
    World.opens(() -> keba.fileSaveAs_actionPerformed(null)).setVisible(false);
    World.closed();
    assertTrue(KEBA.output.getText().endsWith("Saving cancelled.\n"));
    World.opens(() -> keba.fileLoad_actionPerformed(null)).setVisible(false);
    World.closed();
    assertTrue(KEBA.output.getText().endsWith("Loading cancelled.\n"));
  }

  @Test
  public void aboutOpensAndOKCloses() throws Exception {
    final KEBA keba = World.fresh();
    Dialog about = World.opens(() -> keba.helpAbout_actionPerformed(null));
    assertTrue(about instanceof KEBA_AboutBox);
    ((KEBA_AboutBox)about).bOK.doClick();
    World.closed();
    assertFalse(about.isShowing());
  }

  @Test
  public void closestAndMaxpondPickByDistanceAndBySizeOverDistance() {
    World.fresh();
    Phenomenon rock = World.create(KEBA.ROCK, 0, 0, 1);
    Phenomenon near = World.create(KEBA.FOOD, 3, 0, 0.5f);
    Phenomenon big = World.create(KEBA.FOOD, 0, 10, 5);
    // closest measures between surfaces: food at Z 3 with radius 0.5 is 3 - 1 - 0.5 = 1.5 from the
    // rock.
    float[] id_d = KEBA.closest(rock, KEBA.FOOD);
    assertEquals(near.id, (long)id_d[0]);
    assertEquals(1.5f, id_d[1], 1e-6f);
    // maxpond picks the large food, which is farther away: 10 - 1 - 5 = 4 from the rock.
    id_d = KEBA.maxpond(rock, KEBA.FOOD);
    assertEquals(big.id, (long)id_d[0]);
    assertEquals(4f, id_d[1], 1e-6f);
    // Searching from the near food skips that food itself and returns the large one.
    assertEquals(big.id, (long)KEBA.closest(near, KEBA.FOOD)[0]);
    // With no rain in the world, the result is id -1 and distance Float.MAX_VALUE.
    id_d = KEBA.closest(rock, KEBA.RAIN);
    assertEquals(-1f, id_d[0], 0f);
    assertEquals(Float.MAX_VALUE, id_d[1], 0f);
  }
}
