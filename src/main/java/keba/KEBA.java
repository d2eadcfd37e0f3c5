/*
 * Runs a Swing window with a Java 3D view of a square floor on which phenomena and animats are
 * created, stepped and removed, and saves or loads the world by Java serialization. World objects
 * are held in the static phenomena vector and also hang as children of the live scene graph, so
 * addPhenomenon and removePhenomenon keep the two in step. A background thread started from the
 * Start button runs step on the event thread every delay milliseconds. Each step advances every
 * phenomenon, may spawn random ones through createPhRnd, and may roll the world back to a saved
 * snapshot when repeating is on. Static helpers such as closest, maxpond, transform and doStats
 * let phenomena query and change the shared world.
 */
package keba;

import com.sun.j3d.utils.behaviors.keyboard.KeyNavigatorBehavior;
import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.behaviors.mouse.MouseTranslate;
import com.sun.j3d.utils.behaviors.mouse.MouseZoom;
import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.geometry.Sphere;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilePermission;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Random;
import java.util.Vector;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.media.j3d.HiResCoord;
import javax.media.j3d.Locale;
import javax.media.j3d.PhysicalBody;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.TexCoordGeneration;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.media.j3d.ViewPlatform;
import javax.media.j3d.VirtualUniverse;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;
import javax.vecmath.Vector4f;

import keba.tools.StatStream;
import keba.tools.TexturedAppearance;
import keba.tools.Tools;

public class KEBA extends JFrame implements Runnable {
  /**
   * Simulation step counter: step increments it once per call, fileNew resets it to 0 and fileLoad
   * restores it from the file.
   */
  public static long t;
  /**
   * phenomena is the live world list that is stepped, searched and serialized. phenomena2 is the
   * snapshot taken by repeatsim just before a reload, and it is saved and loaded along with the
   * world.
   */
  public static Vector phenomena, phenomena2;
  /**
   * delay is the sleep in milliseconds between background steps. A repeat restore fires when t
   * modulo period equals trans.
   */
  long delay = 100, period = 50, trans = 0;
  /**
   * Doubles as the running flag: run loops only while this field still points at its own thread,
   * so setting it to null ends the loop.
   */
  Thread sim = null;
  public static Random rnd = new Random();
  /**
   * Last ID handed out by assignID; fileNew does not reset it, so IDs keep growing across resets.
   */
  public static long lastID = 0;
  boolean pause, repeat;
  public static boolean verbose;
  /**
   * Probability scale for random creation in the range 0 to 1, fed by the slider as value/100; 0
   * switches createPhRnd off in step.
   */
  float rndCreatePh;
  /**
   * phenFile is the fixed snapshot file used by the repeat feature, resolved against the working
   * directory. filename is the user's save target; null means Save must ask for one.
   */
  String filename = null, phenFile = "phenomena.vec";
  /**
   * One StatStream per caller ID, opened by iniStatFile and looked up by ID in doStats and
   * closeStatFile.
   */
  public static Vector stats = new Vector(10, 3);
  /**
   * Shared cursor reused by the stat methods; after any of them it holds the last stream touched,
   * not a particular caller's stream.
   */
  public static StatStream ostream = null;
  /**
   * Half the side of the square floor. Random positions are drawn in [-envRadius, envRadius) on
   * both axes, and the view's back clip distance is scaled from it.
   */
  public static int envRadius;
  /**
   * Type codes below TYPES_OF_ANIMAT (0 to 4) are animats, and cleanAnimats, restoreAnimats and
   * the Remove button rely on that with a plain less-than test. The codes run 0 to 15 in the same
   * order phType lists them, so a combo index equals a type code.
   */
  public static final int TYPES_OF_ANIMAT = 5;
  public static final int TYPES_OF_PHENOMENA = 16;
  /**
   * Animat type codes; transform leaves these types in place.
   */
  public static final int ANIMAT_RULE = 0;
  public static final int ANIMAT_MAES = 1;
  public static final int ANIMAT_KEBA = 2;
  public static final int ANIMAT_NN = 3;
  public static final int ANIMAT_BRAIT = 4;
  /**
   * Non-animat type codes, each with a matching class built in createPhRnd and
   * bCreatePhenomena_actionPerformed.
   */
  public static final int FOOD = 5;
  public static final int ROCK = 6;
  public static final int RAIN = 7;
  public static final int LIGHTNING = 8;
  public static final int SPOT_RED = 9;
  public static final int SPOT_GREEN = 10;
  public static final int SPOT_BLUE = 11;
  public static final int SPOT_YELLOW = 12;
  public static final int SPOT_WHITE = 13;
  public static final int SPOT_BLACK = 14;
  public static final int SPOT_RND = 15;
  /**
   * Divisors for the random creation odds in createPhRnd. A positive value W gives odds of
   * rndCreatePh/W per step, while -1 makes the floor test negative, so that type is never created
   * at random.
   */
  public static final int WHEN_ANIMAT = -1;
  public static final int WHEN_FOOD = -1;
  public static final int WHEN_ROCK = 300;
  public static final int WHEN_RAIN = -1;
  public static final int WHEN_LIGHTNING = 90;
  public static final int WHEN_SPOT_RED = 450;
  public static final int WHEN_SPOT_GREEN = 900;
  public static final int WHEN_SPOT_BLUE = 300;
  public static final int WHEN_SPOT_YELLOW = 1500;
  public static final int WHEN_SPOT_WHITE = 999;
  public static final int WHEN_SPOT_BLACK = 1222;
  public static final int WHEN_SPOT_RND = 3000;
  /**
   * Mode flags passed to Animat.clean: RESET before everything is removed, SAVE before
   * serialization.
   */
  public static final int RESET = 1;
  public static final int SAVE = 0;
  VirtualUniverse virtualU;
  public static BranchGroup scene;
  /**
   * Carries the ViewPlatform. The mouse and key behaviors and the viewpoint combo all write its
   * transform, which is why it gets read and write capabilities before going live.
   */
  TransformGroup viewTrans = new TransformGroup();
  /**
   * Sphere of radius 1000 around the origin, used as the range for lights, background and
   * navigation behaviors; anything outside it gets no lighting or input.
   */
  public static BoundingSphere bounds = new BoundingSphere(new Point3d(0.0,0.0,0.0),1000.0);
  JPanel contentPane;
  /**
   * Static so that static helpers and phenomena can append log lines without a reference to the
   * frame.
   */
  public static TextArea output = new TextArea(8,45);
  public static JLabel statusBar = new JLabel();
  JMenuBar menuBar = new JMenuBar();
  JMenu menuFile = new JMenu();
  JMenuItem menuFileNew = new JMenuItem();
  JMenuItem menuFileSave = new JMenuItem();
  JMenuItem menuFileSaveAs = new JMenuItem();
  JMenuItem menuFileLoad = new JMenuItem();
  JMenuItem menuFileExit = new JMenuItem();
  JMenu menuHelp = new JMenu();
  JMenuItem menuHelpAbout = new JMenuItem();
  JToolBar toolBar = new JToolBar();
  JButton bLoad = new JButton();
  JButton bSave = new JButton();
  JButton bHelp = new JButton();
  ImageIcon openIcon, closeIcon, helpIcon;
  BorderLayout borderLayout = new BorderLayout();
  JPanel panelControls = new JPanel();
  JButton bClear = new JButton();
  JButton bStartStop = new JButton();
  JToggleButton bVerbose = new JToggleButton();
  JComboBox viewCB = new JComboBox();
  FlowLayout controlsLayout = new FlowLayout();
  JComboBox phenomenaCB = new JComboBox();
  JTextField zTF = new JTextField();
  JTextField xTF = new JTextField();
  JButton bCreatePhenomena = new JButton();
  JLabel xL = new JLabel();
  JLabel zL = new JLabel();
  JLabel radiusL = new JLabel();
  JTextField radiusTF = new JTextField();
  JLabel delayL = new JLabel();
  JTextField delayTF = new JTextField();
  JButton delayB = new JButton();
  JRadioButton randomPhRB = new JRadioButton();
  JPanel phenomenaPanel = new JPanel();
  Border border;
  TitledBorder titledBorder;
  FlowLayout phenomenaLayout = new FlowLayout();
  JButton bDeletePhenomena = new JButton();
  JRadioButton ascDelRB = new JRadioButton();
  JButton bStep = new JButton();
  JRadioButton repeatRB = new JRadioButton();
  JTextField repeatTF = new JTextField();
  JSlider rndCreatePhS = new JSlider();
  JLabel rndCreatePhL = new JLabel();

