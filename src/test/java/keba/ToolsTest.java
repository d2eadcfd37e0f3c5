/*
 * Checks number formatting and arg-max. str cuts digits without rounding and shows tiny values as
 * 0.00..; getMax returns the first largest index, or -1.
 */
package keba;

import static org.junit.Assert.assertEquals;

import keba.tools.Tools;

import org.junit.Test;

/** The formatting and arg-max that the windows and the KEB use. */
public class ToolsTest {

  @Test
  public void strCutsWithoutRoundingAndHidesTinyValues() {
    // 3.14159265 is cut to 3.1415, not rounded up to 3.1416.
    assertEquals("3.1415", Tools.str(3.14159265f));
    assertEquals("0.0", Tools.str(0f));
    assertEquals("0.00..", Tools.str(-0.0001f));
    // With a length of 5, 123.456 keeps five characters: 123.4.
    assertEquals("123.4", Tools.str(123.456f, 5));
  }

  @Test
  public void getMaxGivesFirstLargestOrMinusOne() {
    assertEquals(1, Tools.getMax(new float[] {1f, 3f, 3f}));
    assertEquals(1, Tools.getMax(new float[] {-2f, -1f}));
    // An empty array and an array holding only NaN both give -1.
    assertEquals(-1, Tools.getMax(new float[] {}));
    assertEquals(-1, Tools.getMax(new float[] {Float.NaN}));
  }
}
