package keba;

import static org.junit.Assert.fail;

import java.awt.Dialog;
import java.awt.Window;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** The one KEBA window that the tests share, as KEBA.main builds it. */
class World {
  static KEBA keba;
  static Thread handler;
  static Dialog dialog;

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
      for (Window w : Window.getWindows()) if (w instanceof Dialog && w.isShowing()) return dialog = (Dialog)w;
      Thread.sleep(20);
    }
    fail("no dialog");
    return null;
  }

  /** Whether this process holds a file of that name open. */
  static boolean opened(String name) throws IOException {
    try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
      for (Path fd : fds) {
        try { if (Files.readSymbolicLink(fd).endsWith(name)) return true; } catch (IOException closedMeanwhile) { }
      }
    }
    return false;
  }

  /** Waits until the handler behind the dialog has finished; a native dialog that came up after it was hidden is hidden again. */
  static void closed() throws InterruptedException {
    for (int i = 0; i < 50 && handler.isAlive(); i++) {
      handler.join(200);
      if (handler.isAlive()) dialog.setVisible(false);
    }
  }
}