  //Construct the application
  public KEBA(int radius, int width, int height) {
    // Set before jbInit because the coordinate tooltips, the floor box and the back clip distance
    // all read it during setup.
    envRadius = radius;
    // Without this mask, processWindowEvent would not receive window events, and closing the
    // window would not reach fileExit_actionPerformed.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      // Any setup failure is only printed. The frame may then be partly built or never shown, but
      // the constructor still returns.
      jbInit(width, height);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  //Component initialization
  private void jbInit(int width, int height) throws Exception  {
    // Icons are loaded relative to the keba package via getResource, so the images must ship in
    // keba/img on the classpath.
    openIcon = new ImageIcon(KEBA.class.getResource("img/openFile.gif"));
    closeIcon = new ImageIcon(KEBA.class.getResource("img/closeFile.gif"));
    helpIcon = new ImageIcon(KEBA.class.getResource("img/help.gif"));
    contentPane = (JPanel) this.getContentPane();
    border = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(142, 142, 142),new Color(99, 99, 99));
    titledBorder = new TitledBorder(border,"Phenomena",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,new Font("Dialog", Font.PLAIN, 10),Color.darkGray);
    contentPane.setLayout(borderLayout);
    // Places the window so its right edge sits at x=800; with the default width 620 the frame
    // starts at x=180, y=0.
    this.setBounds(800-width,0,width,height);
    this.setTitle("KEBA");
    statusBar.setText("Welcome to KEBA");
    menuFile.setText("File");
    menuFileNew.setText("New");
    menuFileNew.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fileNew_actionPerformed(e);
      }
    });
    menuFileSave.setText("Save");
    menuFileSave.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fileSave_actionPerformed(e);
      }
    });
    menuFileSaveAs.setText("Save As...");
    menuFileSaveAs.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fileSaveAs_actionPerformed(e);
      }
    });
    menuFileLoad.setText("Load");
    menuFileLoad.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fileLoad_actionPerformed(e);
      }
    });
    menuFileExit.setText("Exit");
    menuFileExit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fileExit_actionPerformed(e);
      }
    });
    menuHelp.setText("Help");
    menuHelpAbout.setText("About");
    menuHelpAbout.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        helpAbout_actionPerformed(e);
      }
    });
    bLoad.setIcon(openIcon);
    bLoad.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        bLoad_actionPerformed(ae);
      }
    });
    bLoad.setToolTipText("Open File");
    bSave.setIcon(closeIcon);
    bSave.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        bSave_actionPerformed(ae);
      }
    });
    bSave.setToolTipText("Save File");
    bHelp.setIcon(helpIcon);
    bHelp.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        bHelp_actionPerformed(ae);
      }
    });
    bHelp.setToolTipText("Help");
    panelControls.setLayout(controlsLayout);
    output.setFont(new Font("Monospaced", Font.PLAIN, 10));
    output.setText("Welcome to KEBA\n");
    output.setBackground(Color.white);
    panelControls.setFont(new Font("Dialog", Font.PLAIN, 10));
    panelControls.setPreferredSize(new Dimension(300, 360));
    bClear.setFont(new Font("Dialog", Font.BOLD, 10));
    bClear.setToolTipText("Clear output");
    bClear.setMargin(new Insets(0, 4, 0, 4));
    bClear.setText("Clear");
    bClear.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        bClear_actionPerformed(ae);
      }
    });
    bStartStop.setFont(new Font("Dialog", Font.BOLD, 10));
    bStartStop.setToolTipText("Start simulation");
    bStartStop.setMargin(new Insets(0, 4, 0, 4));
    bStartStop.setText("Start!");
    bStartStop.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        bStartStop_actionPerformed(ae);
      }
    });
    bVerbose.setToolTipText("Switch ");
    bVerbose.setMargin(new Insets(0, 4, 0, 4));
    bVerbose.setToolTipText("Show detailed information");
    bVerbose.setText("Verbose");
    bVerbose.setFont(new Font("Dialog", Font.BOLD, 10));
    bVerbose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        bVerbose_actionPerformed(ae);
      }
    });
    viewCB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        viewCB_actionPerformed(ae);
      }
    });
    viewCB.addItem("Home");
    viewCB.addItem("Down");
    viewCB.addItem("Corner");
    viewCB.addItem("Top");
    viewCB.addItem("Isometric");
    viewCB.setFont(new Font("Dialog", Font.BOLD, 10));
    viewCB.setPreferredSize(new Dimension(80, 21));
    viewCB.setToolTipText("Select viewpoint");
    xL.setFont(new Font("Dialog", Font.BOLD, 10));
    xL.setText("X:");
    zL.setFont(new Font("Dialog", Font.BOLD, 10));
    zL.setText("Z:");
    // Filling the combo from phType in index order is what lets the create and remove handlers
    // treat the selected index as a type code.
    for (int i=0; i<TYPES_OF_PHENOMENA; i++) phenomenaCB.addItem(phType(i));
    phenomenaCB.setFont(new Font("Dialog", Font.BOLD, 10));
    phenomenaCB.setPreferredSize(new Dimension(110, 21));
    phenomenaCB.setToolTipText("Select a phenomenon to create");
    phenomenaCB.setMaximumRowCount(5);
    zTF.setFont(new Font("Dialog", Font.PLAIN, 10));
    zTF.setPreferredSize(new Dimension(25, 19));
    zTF.setToolTipText("[-"+envRadius+".."+envRadius+"]");
    zTF.setText("0");
    xTF.setFont(new Font("Dialog", Font.PLAIN, 10));
    xTF.setPreferredSize(new Dimension(25, 19));
    xTF.setToolTipText("[-"+envRadius+".."+envRadius+"]");
    xTF.setText("0");
    bCreatePhenomena.setFont(new Font("Dialog", Font.BOLD, 10));
    bCreatePhenomena.setToolTipText("Create phenomenon at (z,x) with selected radius");
    bCreatePhenomena.setMargin(new Insets(0, 4, 0, 4));
    bCreatePhenomena.setText("Create");
    bCreatePhenomena.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        bCreatePhenomena_actionPerformed(ae);
      }
    });
    radiusL.setFont(new Font("Dialog", Font.BOLD, 10));
    radiusL.setText("radius:");
    radiusTF.setFont(new Font("Dialog", Font.PLAIN, 10));
    radiusTF.setPreferredSize(new Dimension(25, 19));
    radiusTF.setToolTipText("radius of phenomenon");
    radiusTF.setText("1");
    delayL.setFont(new Font("Dialog", Font.BOLD, 10));
    delayL.setText("Delay:");
    delayTF.setFont(new Font("Dialog", Font.PLAIN, 10));
    delayTF.setPreferredSize(new Dimension(25, 19));
    delayTF.setToolTipText("delay per sim step (ms)");
    delayB.setFont(new Font("Dialog", Font.BOLD, 10));
    delayB.setToolTipText("Set delay");
    delayB.setMargin(new Insets(0, 4, 0, 4));
    delayB.setText("Set");
    delayB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        delayB_actionPerformed(ae);
      }
    });
    randomPhRB.setToolTipText("Create phenomena randomly");
    randomPhRB.setText("Random");
    randomPhRB.setFont(new Font("Dialog", Font.BOLD, 10));
    phenomenaPanel.setFont(new Font("Dialog", Font.PLAIN, 10));
    phenomenaPanel.setBorder(titledBorder);
    phenomenaPanel.setPreferredSize(new Dimension(290, 110));
    phenomenaPanel.setLayout(phenomenaLayout);
    bDeletePhenomena.setFont(new Font("Dialog", Font.BOLD, 10));
    bDeletePhenomena.setToolTipText("Remove selected phenomenon type");
    bDeletePhenomena.setMargin(new Insets(0, 4, 0, 4));
    bDeletePhenomena.setText("Remove");
    bDeletePhenomena.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        bDeletePhenomena_actionPerformed(ae);
      }
    });
    ascDelRB.setToolTipText("Delete phenomena in the order created, descending otherwise");
    ascDelRB.setText("Ascending");
    ascDelRB.setFont(new Font("Dialog", Font.BOLD, 10));
    rndCreatePhL.setFont(new Font("Dialog", Font.BOLD, 10));
    rndCreatePhL.setText("Creation Frequency");
    rndCreatePhL.setToolTipText("Frequency for Creating Random Phenomena");
    rndCreatePhS.setPreferredSize(new Dimension(50, 16));
    rndCreatePhS.setBackground(Color.darkGray);
    // rndCreatePh is still 0 here because initVariables runs later, so the slider shows 0 until
    // initGUI sets it to 50.
    rndCreatePhS.setValue(Math.round(rndCreatePh*100));
    rndCreatePhS.setToolTipText("Frequency for Creating Random Phenomena");
    // The slider is read only on mouse or key release, so dragging does not change rndCreatePh
    // until the button is let go.
    rndCreatePhS.addMouseListener(new MouseAdapter() {
      public void mouseReleased(MouseEvent me) {
        rndCreatePhS_ev(me);
      }
    });
    rndCreatePhS.addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent ke) {
        rndCreatePhS_ev(ke);
      }
    });
    bStep.setFont(new Font("Dialog", Font.BOLD, 10));
    bStep.setToolTipText("Go one sim step");
    bStep.setMargin(new Insets(0, 4, 0, 4));
    bStep.setText("Step");
    bStep.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        bStep_actionPerformed(ae);
      }
    });
    repeatRB.setFont(new Font("Dialog", Font.BOLD, 10));
    repeatRB.setText("Repeat Each");
    repeatRB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        repeatRB_actionPerformed(ae);
      }
    });
    repeatRB.setToolTipText("Repeat initial conditions each");
    repeatTF.setFont(new Font("Dialog", Font.PLAIN, 10));
    repeatTF.setPreferredSize(new Dimension(25, 19));
    toolBar.add(bLoad);
    toolBar.add(bSave);
    toolBar.add(bHelp);
    menuFile.add(menuFileNew);
    menuFile.add(menuFileSave);
    menuFile.add(menuFileSaveAs);
    menuFile.add(menuFileLoad);
    menuFile.add(new JSeparator());
    menuFile.add(menuFileExit);
    menuHelp.add(menuHelpAbout);
    menuBar.add(menuFile);
    menuBar.add(menuHelp);
    this.setJMenuBar(menuBar);
    contentPane.add(toolBar, BorderLayout.NORTH);
    contentPane.add(statusBar, BorderLayout.SOUTH);
    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    GraphicsDevice[] gs = ge.getScreenDevices();
    GraphicsConfigTemplate3D gct = new GraphicsConfigTemplate3D();
    // Uses the first screen device and the best configuration for a default 3D template; double
    // buffering avoids flicker while the scene changes every step.
    Canvas3D canvas3D = new Canvas3D(gs[0].getBestConfiguration(gct));
    canvas3D.setDoubleBufferEnable(true);
    contentPane.add(canvas3D, BorderLayout.CENTER);
    contentPane.add(panelControls, BorderLayout.WEST);
    panelControls.add(bStartStop, null);
    panelControls.add(bStep, null);
    panelControls.add(repeatRB, null);
    panelControls.add(repeatTF, null);
    phenomenaPanel.add(phenomenaCB, null);
    phenomenaPanel.add(zL, null);
    phenomenaPanel.add(zTF, null);
    phenomenaPanel.add(xL, null);
    phenomenaPanel.add(xTF, null);
    phenomenaPanel.add(radiusL, null);
    phenomenaPanel.add(radiusTF, null);
    phenomenaPanel.add(randomPhRB, null);
    phenomenaPanel.add(bCreatePhenomena, null);
    phenomenaPanel.add(bDeletePhenomena, null);
    phenomenaPanel.add(ascDelRB, null);
    phenomenaPanel.add(rndCreatePhL, null);
    phenomenaPanel.add(rndCreatePhS, null);
    panelControls.add(phenomenaPanel, null);
    panelControls.add(bClear, null);
    panelControls.add(bVerbose, null);
    panelControls.add(delayL, null);
    panelControls.add(delayTF, null);
    panelControls.add(delayB, null);
    panelControls.add(output, null);
    panelControls.add(viewCB, null);
    // Must run after the widgets exist, because it ends in initGUI, which writes into them.
    this.initVariables();
    // doClick both selects the radio button and fires its listeners, making ascending deletion
    // order the default.
    ascDelRB.doClick(); // default is ascending
    // Registered before createSceneGraph, which is the first code here to build TexturedAppearance
    // objects for the background and floor textures.
    TexturedAppearance.setImageObserver(this);
    scene = createSceneGraph();
    virtualU = new VirtualUniverse();
    HiResCoord hrc = new HiResCoord();
    Locale locale = new Locale(virtualU, hrc);
    BranchGroup viewBranch = new BranchGroup();
    View view = new View();
    ViewPlatform viewP = new ViewPlatform();
    PhysicalBody physicalB = new PhysicalBody();
    PhysicalEnvironment physicalE = new PhysicalEnvironment();
    view.attachViewPlatform(viewP);
    view.setPhysicalBody(physicalB);
    view.setPhysicalEnvironment(physicalE);
    view.addCanvas3D(canvas3D);
    view.setFrontClipDistance(0.01d);
    // Back clip is tied to the world size: radius 50 gives 30 units of visible depth.
    view.setBackClipDistance(envRadius*0.6d);
    viewTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    viewTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    viewTrans.setCapability(TransformGroup.ENABLE_COLLISION_REPORTING);
    viewTrans.addChild(viewP);
    MouseRotate mouseRotate = new MouseRotate(viewTrans);
    // The navigation behaviors live in the scene branch but drive viewTrans in the view branch.
    // They must be added before the scene goes live, because only its capabilities allow later
    // child changes.
    scene.addChild(mouseRotate);
    mouseRotate.setSchedulingBounds(bounds);
    MouseZoom mouseZoom = new MouseZoom(viewTrans);
    scene.addChild(mouseZoom);
    mouseZoom.setSchedulingBounds(bounds);
    MouseTranslate mouseTranslate = new MouseTranslate(viewTrans);
    scene.addChild(mouseTranslate);
    mouseTranslate.setSchedulingBounds(bounds);
    KeyNavigatorBehavior keyNavBeh = new KeyNavigatorBehavior(viewTrans);
    keyNavBeh.setSchedulingBounds(bounds);
    scene.addChild(keyNavBeh);
    // initial view
    Transform3D viewT = new Transform3D();
    // Same pose as the Home entry in viewCB_actionPerformed: the rotation from this axis-angle
    // plus a lift to y=50.
    viewT.set(new AxisAngle4d(1d,1d,1d,-Math.PI*2/3));
    viewT.setTranslation(new Vector3f(0f,50f,0f));
    viewTrans.setTransform(viewT);
    viewBranch.addChild(viewTrans);
    locale.addBranchGraph(viewBranch);
    // Adding the branch makes the scene live, so every capability createSceneGraph set beforehand
    // is what allows phenomena to be added and removed later.
    locale.addBranchGraph(scene);
    // The window is shown only once the whole 3D graph is attached.
    show();
  }
  
  /**
   * Resets the world counters and the simulation settings to their defaults and pushes them into
   * the widgets. It replaces phenomena with a new empty vector without detaching the old objects
   * from the scene, so callers that need a clean scene call removeAllPhen first, as fileNew does.
   * period, trans and lastID keep their values.
   */
  void initVariables() {
    t = 0;
    Concept.initID(0);
    phenomena = new Vector(20, 5);
    phenomena2 = null;
    delay = 100;
    rndCreatePh = 0.5f;
    verbose = true;
    pause = true;
    repeat = false;
    initGUI();
  }

  void initGUI() {
    // Widgets are set from the fields rather than the other way round, so after a load or reset
    // the buttons, slider and text fields show the actual state.
    if (verbose) bVerbose.setSelected(true);
    else bVerbose.setSelected(false);
    rndCreatePhS.setValue(Math.round(rndCreatePh*100));
    if (repeat) repeatRB.setSelected(true);
    else repeatRB.setSelected(false);
    delayTF.setText(Tools.str(delay));
    repeatTF.setText(Tools.str(period));
  }
  
  /**
   * Builds the static part of the world: a textured sky sphere as background, two directional
   * lights plus an ambient light, and the floor box. The root gets the capabilities that let
   * children be added, read, written and detached while it is live.
   */
  public BranchGroup createSceneGraph() {
    BranchGroup objRoot = new BranchGroup();
    Background bg = new Background();
    bg.setApplicationBounds(bounds);
    TexturedAppearance bgApp = new TexturedAppearance("keba/img/eveningsky.jpg");
    BranchGroup backGeoBranch = new BranchGroup();
    // A unit sphere with inward normals is used as background geometry, so the texture is seen
    // from inside and stays at infinite distance regardless of view position.
    Sphere sphereObj = new Sphere(1.0f,Sphere.GENERATE_NORMALS | Sphere.GENERATE_TEXTURE_COORDS | Sphere.GENERATE_NORMALS_INWARD, 45, bgApp);
    backGeoBranch.addChild(sphereObj);
    bg.setGeometry(backGeoBranch);
    objRoot.addChild(bg);
    Color3f lColor1 =  new Color3f(0.8f, 0.9f, 1.0f);
    Color3f lColor2 =  new Color3f(0.6f, 0.7f, 0.9f);
    Vector3f lDir1  =  new Vector3f(1.0f, -1.0f, 1.0f);
    Vector3f lDir2  =  new Vector3f(-1.0f, -1.0f, -1.0f);
    DirectionalLight lgt1 =  new DirectionalLight(lColor1, lDir1);
    DirectionalLight lgt2 =  new DirectionalLight(lColor2, lDir2);
    AmbientLight alight = new AmbientLight(lColor1);
    lgt1.setInfluencingBounds(bounds);
    lgt2.setInfluencingBounds(bounds);
    alight.setInfluencingBounds(bounds);
    objRoot.addChild(lgt1);
    objRoot.addChild(lgt2);
    objRoot.addChild(alight);
    TexturedAppearance floorApp = new TexturedAppearance("keba/img/softbluemarble.jpg");
    TexCoordGeneration floorTCG = new TexCoordGeneration();
    // Texture coordinates are generated from position: s = 0.1x + 0.1y and t = 0.1y + 0.1z, so the
    // marble image repeats about every 10 world units across the floor.
    floorTCG.setPlaneS(new Vector4f(0.1f, 0.1f, 0.0f, 0.0f));
    floorTCG.setPlaneT(new Vector4f(0.0f, 0.1f, 0.1f, 0.0f));
    floorApp.setTexCoordGeneration(floorTCG);
    // Box dimensions are half-extents, so the floor spans [-envRadius, envRadius] in x and z and
    // is 2 units thick around y=0.
    Box floorBox = new Box(envRadius, 1f, envRadius, Primitive.GENERATE_TEXTURE_COORDS, floorApp);
    objRoot.addChild(floorBox);
    // These capabilities must be set before the branch is made live, or addChild from
    // addPhenomenon would fail.
    objRoot.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
    objRoot.setCapability(BranchGroup.ALLOW_DETACH);
    objRoot.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
    objRoot.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
    objRoot.setCapability(BranchGroup.ENABLE_COLLISION_REPORTING);
    return objRoot;
  }

  /**
   * Increments before returning, so the first ID is 1 and no phenomenon gets 0. It is not
   * synchronized and is meant to be called from the event thread.
   */
  public static long assignID() {
    lastID += 1;
    return lastID;
  }

  /**
   * Display name for a type code; any code outside 0 to 15 yields the unknown label.
   */
  public static String phType(int type) {
    if (type==ANIMAT_RULE) return new String("Rule-based Animat"); 
    if (type==ANIMAT_MAES) return new String("Maes Animat"); 
    if (type==ANIMAT_KEBA) return new String("KEBA Animat");
    if (type==ANIMAT_NN) return new String("Neural Net Animat");
    if (type==ANIMAT_BRAIT) return new String("Braitenberg Animat");
    if (type==FOOD) return new String("Food");
    if (type==ROCK) return new String("Rock");
    if (type==RAIN) return new String("Rain");
    if (type==LIGHTNING) return new String("Lightning");
    if (type==SPOT_RED) return new String("Red Spot");
    if (type==SPOT_GREEN) return new String("Green Spot");
    if (type==SPOT_BLUE) return new String("Blue Spot");
    if (type==SPOT_YELLOW) return new String("Yellow Spot");
    if (type==SPOT_WHITE) return new String("White Spot");
    if (type==SPOT_BLACK) return new String("Black Spot");
    if (type==SPOT_RND) return new String("Random Spot");
    return new String("Unknown phenomenon");
  }

  /**
   * Appends to the vector and attaches the node to the live scene, so the phenomenon is both
   * stepped and drawn. The manual flag only controls the log line and status text.
   */
  public static void addPhenomenon(Phenomenon ph, boolean manual) {
    phenomena.add(ph);
    scene.addChild(ph);
    if (manual) {
      if (verbose) output.append(phType(ph.type)+" created at: "+ph.z+", "+ph.x+", radius: "+ph.radius+"\n");
      statusBar.setText(phType(ph.type)+" created...");
    }
  }

  /**
   * Logs first, while the phenomenon's fields are still intact, then lets it destroy itself before
   * dropping it from the vector.
   */
  public static void removePhenomenon(Phenomenon ph, boolean manual) {
    if (manual) {
      if (verbose) output.append(phType(ph.type)+" at "+ph.z+", "+ph.x+", radius: "+ph.radius+" removed\n");
      statusBar.setText(phType(ph.type)+" removed...");
    }
    ph.destroy();
    phenomena.removeElement(ph);
  }

  /**
   * Linear search by ID; returns null when no phenomenon has that ID, for example after it was
   * removed.
   */
  public static Phenomenon getPhenomenon(long id) {
    for (int i=0; i<phenomena.size(); i++) {
      Phenomenon ph = (Phenomenon)phenomena.elementAt(i);
      if (ph.id==id) return ph;
    }
    return null;
  }

  /**
   * Removed with manual=false, so the generic removal message is skipped and an animat-specific
   * one using its name is written instead.
   */
  public static void removeAnimat(Animat a) {
    removePhenomenon(a, false);
    if (verbose) output.append("Animat "+a.name+" removed...\n");
    statusBar.setText("Animat "+a.name+" removed...");
  }

  /**
   * Animats are cleaned with RESET before anything is destroyed. The loop runs from the end
   * because removeElement shifts later elements down, and a forward index would skip every other
   * one.
   */
  public void removeAllPhen(boolean manual) {
    cleanAnimats(RESET);
    for (int i=phenomena.size()-1; i>=0; i--) {
      Phenomenon ph = (Phenomenon)phenomena.elementAt(i);
      removePhenomenon(ph, manual);
    }
  }

  /**
   * Used after deserialization: the loaded objects are fresh copies attached to nothing, so each
   * rebuilds its 3D parts and is added to the scene again.
   */
  public void showAllPhen() {
    for (int i=0; i<phenomena.size(); i++) {
      Phenomenon ph = (Phenomenon)phenomena.elementAt(i);
      // the 3D objects are restored for all phenomena, not only for animats
      ph.restore3D();
      scene.addChild(ph);
    }
  }

  /**
   * Gives each non-animat type one independent chance to appear at a random spot with radius in
   * [0.5, 1.5). For a positive divisor W, floor(when*W/rndCreatePh) is 0 exactly when when <
   * rndCreatePh/W. With rndCreatePh 0.5 a rock (W=300) appears with odds 1/600 per step and
   * lightning (W=90) with odds 1/180, while food and rain (W=-1) never appear.
   */
  public void createPhRnd() {
    float when = rnd.nextFloat();
    float z=0f, x=0f, radius=-1f;
    Phenomenon ph;
    // Redraws until when is strictly inside (0,1); the draw on the declaration line is always
    // overwritten. A fresh draw for each type keeps the chances independent.
    do { when = rnd.nextFloat(); } while (when==0f || when==1f);
    if (Math.floor(when*WHEN_FOOD/rndCreatePh)==0) {
      // Uniform in [-envRadius, envRadius), which is exactly the floor area.
      z = rnd.nextFloat()*envRadius*2-envRadius;
      x = rnd.nextFloat()*envRadius*2-envRadius;
      radius = rnd.nextFloat()*1f+0.5f;
      ph = new Food(z, x, radius, assignID());
      addPhenomenon(ph, true);
    }
    do { when = rnd.nextFloat(); } while (when==0f || when==1f);
    if (Math.floor(when*WHEN_ROCK/rndCreatePh)==0) {
      z = rnd.nextFloat()*envRadius*2-envRadius;
      x = rnd.nextFloat()*envRadius*2-envRadius;
      radius = rnd.nextFloat()*1f+0.5f;
      ph = new Rock(z, x, radius, assignID());
      addPhenomenon(ph, true);
    }
    do { when = rnd.nextFloat(); } while (when==0f || when==1f);
    if (Math.floor(when*WHEN_RAIN/rndCreatePh)==0) {
      z = rnd.nextFloat()*envRadius*2-envRadius;
      x = rnd.nextFloat()*envRadius*2-envRadius;
      radius = rnd.nextFloat()*1f+0.5f;
      ph = new Rain(z, x, radius, assignID());
      addPhenomenon(ph, true);
    }
    do { when = rnd.nextFloat(); } while (when==0f || when==1f);
    if (Math.floor(when*WHEN_LIGHTNING/rndCreatePh)==0) {
      z = rnd.nextFloat()*envRadius*2-envRadius;
      x = rnd.nextFloat()*envRadius*2-envRadius;
      radius = rnd.nextFloat()*1f+0.5f;
      ph = new Lightning(z, x, radius, assignID());
      addPhenomenon(ph, true);
    }
    do { when = rnd.nextFloat(); } while (when==0f || when==1f);
    if (Math.floor(when*WHEN_SPOT_RED/rndCreatePh)==0) {
      z = rnd.nextFloat()*envRadius*2-envRadius;
      x = rnd.nextFloat()*envRadius*2-envRadius;
      radius = rnd.nextFloat()*1f+0.5f;
      ph = new SpotRed(z, x, radius, assignID());
      addPhenomenon(ph, true);
    }
    do { when = rnd.nextFloat(); } while (when==0f || when==1f);
    if (Math.floor(when*WHEN_SPOT_GREEN/rndCreatePh)==0) {
      z = rnd.nextFloat()*envRadius*2-envRadius;
      x = rnd.nextFloat()*envRadius*2-envRadius;
      radius = rnd.nextFloat()*1f+0.5f;
      ph = new SpotGreen(z, x, radius, assignID());
      addPhenomenon(ph, true);
    }
    do { when = rnd.nextFloat(); } while (when==0f || when==1f);
    if (Math.floor(when*WHEN_SPOT_BLUE/rndCreatePh)==0) {
      z = rnd.nextFloat()*envRadius*2-envRadius;
      x = rnd.nextFloat()*envRadius*2-envRadius;
      radius = rnd.nextFloat()*1f+0.5f;
      ph = new SpotBlue(z, x, radius, assignID());
      addPhenomenon(ph, true);
    }
    do { when = rnd.nextFloat(); } while (when==0f || when==1f);
    if (Math.floor(when*WHEN_SPOT_YELLOW/rndCreatePh)==0) {
      z = rnd.nextFloat()*envRadius*2-envRadius;
      x = rnd.nextFloat()*envRadius*2-envRadius;
      radius = rnd.nextFloat()*1f+0.5f;
      ph = new SpotYellow(z, x, radius, assignID());
      addPhenomenon(ph, true);
    }
    do { when = rnd.nextFloat(); } while (when==0f || when==1f);
    if (Math.floor(when*WHEN_SPOT_WHITE/rndCreatePh)==0) {
      z = rnd.nextFloat()*envRadius*2-envRadius;
      x = rnd.nextFloat()*envRadius*2-envRadius;
      radius = rnd.nextFloat()*1f+0.5f;
      ph = new SpotWhite(z, x, radius, assignID());
      addPhenomenon(ph, true);
    }
    do { when = rnd.nextFloat(); } while (when==0f || when==1f);
    if (Math.floor(when*WHEN_SPOT_BLACK/rndCreatePh)==0) {
      z = rnd.nextFloat()*envRadius*2-envRadius;
      x = rnd.nextFloat()*envRadius*2-envRadius;
      radius = rnd.nextFloat()*1f+0.5f;
      ph = new SpotBlack(z, x, radius, assignID());
      addPhenomenon(ph, true);
    }
    do { when = rnd.nextFloat(); } while (when==0f || when==1f);
    if (Math.floor(when*WHEN_SPOT_RND/rndCreatePh)==0) {
      z = rnd.nextFloat()*envRadius*2-envRadius;
      x = rnd.nextFloat()*envRadius*2-envRadius;
      radius = rnd.nextFloat()*1f+0.5f;
      ph = new SpotRnd(z, x, radius, assignID());
      addPhenomenon(ph, true);
    }
  }

  /**
   * What a phenomenon turns into when it is used up. Food and all spots disappear, rocks and
   * animats stay, and rain becomes food at a tenth of its radius. Lightning becomes rain at ten
   * times its radius, so lightning of radius 1 leaves rain of radius 10, which later leaves food
   * of radius 1.
   */
  public static void transform(Phenomenon ph) {
    Phenomenon nph;
    switch (ph.type) {
      case FOOD:
        removePhenomenon(ph, true);
        break;
      case ROCK: break; // stays
      case RAIN:
        // The replacement is added before the original is removed, so it gets a fresh ID while the
        // old object is still in the list.
        nph = new Food(ph.z, ph.x, ph.radius/10, assignID());
        addPhenomenon(nph, true);
        removePhenomenon(ph, true);
        break;
      case LIGHTNING:
        nph = new Rain(ph.z, ph.x, ph.radius*10, assignID());
        addPhenomenon(nph, true);
        removePhenomenon(ph, true);
        break;
      case SPOT_RED: removePhenomenon(ph, true); break;
      case SPOT_GREEN: removePhenomenon(ph, true); break;
      case SPOT_BLUE: removePhenomenon(ph, true); break;
      case SPOT_YELLOW: removePhenomenon(ph, true); break;
      case SPOT_WHITE: removePhenomenon(ph, true); break;
      case SPOT_BLACK: removePhenomenon(ph, true); break;
      case SPOT_RND: removePhenomenon(ph, true); break;
      case ANIMAT_RULE: break; // stays
      case ANIMAT_MAES: break; // stays
      case ANIMAT_KEBA: break; // stays
      case ANIMAT_NN: break; // stays
      case ANIMAT_BRAIT: break; // stays
    }
  }

  /**
   * Finds the other phenomenon of the given type with the smallest gap, where gap = centre
   * distance minus both radii; a negative gap means they overlap. Example: ph at (0,0) with radius
   * 1 and another at x=3, z=4 with radius 0.5 gives 5 - 1 - 0.5 = 3.5. Returns {id, gap} as
   * floats; with no candidate it returns {-1, Float.MAX_VALUE}.
   */
  public static float[] closest(Phenomenon ph, int type) {
    long id_min = -1;
    float d_min = Float.MAX_VALUE;
    for (int i=0; i<phenomena.size(); i++) {
      Phenomenon ph2 = (Phenomenon)phenomena.elementAt(i);
      // Comparing IDs rather than references skips ph itself.
      if (type==ph2.type && ph.id!=ph2.id) {
        float d_act = (float)Math.sqrt(Math.pow(ph.x-ph2.x, 2f)+Math.pow(ph.z-ph2.z, 2f))-ph.radius-ph2.radius;
        // Using <= means that on equal gaps the later element in the list wins.
        if (d_act<=d_min) {
          d_min = d_act;
          id_min = ph2.id;
        }
      }
    }
    float[] id_d = new float[2];
    id_d[0] = id_min; id_d[1] = d_min;
    return id_d;
  }

  /**
   * Picks the other phenomenon of the type with the highest radius/centre-distance weight, so a
   * large far object can beat a small near one. Example: radius 3 at distance 10 weighs 0.3 and
   * beats radius 1 at distance 4, which weighs 0.25. Returns {id, gap} with the same gap formula
   * as closest, or {-1, Float.MAX_VALUE} when nothing qualifies.
   */
  public static float[] maxpond(Phenomenon ph, int type) {
    long id = -1;
    // Float.MIN_VALUE is the smallest positive float, so any positive weight beats it, but a
    // zero-radius candidate weighs 0 and is never chosen.
    float d = Float.MAX_VALUE, maxpond = Float.MIN_VALUE;
    for (int i=0; i<phenomena.size(); i++) {
      Phenomenon ph2 = (Phenomenon)phenomena.elementAt(i);
      if (type==ph2.type && ph.id!=ph2.id) {
        // If both centres coincide, the division gives Infinity for a positive radius, and that
        // candidate wins.
        float pond = (float)(ph2.radius/Math.sqrt(Math.pow(ph.x-ph2.x, 2f)+Math.pow(ph.z-ph2.z, 2f)));
        if (pond>maxpond) {
          maxpond = pond;
          d = (float)Math.sqrt(Math.pow(ph.x-ph2.x, 2f)+Math.pow(ph.z-ph2.z, 2f))-ph.radius-ph2.radius;
          id = ph2.id;
        }
      }
    }
    float[] id_d = new float[2];
    id_d[0] = id; id_d[1] = d;
    return id_d;
  }

  /**
   * Calls clean(mode) on every animat, identified by a type code below TYPES_OF_ANIMAT. Every SAVE
   * call must be paired with restoreAnimats once writing is done.
   */
  public void cleanAnimats(int mode) {
    for (int i=0; i<phenomena.size(); i++) {
      Phenomenon ph = (Phenomenon)phenomena.elementAt(i);
      if (ph.type<TYPES_OF_ANIMAT) {
        // The cast depends on every object with an animat type code being an Animat subclass.
        Animat an = (Animat)phenomena.elementAt(i);
        an.clean(mode);
      }
    }
  }

  /**
   * Counterpart of cleanAnimats, run after saving or loading so the animats are usable again.
   */
  public void restoreAnimats() {
    for (int i=0; i<phenomena.size(); i++) {
      Phenomenon ph = (Phenomenon)phenomena.elementAt(i);
      if (ph.type<TYPES_OF_ANIMAT) {
        Animat an = (Animat)phenomena.elementAt(i);
        an.restore();
      }
    }
  }

  /**
   * Writes only the phenomena vector to phenFile for the repeat feature, unlike fileSave, which
   * also stores counters and settings. Animats are cleaned with SAVE for the write and restored
   * after the stream is closed.
   */
  public void savePhenomena() {
    FilePermission p = new FilePermission(".","write");
    FileOutputStream ostream = null;
    try {
      try { ostream = new FileOutputStream(phenFile); }
      catch (SecurityException se) {
        output.append(se.getMessage());
      }
      ObjectOutputStream p1 = new ObjectOutputStream(ostream);
      cleanAnimats(SAVE);
      p1.writeObject(phenomena);
      p1.flush();
      ostream.close();
      restoreAnimats();
    } catch (IOException ioe) {
      output.append(ioe.toString()+"\n");
    }
  }

  /**
   * Replaces the world with the vector stored by savePhenomena. The file is opened and the stream
   * header read before removeAllPhen, so a missing or unreadable file is reported and the current
   * world is left in place. The counters and settings are not touched.
   */
  public void loadPhenomena() {
    FilePermission p2 = new FilePermission(".","read");
    FileInputStream istream = null;
    try {
      try { istream = new FileInputStream(phenFile); }
      catch (SecurityException se) {
        output.append(se.getMessage());
      }
      ObjectInputStream p1 = new ObjectInputStream(istream);
      removeAllPhen(false);
      // The read object becomes the live list; showAllPhen then attaches its elements to the
      // scene, and restoreAnimats rebuilds the animats.
      try { phenomena = (Vector)(p1.readObject()); }
      catch (ClassNotFoundException cnfe) {
        output.append(cnfe.getMessage());
      }
      showAllPhen();
      restoreAnimats();
    } catch (IOException ioe) {
      output.append(ioe.toString()+"\n");
    } finally {
      try { if (istream!=null) istream.close(); }
      catch (IOException ioe) { output.append(ioe.toString()+"\n"); }
    }
  }

  /**
   * Rolls the world back to the phenFile snapshot while each KEBA animat keeps its keb and time
   * fields from before the rollback. The pre-rollback list is cloned into phenomena2, the snapshot
   * is reloaded, and values are copied between animats with matching IDs. Animats created after
   * the snapshot have no match and are gone after the reload.
   */
  public void repeatsim() {
    if (verbose) output.append("Restoring simulation to initial conditions...");
    // The clone is shallow, but the old objects survive the reload because only the vector's
    // references are kept here.
    phenomena2 = (Vector)phenomena.clone();
    loadPhenomena();
    for (int i=0; i<phenomena2.size(); i++) {
      Phenomenon ph = (Phenomenon)phenomena2.elementAt(i);
      if (ph.type==ANIMAT_KEBA) { 
        AnimatKEBA an = (AnimatKEBA)phenomena2.elementAt(i);
        for (int j=0; j<phenomena.size(); j++) {
          Phenomenon ph2 = (Phenomenon)phenomena.elementAt(j);
          if (ph2.id==ph.id) {
            AnimatKEBA an2 = (AnimatKEBA)phenomena.elementAt(j);
            an2.keb = an.keb;
            an2.time = an.time;
          }
        }
      }
    }
    if (verbose) output.append(" done!\n");
  }

  /**
   * Opens a stat stream for one caller ID and registers it. Failure is only printed to the
   * console, and no stream is registered.
   */
  public static void iniStatFile(String filename, long id) {
    try { ostream = new StatStream(filename, id); stats.addElement(ostream); }
    catch(IOException ioe) {System.out.println(ioe.getMessage()); }
  }

  /**
   * Closes every stream registered under the ID but leaves them in stats, so doStats still finds
   * them by ID afterwards.
   */
  public static void closeStatFile(long id) {
    for (int i=0; i<stats.size(); i++) {
      ostream = (StatStream)stats.elementAt(i);
      if (ostream.id==id) {
         try {ostream.close(); }
         catch(IOException ioe) {System.out.println(ioe.getMessage()); }
      }
    }
  }

  /**
   * Writes the text as platform-default bytes to each stream with that ID and flushes at once, so
   * the file is current even if the program exits abruptly.
   */
  public static void doStats(String str, long id) {
    for (int i=0; i<stats.size(); i++) {
      ostream = (StatStream)stats.elementAt(i);
      if (ostream.id==id) {
        try {ostream.write(str.getBytes()); ostream.flush();}
        catch(IOException ioe) {System.out.println(ioe.getMessage());}
      }
    }
  }

  /**
   * Body of the Simulation thread created by bStartStop_actionPerformed. It stops once stop() or a
   * new start replaces sim, after at most one more step and sleep.
   */
  public void run() {
    Thread myThread = Thread.currentThread();
    while (sim == myThread) {
      // The step runs on the event thread, so no window's handler changes the phenomena meanwhile.
      try { SwingUtilities.invokeAndWait(new Runnable() { public void run() { if (sim == myThread) step(); } }); }
      catch(Exception e) { throw new RuntimeException(e); }
      try {
        // The sleep runs on this thread, not the event thread, so the window stays responsive
        // between steps; a delay of 0 means back-to-back steps.
        Thread.sleep(delay);
      } catch(InterruptedException insomnia) {
      }
    }
  }

  public void stop() {
    sim = null;
  }
         
  /**
   * One simulation tick, run on the event thread by run or directly by the Step button. A due
   * repeat restore comes first, then every phenomenon steps, then random creation, and the counter
   * increments last. Example: repeat enabled at t=23 with period 10 sets trans=3, so restores
   * happen at t=23, 33, 43 and so on.
   */
  public void step() {
    if (repeat && t%period==trans) repeatsim();
    // size() is read on every pass, so phenomena appended during this loop, for example by
    // transform, are stepped in the same tick.
    for (int i=0; i<phenomena.size(); i++) {
      Phenomenon p = (Phenomenon)phenomena.elementAt(i);
      p.step();
    }
    if (rndCreatePh>0) createPhRnd();
    t += 1;
    if (verbose) output.append("t: "+t+"\n");
  }

  //Main method
  public static void main(String[] argv) {
    // Optional arguments are radius, then width and height. Any non-numeric argument prints the
    // parse error and exits with status -1.
    boolean params = false;
    int width = 620, height = 420, radius = 50;
    try {
      if (argv[0]!=null) params = true;
    } catch(ArrayIndexOutOfBoundsException e) {
    }
    if (params) {
      try {
        radius = Integer.valueOf(argv[0]).intValue();
      } catch(NumberFormatException nfe) {
        System.out.println(nfe.getMessage());
        System.exit(-1);
      }
      try {
        // With exactly two arguments, reading argv[2] throws the index exception and the outer
        // catch ends parsing. For "80 700" this gives radius 80, width 700 and height 420.
        if (argv[1]!=null) {
          try {
            width = Integer.valueOf(argv[1]).intValue();
          } catch(NumberFormatException nfe) {
            System.out.println(nfe.getMessage());
            System.exit(-1);
          }
          try {
           height = Integer.valueOf(argv[2]).intValue();
          } catch(NumberFormatException nfe) {
            System.out.println(nfe.getMessage());
            System.exit(-1);
          }
        }
      } catch(ArrayIndexOutOfBoundsException e) {
      }
    }
    // The frame builds and shows itself in its constructor, so main just creates it.
    new KEBA(radius, width, height);
  }

  //File | New action performed
  public void fileNew_actionPerformed(ActionEvent e) {
    // Uses the Start/Stop handler so pause and the button labels flip consistently when a running
    // simulation is stopped.
    if (!pause) bStartStop_actionPerformed(e);
    output.append("Resetting KEBA...");
    // Removal is logged because manual is true. initVariables then replaces the vector, and
    // filename is cleared so the next Save asks for a file.
    removeAllPhen(true);
    initVariables();
    filename = null;
    bSave.setToolTipText("Save File");
    output.append(" done!\n");
  }

  public void fileSave_actionPerformed(ActionEvent e) {
    // "nullnull" is the concatenation of two nulls that a cancelled FileDialog produces in
    // fileSaveAs_actionPerformed; that case and an empty or unset name route to Save As.
    if (filename==null || filename.compareTo("")==0 || filename.compareTo("nullnull")==0) fileSaveAs_actionPerformed(e);
    else {
      output.append("Saving Virtual Environment in file "+filename+" ...\n");
      FilePermission p = new FilePermission(".","write");
      FileOutputStream ostream = null;
      try {
        try { ostream = new FileOutputStream(filename); }
        catch (SecurityException se) {
          output.append(se.getMessage());
        }
        // Record layout: two vectors, then t, lastID, Concept.lastID, delay, period and trans as
        // longs, then repeat and verbose as booleans, then rndCreatePh as a float.
        // fileLoad_actionPerformed reads the same fields in the same order, so both must change
        // together.
        ObjectOutputStream p1 = new ObjectOutputStream(ostream);
        cleanAnimats(SAVE);
        p1.writeObject(phenomena);
        p1.writeObject(phenomena2);
        p1.writeLong(t);
        p1.writeLong(lastID);
        p1.writeLong(Concept.lastID);
        p1.writeLong(delay);
        p1.writeLong(period);
        p1.writeLong(trans);
        p1.writeBoolean(repeat);
        p1.writeBoolean(verbose);
        p1.writeFloat(rndCreatePh);
        p1.flush();
        ostream.close();
        output.append("Virtual Environment saved.\n");
        statusBar.setText("Virtual Environment saved.");
        restoreAnimats();
      } catch (IOException ioe) {
        output.append(ioe.toString()+"\n");
      }
    }
  }

  /**
   * Asks for a target with a save dialog, then reuses fileSave_actionPerformed. The joined
   * directory+file string equals "nullnull" only when the dialog was cancelled.
   */
  public void fileSaveAs_actionPerformed(ActionEvent e) {
    FileDialog fd = new FileDialog(new Frame(), "Save Virtual Environment", FileDialog.SAVE);
    fd.setVisible(true);
    // filename is overwritten even on cancel, so a later plain Save sees "nullnull" and asks
    // again.
    filename = new String(fd.getDirectory()+fd.getFile());
    if (filename.compareTo("nullnull")!=0) {
      fileSave_actionPerformed(e);
      bSave.setToolTipText("Save File ("+filename+")");
    } else output.append("Saving cancelled.\n");
  }

  /**
   * Loads a world written by fileSave_actionPerformed and replaces the current one. The stream is
   * opened first, so an unreadable file leaves the world alone. The running/paused state is not in
   * the file and stays as it is.
   */
  public void fileLoad_actionPerformed(ActionEvent e) {
    String loadFile = null;
    FileDialog fd = new FileDialog(new Frame(), "Load Virtual Environment", FileDialog.LOAD);
    fd.setVisible(true);
    loadFile = new String(fd.getDirectory()+fd.getFile());
    if (loadFile.compareTo("nullnull")!=0) {
      output.append("Loading Virtual Environment from file "+loadFile+"...\n");
      FilePermission p2 = new FilePermission(".","read");
      FileInputStream istream = null;
      try {
        try { istream = new FileInputStream(loadFile); }
        catch (SecurityException se) {
          output.append(se.getMessage());
        }
        ObjectInputStream p1 = new ObjectInputStream(istream);
        removeAllPhen(false);
        try { phenomena = (Vector)(p1.readObject()); phenomena2 = (Vector)(p1.readObject()); }
        catch (ClassNotFoundException cnfe) {
          output.append(cnfe.getMessage());
        }
        // lastID is increased by the saved value rather than set to it. Since the current value is
        // at least 0, the next ID is always above every saved ID, so new phenomena cannot collide
        // with loaded ones.
        t = p1.readLong(); lastID += p1.readLong(); Concept.initID(p1.readLong());
        delay = p1.readLong(); period = p1.readLong(); trans = p1.readLong();
        repeat = p1.readBoolean(); verbose = p1.readBoolean(); rndCreatePh = p1.readFloat();
        // Run after all fields are read so the widgets show the loaded delay, period, repeat,
        // verbose and slider values.
        initGUI();
        filename = loadFile;
        bSave.setToolTipText("Save File ("+filename+")");
        showAllPhen();
        restoreAnimats();
        output.append("Virtual Environment loaded.\n");
        statusBar.setText("Virtual Environment loaded.");
      } catch (IOException ioe) {
        output.append(ioe.toString()+"\n");
      } finally {
        try { if (istream!=null) istream.close(); }
        catch (IOException ioe) { output.append(ioe.toString()+"\n"); }
      }
    } else output.append("Loading cancelled.\n");
  }

  //File | Exit action performed
  public void fileExit_actionPerformed(ActionEvent e) {
    System.out.println("So what makes us so special, then???");
    System.exit(0);
  }

  //Help | About action performed
  public void helpAbout_actionPerformed(ActionEvent e) {
    KEBA_AboutBox dlg = new KEBA_AboutBox(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    // Centres the dialog over the frame. Example: a 620-wide frame at x=180 and a 300-wide dialog
    // give x = (620-300)/2 + 180 = 340.
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    dlg.setModal(true);
    dlg.show();
  }

  //Override processWindowEvent
  protected void processWindowEvent(WindowEvent e) {
    // The superclass handles the event first, and a close request then ends the whole program
    // instead of only hiding the frame.
    super.processWindowEvent(e);
    if(e.getID() == WindowEvent.WINDOW_CLOSING) {
      fileExit_actionPerformed(null);
    }
  }

  /**
   * Toolbar buttons delegate to the menu handlers; the event argument is not used there.
   */
  void bLoad_actionPerformed(ActionEvent e) {
    fileLoad_actionPerformed(null);
  }

  void bSave_actionPerformed(ActionEvent e) {
    fileSave_actionPerformed(null);
  }

  void bHelp_actionPerformed(ActionEvent e) {
    output.append("Ha ha!...\n");
  }

  void bClear_actionPerformed(ActionEvent e) {
    output.setText("Nice and clean...\n");
  }

  /**
   * Toggles the simulation. pause is flipped only at the end, so this branch reads the state
   * before the click. Each start creates a new thread; stop only clears sim, and the old thread
   * ends on its next loop check.
   */
  void bStartStop_actionPerformed(ActionEvent e) {
    if (pause) {
      bStartStop.setToolTipText("Stop simulation");
      bStartStop.setText("Stop!!!");
      sim = new Thread(this,"Simulation");
      sim.setPriority(Thread.NORM_PRIORITY);
      sim.start();
      output.append("Simulation started.\n");
      statusBar.setText("Simulation started...");
    } else {
      bStartStop.setToolTipText("Start simulation");
      bStartStop.setText("Start!");
      stop();
      output.append("Simulation stopped.\n");
      statusBar.setText("Simulation stopped...");
    }
    pause = !pause;
  }

  /**
   * Only the flag changes; the toggle button updates its own selected state when clicked.
   */
  void bVerbose_actionPerformed(ActionEvent e) {
    if (verbose) output.append("OK, I'll shut up.\n");
    else output.append("Information just for you!\n");
    verbose = !verbose;
  }

  /**
   * Applies one of five fixed camera poses by combo index, in the order the items were added. Each
   * case starts from an identity transform, so the pose does not depend on earlier mouse
   * navigation. With radius 50, Corner sits at (-50, 2, 50) turned by 7π/4 about y, and Top sits
   * at height 125.
   */
  void viewCB_actionPerformed(ActionEvent e) {
    int index = viewCB.getSelectedIndex();
    Transform3D viewT = new Transform3D();
    switch (index) {
      case 0:
        viewT.set(new AxisAngle4d(1d,1d,1d,-Math.PI*2/3));
        viewT.setTranslation(new Vector3f(0f,50f,0f));
        viewTrans.setTransform(viewT);
        break;
      case 1:
        viewT.setTranslation(new Vector3f(0f,2f,10f));
        viewTrans.setTransform(viewT);
        break;
      case 2:
        viewT.rotY(Math.PI*7/4);
        viewT.setTranslation(new Vector3f(-envRadius,2f,envRadius));
        viewTrans.setTransform(viewT);
        break;
      case 3:
        viewT.set(new AxisAngle4d(1d,1d,1d,-Math.PI*2/3));
        viewT.setTranslation(new Vector3f(0f,2.5f*envRadius,0f));
        viewTrans.setTransform(viewT);
        break;
      case 4:
        viewT.rotX(-Math.PI/8);
        viewT.setTranslation(new Vector3f(0f,20f,60f));
        viewTrans.setTransform(viewT);
        break;
    }
    if (verbose) output.append("Viewpoint set\n");
  }

  /**
   * Accepts any non-negative whole number of milliseconds. Invalid or negative input leaves the
   * delay unchanged and only writes a message.
   */
  void delayB_actionPerformed(ActionEvent e) {
    boolean ok = true;
    long dlyprov = -1;
    try { dlyprov = Long.valueOf(delayTF.getText()).longValue(); }
    catch(NumberFormatException nfe) {
      output.append("Please fill the delay field correctly!\n");
      ok = false;
    }
    if (ok) {
      if (dlyprov<0) { output.append("Delay can't be negative!\n"); }
      else {
        delay = dlyprov;
        output.append("New delay rate: "+delay+" milliseconds per sim step\n");
      }
    }
  }

  /**
   * Creates one phenomenon of the selected type, either at a random spot with radius in [0.5, 1.5)
   * or from the z, x and radius fields. radius starts at -1, so a parse failure also fails the
   * sign check, and both error messages are printed.
   */
  void bCreatePhenomena_actionPerformed(ActionEvent e) {
    Phenomenon ph = null;
    boolean ok = true;
    float z=0f, x=0f, radius=-1f;
    int index = phenomenaCB.getSelectedIndex();
    if (randomPhRB.isSelected()) {
      z = rnd.nextFloat()*envRadius*2-envRadius;
      x = rnd.nextFloat()*envRadius*2-envRadius;
      radius = rnd.nextFloat()*1f+0.5f;
    } else {
      try {
        z = Float.valueOf(zTF.getText()).floatValue();
        x = Float.valueOf(xTF.getText()).floatValue();
        radius = Float.valueOf(radiusTF.getText()).floatValue();
      } catch(NumberFormatException nfe) {
        output.append("Please fill the fields correctly!\n");
        ok = false;
      }
      if (radius<0) {
        output.append("Radius can't be negative!\n");
        ok = false;
      }
    }
    if (ok) {
      // The selected index is used directly as a type code, which holds because the combo was
      // filled by phType in code order.
      switch (index) {
        case ANIMAT_RULE:
          ph = new AnimatRule(z, x, radius, assignID());
          break;
        case ANIMAT_MAES:
          ph = new AnimatMaes(z, x, radius, assignID());
          break;
        case ANIMAT_KEBA:
          ph = new AnimatKEBA(z, x, radius, assignID());
          break;
        case ANIMAT_NN:
          ph = new AnimatNN(z, x, radius, assignID());
          break;
        case ANIMAT_BRAIT:
          ph = new AnimatBrait(z, x, radius, assignID());
          break;
        case FOOD:
          ph = new Food(z, x, radius, assignID());
          break;
        case ROCK:
          ph = new Rock(z, x, radius, assignID());
          break;
        case RAIN:
          ph = new Rain(z, x, radius, assignID());
          break;
        case LIGHTNING:
          ph = new Lightning(z, x, radius, assignID());
          break;
        case SPOT_RED:
          ph = new SpotRed(z, x, radius, assignID());
          break;
        case SPOT_GREEN:
          ph = new SpotGreen(z, x, radius, assignID());
          break;
        case SPOT_BLUE:
          ph = new SpotBlue(z, x, radius, assignID());
          break;
        case SPOT_YELLOW:
          ph = new SpotYellow(z, x, radius, assignID());
          break;
        case SPOT_WHITE:
          ph = new SpotWhite(z, x, radius, assignID());
          break;
        case SPOT_BLACK:
          ph = new SpotBlack(z, x, radius, assignID());
          break;
        case SPOT_RND:
          ph = new SpotRnd(z, x, radius, assignID());
          break;
      }
      if (ph!=null) addPhenomenon(ph, true);
    }
  }

  /**
   * Removes one phenomenon of the selected non-animat type: the oldest match when Ascending is
   * selected, otherwise the newest. stillmore ends the loop after the first removal and reports
   * when no match exists.
   */
  void bDeletePhenomena_actionPerformed(ActionEvent e) {
    boolean stillmore = true;
    Phenomenon ph;
    int index = phenomenaCB.getSelectedIndex();
    if (index<TYPES_OF_ANIMAT) output.append("Animats must be removed from their respective window.\n");
    else {
      for (int i=0; i<phenomena.size() && stillmore; i++) {
        if (ascDelRB.isSelected()) ph = (Phenomenon)phenomena.elementAt(i);
        else ph = (Phenomenon)phenomena.elementAt(phenomena.size()-1-i);
        if (ph.type==index) {
          stillmore = false;
          removePhenomenon(ph, true);
        }
      }
      if (stillmore) {
        output.append("No more "+phType(index)+"s in virtual environment...\n");
        statusBar.setText("");
      }
    }
  }

  /**
   * Ignored while the background thread runs, so manual steps never interleave with timed ones.
   */
  void bStep_actionPerformed(ActionEvent e) {
    if (pause) step();
  }

  /**
   * Clicking the radio button flips its own selection, so the last line resets it to the actual
   * repeat flag. Switching on needs a positive whole period, records trans = t mod period and
   * saves the current world to phenFile as the restore point. Switching off only clears the flag.
   */
  void repeatRB_actionPerformed(ActionEvent e) {
    boolean ok = true;
    long periodprov = -1;
    if (!repeat) {
      try { periodprov = Long.valueOf(repeatTF.getText()).longValue(); }
      catch(NumberFormatException nfe) {
        output.append("Please fill the Repeat field correctly!\n");
        ok = false;
      }
      if (ok) {
        if (periodprov<=0) { output.append("Repeat period must be positive!\n"); ok = false; }
        else {
          period = periodprov;
          // Aligns restores to the present step. Example: t=47 and period 20 give trans=7, so
          // restores happen when t is 47, 67, 87 and so on.
          trans = t%period;
          // save initial conditions on a file now
          savePhenomena();
          output.append("Each "+period+" time steps, animats' positions and environment and will be restored to present state.\n");
        }
      }
    } else output.append("Environment and animats will not be repeated\n");
    if (ok) repeat = !repeat;
    repeatRB.setSelected(repeat);
  }
  
  void rndCreatePhS_ev(MouseEvent e) { rndCreatePhS_ev(); }
  void rndCreatePhS_ev(KeyEvent e) { rndCreatePhS_ev(); }
  /**
   * Maps the slider's 0 to 100 value to a probability scale. Example: 25 gives 0.25, so a rock
   * (W=300) appears with odds 0.25/300 = 1/1200 per step; 0 turns random creation off.
   */
  void rndCreatePhS_ev() {
    float tmp = rndCreatePhS.getValue();
    rndCreatePh = tmp/100;
    if (verbose) output.append("New phenomena creation frequency= "+Tools.str(rndCreatePh,4)+"\n");
  }

}
