package keba;

import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.media.j3d.Canvas3D;

import org.junit.Test;

/** The jobs of the main window. */
public class KEBATest {

  @Test
  public void startOpensWindowWith3DView() {
    KEBA keba = new KEBA(50, 620, 420);
    boolean canvas = false;
    for (Component c : keba.contentPane.getComponents()) canvas |= c instanceof Canvas3D;
    assertTrue(keba.isShowing());
    assertTrue(canvas);
    assertTrue(KEBA.output.getText().startsWith("Welcome to KEBA"));
  }
}
