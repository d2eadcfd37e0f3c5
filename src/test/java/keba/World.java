package keba;

/** The one KEBA window that the tests share, as KEBA.main builds it. */
class World {
  static KEBA keba;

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
}
