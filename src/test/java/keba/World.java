package keba;

import static org.junit.Assert.fail;

import java.awt.Dialog;
import java.awt.Window;

/** The one KEBA window that the tests share, as KEBA.main builds it. */
class World {
  static KEBA keba;
  static Thread handler;

  /** The shared window after File | New, with the Creation Frequency at 0. */
  static KEBA fresh() {
    if (keba == null) keba = new KEBA(50, 620, 420);
    keba.fileNew_actionPerformed(null);
    keba.rndCreatePhS.setValue(0);
    keba.rndCreatePhS_ev();
    return keba;
  }

  /** Creates a phenomenon with the type list, Z, X, radius and Create, as a user does. */
  static Phenomenon create(int type, float z, float x, float radius) {
    keba.phenomenaCB.setSelectedIndex(type);
    keba.zTF.setText(String.valueOf(z));
    keba.xTF.setText(String.valueOf(x));
    keba.radiusTF.setText(String.valueOf(radius));
    keba.bCreatePhenomena_actionPerformed(null);
    return (Phenomenon)KEBA.phenomena.lastElement();
  }

  /** Runs a handler that shows a modal dialog on a thread of its own; returns the dialog once it shows. */
  static Dialog opens(Runnable r) throws InterruptedException {
    handler = new Thread(r);
    handler.start();
    for (int i = 0; i < 500; i++) {
      for (Window w : Window.getWindows()) if (w instanceof Dialog && w.isShowing()) return (Dialog)w;
      Thread.sleep(20);
    }
    fail("no dialog");
    return null;
  }

  /** Waits until the handler behind the dialog has finished. */
  static void closed() throws InterruptedException {
    handler.join(10000);
  }
}
