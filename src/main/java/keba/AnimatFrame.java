/*
 * Builds a Swing window that shows one animat's coordinates, perception settings and hunger,
 * thirst and energy, and writes every edit made through its fields, buttons and sliders straight
 * into the animat's fields. The constructor calls the subclass's jbInit, which must assign the
 * animat and then call jbInitAll to build the shared controls and fill them from the animat. After
 * each simulation step, stepState copies the animat's state back into the sliders and, in verbose
 * mode, into the text fields and the output area. Any exception thrown while building the window
 * is printed and swallowed, so a half-built frame can still be returned.
 */
package keba;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import keba.tools.Tools;

/**
 * Base window for inspecting and editing one animat. Subclasses supply jbInit, which must set the
 * animat field before calling jbInitAll, and step.
 */
public abstract class AnimatFrame extends JFrame
{
  /**
   * The animat shown and edited here. jbInitAll reads its type, name, position and states at once,
   * so it must be non-null before jbInitAll runs.
   */
  Animat       as;
  /**
   * Message area that every button handler, slider handler and stepState appends to. It has to be
   * assigned before any of them runs.
   */
  TextArea     output;
  FlowLayout   contentLayout = new FlowLayout();
  JToggleButton verboseTB = new JToggleButton();
  JToggleButton trailTB = new JToggleButton();
  JButton rmTrailB = new JButton();
  JButton clearB = new JButton();
  JTextField nameTF = new JTextField();
  JButton nameB = new JButton();
  JLabel nameL = new JLabel();
  JLabel zL = new JLabel();
  JTextField zTF = new JTextField();
  JLabel xL = new JLabel();
  JTextField xTF = new JTextField();
  JLabel radiusL = new JLabel();
  JTextField radiusTF = new JTextField();
  JLabel angleL = new JLabel();
  JTextField angleTF = new JTextField();
  JButton coordsB = new JButton();
  JPanel coordsP = new JPanel();
  Border coordsBorder;
  TitledBorder coordsTitledBorder;
  FlowLayout coordsLayout = new FlowLayout();
  JButton removeB = new JButton();
  JLabel noiseL = new JLabel();
  JTextField noiseTF = new JTextField();
  JButton noiseB = new JButton();
  JLabel rpL = new JLabel();
  JTextField rpTF = new JTextField();
  JButton rpB = new JButton();
  JPanel percP = new JPanel();
  Border percBorder;
  TitledBorder percTitledBorder;
  FlowLayout percLayout = new FlowLayout();
  JPanel coordsPercP = new JPanel();
  FlowLayout coordsPercLayout = new FlowLayout();
  JToggleButton immortalTB = new JToggleButton();
  JPanel internalP = new JPanel();
  TitledBorder internalTitledBorder;
  FlowLayout internalLayout = new FlowLayout();
  JSlider hungerS = new JSlider();
  JSlider thirstS = new JSlider();
  JSlider energyS = new JSlider();
  JLabel hungerL = new JLabel();
  JLabel thirstL = new JLabel();
  JLabel energyL = new JLabel();

  /**
   * Subclass initialisation runs from here. Subclass field initialisers run only after this super
   * constructor returns, so jbInit cannot rely on fields declared in the subclass.
   */
  public AnimatFrame(Animat na)
  {
    try
    {
      jbInit(na);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Contract: assign as (and output), add subclass widgets, then call jbInitAll.
   */
  abstract void jbInit(Animat na) throws Exception;

  /**
   * Configures and nests the shared widgets and seeds them from as, so the fields show the
   * animat's values at the moment the window is opened.
   */
  void jbInitAll() throws Exception
  {
    this.setResizable(false);
    // The window's close button is ignored. In this code the frame is disposed only through the
    // Remove animat button.
    this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    this.getContentPane().setLayout(contentLayout);
    percBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(142, 142, 142),new Color(99, 99, 99));
    percTitledBorder = new TitledBorder(percBorder,"Perceptions",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,new Font("Dialog", Font.PLAIN, 10), Color.darkGray);
    // The title format here is rebuilt the same way in nameB_actionPerformed after a rename.
    this.setTitle(KEBA.phType(as.type) + " " + as.name);
    this.coordsBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(142, 142, 142),new Color(99, 99, 99));
    this.coordsTitledBorder = new TitledBorder(coordsBorder,"Coordinates",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,new Font("Dialog", Font.PLAIN, 10), Color.darkGray);
    // Shares coordsBorder with the coordinates panel, so both panels get the same bevel.
    this.internalTitledBorder = new TitledBorder(coordsBorder,"Internal States",TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION,new Font("Dialog", Font.PLAIN, 10), Color.darkGray);
    verboseTB.setMargin(new Insets(0, 4, 0, 4));
    verboseTB.setToolTipText("Show detailed information");
    verboseTB.setText("Verbose");
    verboseTB.setFont(new Font("Dialog", Font.BOLD, 10));
    verboseTB.addActionListener(new java.awt.event.ActionListener()              { public void actionPerformed(ActionEvent e) { verboseTB_actionPerformed(e); } });
    trailTB.setMargin(new Insets(0, 4, 0, 4));
    trailTB.setToolTipText("Leave trail");
    trailTB.setText("Trail");
    trailTB.setFont(new Font("Dialog", Font.BOLD, 10));
    trailTB.addActionListener(new java.awt.event.ActionListener()              { public void actionPerformed(ActionEvent e) { trailTB_actionPerformed(e); } });
    rmTrailB.setFont(new Font("Dialog", Font.BOLD, 10));
    rmTrailB.setToolTipText("Remove trail");
    rmTrailB.setMargin(new Insets(0, 4, 0, 4));
    rmTrailB.setText("Remove");
    rmTrailB.addActionListener(new java.awt.event.ActionListener()              { public void actionPerformed(ActionEvent e) { rmTrailB_actionPerformed(e); } });
    clearB.setFont(new Font("Dialog", Font.BOLD, 10));
    clearB.setToolTipText("Clear output");
    clearB.setMargin(new Insets(0, 4, 0, 4));
    clearB.setText("Clear");
    clearB.addActionListener(new java.awt.event.ActionListener()              { public void actionPerformed(ActionEvent e) { clearB_actionPerformed(e); } });
    nameTF.setFont(new Font("Dialog", Font.PLAIN, 10));
    nameTF.setPreferredSize(new Dimension(50, 19));
    nameTF.setToolTipText("Enter new Animat name");
    nameTF.setText(as.name);
    nameB.setFont(new Font("Dialog", Font.BOLD, 10));
    nameB.setToolTipText("Set name for animat");
    nameB.setMargin(new Insets(0, 4, 0, 4));
    nameB.setText("Set");
    nameB.addActionListener(new java.awt.event.ActionListener()              { public void actionPerformed(ActionEvent e) { nameB_actionPerformed(e); } });
    nameL.setFont(new Font("Dialog", Font.BOLD, 10));
    nameL.setText("Name:");
    zL.setFont(new Font("Dialog", Font.BOLD, 10));
    zL.setText("Z:");
    zTF.setFont(new Font("Dialog", Font.PLAIN, 10));
    zTF.setPreferredSize(new Dimension(30, 19));
    zTF.setToolTipText("");
    zTF.setText(Tools.str(as.z));
    xL.setFont(new Font("Dialog", Font.BOLD, 10));
    xL.setText("X:");
    xTF.setFont(new Font("Dialog", Font.PLAIN, 10));
    xTF.setPreferredSize(new Dimension(30, 19));
    xTF.setText(Tools.str(as.x));
    radiusL.setFont(new Font("Dialog", Font.BOLD, 10));
    radiusL.setText("radius:");
    radiusTF.setFont(new Font("Dialog", Font.PLAIN, 10));
    radiusTF.setPreferredSize(new Dimension(25, 19));
    radiusTF.setText(Tools.str(as.radius));
    angleL.setFont(new Font("Dialog", Font.BOLD, 10));
    angleL.setToolTipText("(in radians)");
    angleL.setText("Angle:");
    angleTF.setFont(new Font("Dialog", Font.PLAIN, 10));
    angleTF.setPreferredSize(new Dimension(30, 19));
    angleTF.setToolTipText("(in radians)");
    angleTF.setText(Tools.str(as.th));
    coordsB.setFont(new Font("Dialog", Font.BOLD, 10));
    coordsB.setToolTipText("Set Coordinates");
    coordsB.setMargin(new Insets(0, 4, 0, 4));
    coordsB.setText("Set");
    coordsB.addActionListener(new java.awt.event.ActionListener()              {public void actionPerformed(ActionEvent e) { coordsB_actionPerformed(e); }});
    coordsP.setBackground(SystemColor.inactiveCaptionText);
    coordsP.setFont(new Font("Dialog", Font.PLAIN, 10));
    coordsP.setBorder(coordsTitledBorder);
    coordsP.setPreferredSize(new Dimension(290, 60));
    coordsP.setLayout(coordsLayout);
    removeB.setFont(new Font("Dialog", Font.BOLD, 10));
    removeB.setToolTipText("Remove animat from environment");
    removeB.setMargin(new Insets(0, 4, 0, 4));
    removeB.setText("Remove animat");
    removeB.addActionListener(new java.awt.event.ActionListener()              {public void actionPerformed(ActionEvent e) {removeB_actionPerformed(e);}});
    noiseL.setFont(new Font("Dialog", Font.BOLD, 10));
    noiseL.setText("Noise:");
    noiseTF.setFont(new Font("Dialog", Font.PLAIN, 10));
    noiseTF.setToolTipText("Noise added to sensors");
    noiseTF.setText(Tools.str(as.noise));
    noiseTF.setPreferredSize(new Dimension(30, 19));
    noiseB.setFont(new Font("Dialog", Font.BOLD, 10));
    noiseB.setToolTipText("Set noise for perception");
    noiseB.setMargin(new Insets(0, 4, 0, 4));
    noiseB.setText("Set");
    noiseB.addActionListener(new java.awt.event.ActionListener()              {public void actionPerformed(ActionEvent e) { noiseB_actionPerformed(e); }});
    rpL.setFont(new Font("Dialog", Font.BOLD, 10));
    rpL.setText("Rp:");
    rpTF.setFont(new Font("Dialog", Font.PLAIN, 10));
    rpTF.setToolTipText("Radius of perception (for sight, hearing, and smell)");
    rpTF.setText(Tools.str(as.rp));
    rpTF.setPreferredSize(new Dimension(30, 19));
    rpB.setFont(new Font("Dialog", Font.BOLD, 10));
    rpB.setToolTipText("Set radius of perception");
    rpB.setMargin(new Insets(0, 4, 0, 4));
    rpB.setText("Set");
    rpB.addActionListener(new java.awt.event.ActionListener()              {public void actionPerformed(ActionEvent e) { rpB_actionPerformed(e); }});
    percP.setBackground(SystemColor.inactiveCaptionText);
    percP.setFont(new Font("Dialog", Font.PLAIN, 10));
    percP.setBorder(percTitledBorder);
    percP.setPreferredSize(new Dimension(290, 60));
    percP.setLayout(percLayout);
    coordsPercP.setBackground(SystemColor.inactiveCaptionText);
    coordsPercP.setMinimumSize(new Dimension(372, 100));
    coordsPercP.setPreferredSize(new Dimension(300, 120));
    coordsPercP.setLayout(coordsPercLayout);
    immortalTB.setMargin(new Insets(0, 4, 0, 4));
    immortalTB.setToolTipText("Set animat to be immortal");
    immortalTB.setText("Immortal");
    immortalTB.setActionCommand("immortalTB");
    immortalTB.setFont(new Font("Dialog", Font.BOLD, 10));
    immortalTB.addActionListener(new java.awt.event.ActionListener()              { public void actionPerformed(ActionEvent e) { immortalTB_actionPerformed(e); } });
    internalP.setBackground(SystemColor.inactiveCaptionText);
    internalP.setBorder(internalTitledBorder);
    internalP.setPreferredSize(new Dimension(110, 100));
    internalP.setLayout(internalLayout);
    hungerS.setPreferredSize(new Dimension(50, 16));
    hungerS.setBackground(Color.green);
    // States are stored as fractions and shown on the slider's default 0 to 100 scale. For
    // example, hunger 0.734 rounds to 73, and the slider's model clamps anything outside 0..100.
    hungerS.setValue(Math.round(as.hunger*100));
    hungerS.setToolTipText("Animat's hunger");
    // The value is written back only on mouse or key release, not on every change. As a result,
    // the setValue calls in stepState never write back into the animat.
    hungerS.addMouseListener(new MouseAdapter() {public void mouseReleased(MouseEvent e) { hungerS_ev(e); }});
    hungerS.addKeyListener(new KeyAdapter() {public void keyReleased(KeyEvent e) { hungerS_ev(e); }});
    thirstS.setPreferredSize(new Dimension(50, 16));
    thirstS.setBackground(Color.blue);
    thirstS.setValue(Math.round(as.thirst*100));
    thirstS.setToolTipText("Animat's thirst");
    thirstS.addMouseListener(new MouseAdapter() {public void mouseReleased(MouseEvent e) { thirstS_ev(e); }});
    thirstS.addKeyListener(new KeyAdapter() {public void keyReleased(KeyEvent e) { thirstS_ev(e); }});
    energyS.setPreferredSize(new Dimension(50, 16));
    energyS.setBackground(Color.red);
    energyS.setValue(Math.round(as.energy*100));
    energyS.setToolTipText("Animat's energy");
    energyS.addMouseListener(new MouseAdapter() {public void mouseReleased(MouseEvent e) { energyS_ev(e); }});
    energyS.addKeyListener(new KeyAdapter() {public void keyReleased(KeyEvent e) { energyS_ev(e); }});
    hungerL.setFont(new Font("Dialog", Font.BOLD, 10));
    hungerL.setForeground(Color.green);
    hungerL.setText("Hunger");
    thirstL.setText(" Thirst  ");
    thirstL.setFont(new Font("Dialog", Font.BOLD, 10));
    thirstL.setForeground(Color.blue);
    energyL.setText("Energy");
    energyL.setBounds(new Rectangle(-19, 0, 34, 15));
    energyL.setFont(new Font("Dialog", Font.BOLD, 10));
    energyL.setForeground(Color.red);
    // The three label and slider pairs are added energy, thirst, hunger and aligned to the right
    // edge of the narrow panel.
    internalLayout.setAlignment(FlowLayout.RIGHT);
    coordsPercLayout.setHgap(0);
    coordsPercLayout.setVgap(0);
    // Coordinates and perception panels share one container, with no gaps between them.
    coordsPercP.add(coordsP, null);
    internalP.add(energyL, null);
    internalP.add(energyS, null);
    internalP.add(thirstL, null);
    internalP.add(thirstS, null);
    internalP.add(hungerL, null);
    internalP.add(hungerS, null);
    coordsP.add(zL, null);
    coordsP.add(zTF, null);
    coordsP.add(xL, null);
    coordsP.add(xTF, null);
    coordsP.add(radiusL, null);
    coordsP.add(radiusTF, null);
    coordsP.add(angleL, null);
    coordsP.add(angleTF, null);
    coordsP.add(coordsB, null);
    coordsPercP.add(percP, null);
    percP.add(noiseL, null);
    percP.add(noiseTF, null);
    percP.add(noiseB, null);
    percP.add(rpL, null);
    percP.add(rpTF, null);
    percP.add(rpB, null);

    // initialize from Animat properties
    if(as.verbose)
      verboseTB.setSelected(true);
    // A trail that is already on gets initialised now, just as it would be when the Trail toggle
    // is switched on.
    if(as.leaveTrail)
    {
      trailTB.setSelected(true);
      as.iniTrail();
    }
    if(as.immortal)
      immortalTB.setSelected(true);
	}

  /**
   * Called once per simulation step. Subclasses are expected to use stepState to refresh the
   * shared widgets.
   */
  abstract void step();  // defined in each subclass

  // copies the animat's current state to the GUI
  void stepState()
  {
    // update sliders
    hungerS.setValue(Math.round(as.hunger*100));
    // A slider can show a value different from the stored one. For example, energy 1.3 becomes
    // 130, and the slider clamps it to 100 while the animat keeps 1.3.
    thirstS.setValue(Math.round(as.thirst*100));
    energyS.setValue(Math.round(as.energy*100));

    // show action message in output TextArea
    if(as.verbose)
    {
      // show changes in property fields
      zTF.setText(Tools.str(as.z,5));
      xTF.setText(Tools.str(as.x,5));
      radiusTF.setText(Tools.str(as.radius,5));
      angleTF.setText(Tools.str(as.th,5));
      // verbose info
      output.append(as.msg);
      // shrink output if getting too large
      if(output.getText().length()+as.msg.length() > 30000)
      {
        // Trimming is checked after the message has already been appended. If the message is under
        // 10000 characters, only the last msg.length() characters are kept, which is the newest
        // message alone. For example, 29000 characters plus a 2000-character message leaves just
        // those 2000.
        if (as.msg.length()<10000)
        {
          // The tail of the current text is taken, which after the append is exactly as.msg.
          output.setText(output.getText().substring(output.getText().length()-
                                                    as.msg.length(),
                                                    output.getText().length()));
        }
        else
          output.setText( as.msg.substring(0,4900) +
                          "\n\n  ...\n\n" +
                          as.msg.substring(as.msg.length()-5000,as.msg.length())
                        );
      }
    }

    // animat died?
    if ( as.dead )
    {
      // This is appended on every stepState call while the animat stays dead.
      output.append("ANIMAT DIED!!! Requiescat In Pace...\n");
      output.append("  lived for : " + Tools.str(as.time) +
                  " time steps...\n");
    }
  }

  void verboseTB_actionPerformed(ActionEvent e)
  {
    // The message is picked from the old flag value before the flag is flipped. The same order is
    // used by the trail and immortal toggles.
    if (as.verbose)  output.append("OK, I'll shut up.\n");
    else             output.append("Information just for you!\n");
    as.verbose = !as.verbose;
  }

  void trailTB_actionPerformed(ActionEvent e)
  {
    // Turning the trail off only stops new trail. Removing existing trail is done separately by
    // rmTrailB.
    if (as.leaveTrail)  output.append("No more trail.\n");
    else
    {
      output.append("Leave trail.\n");
      // iniTrail runs only when switching the trail on.
      as.iniTrail();
    }
    as.leaveTrail = !as.leaveTrail;
  }

  void rmTrailB_actionPerformed(ActionEvent e)
  {
    if (as.verbose) output.append("Removing trail...");
    as.removeTrail();
    if(as.verbose)  output.append(" done!\n");
  }

  /**
   * Replaces the whole text rather than appending, so earlier output is dropped.
   */
  void clearB_actionPerformed(ActionEvent e) { output.setText("Nice and clean...\n"); }

  void nameB_actionPerformed(ActionEvent e)
  {
    // The new name is taken as typed, including an empty string, and no check is made against
    // other animats.
    String prev = as.name;
    as.name = nameTF.getText();
    output.append("Animat " + prev + " is now known as " + as.name + "\n");
    setTitle(KEBA.phType(as.type) + " " + as.name);
  }

  void coordsB_actionPerformed(ActionEvent e)
  {
    // The defaults are never used on success, because all four fields must parse before anything
    // is assigned.
    boolean ok = true;
    float zprov = 0f;
    float xprov = 0f;
    float rprov = 1f;
    float thprov = 0f;

    try
    {
      // If any field fails to parse, for example an empty or "1,5" field, the catch clears ok.
      // Fields that did parse are then discarded too, so the animat is left untouched.
      zprov = Float.valueOf(zTF.getText()).floatValue();
      xprov = Float.valueOf(xTF.getText()).floatValue();
      rprov = Float.valueOf(radiusTF.getText()).floatValue();
      thprov = Float.valueOf(angleTF.getText()).floatValue();
    }
    catch(NumberFormatException nfe)
    {
      output.append("Please fill the Coordinates fields correctly!\n");
      ok = false;
    }

    if(ok)
    {
      as.z = zprov;
      as.x = xprov;
      // The previous position is set to the new position, so right after the jump the previous and
      // current positions are the same point.
      as.z2 = as.z;  // set previous position z
      as.x2 = as.x;  // & x to the new position
      as.radius = rprov;
      as.th = thprov;  // place rotation matrix according to change
      // The rotation is set first, then translation and scale, and only then is the transform
      // handed to tg. The body's centre height is 1 + 0.5 * radius; for example, radius 2 gives y
      // = 2.
      as.t.rotY(as.th);
      // place translation component accordingly
      as.t.setTranslation(new Vector3f(as.x,
                            1+.5f*as.radius,as.z));
      as.t.setScale(new Vector3d(as.radius,
                                                         as.radius,
                                                         as.radius));
      as.tg.setTransform(as.t);
      if (as.verbose)
      {
        output.append("New animat position: " + Tools.str(as.z) + ", " +
                      Tools.str(as.x) + ", new radius: " +
                      Tools.str(as.radius) + ", new angle: " +
                      Tools.str(as.th) + "\n");
      }
    }
  }

  void removeB_actionPerformed(ActionEvent e)
  {
    output.append("Goodbye, cruel virtual world...\n");
    // The animat is detached from the environment and destroyed before the frame goes away. Text
    // appended here is lost once the window is disposed.
    KEBA.removeAnimat(as);
    as.destroy();  // kill this.as before shutting down
    this.dispose();
  }

  void noiseB_actionPerformed(ActionEvent e)
  {
    boolean ok = true;
    float nprov = 0f;

    try
    {
      // Float.valueOf also accepts values such as "NaN" or "-3", and they are stored as given.
      nprov = Float.valueOf(noiseTF.getText()).floatValue();
    }
    catch(NumberFormatException nfe)
    {
      output.append("Please fill the Noise field correctly!\n");
      ok = false;
    }

    if(ok)
    {
      as.noise = nprov;
      if (as.verbose)
      {
        output.append("Noise for perception set at: " + Tools.str(as.noise) + "\n");
      }
    }
  }

  void rpB_actionPerformed(ActionEvent e)
  {
    boolean ok = true;
    float rpprov = 0f;

    try
    {
      // Same parse-then-assign pattern as the noise setting. On bad input the current radius of
      // perception is kept and a message is shown instead.
      rpprov = Float.valueOf(rpTF.getText()).floatValue();
    }
    catch(NumberFormatException nfe)
    {
      output.append("Please fill the Rp field correctly!\n");
      ok = false;
    }

    if(ok)
    {
      as.rp = rpprov;
      if (as.verbose)
        output.append("New radius of perception: " + Tools.str(as.rp) + "\n");
    }
  }

  void immortalTB_actionPerformed(ActionEvent e)
  {
    // The toggle's selected state is not read. The flag is flipped on each click, so it stays in
    // step only while the button and the field both started from the same value in jbInitAll.
    if (as.immortal)
      output.append("Mortal again...\n");
    else
      output.append("Animat is immortal!\n");
    as.immortal = !as.immortal;
  }

  /**
   * The mouse and key overloads both funnel into the shared no-argument handler below.
   */
  void energyS_ev(MouseEvent e) { energyS_ev(); }
  void energyS_ev(KeyEvent e) { energyS_ev(); }
  void energyS_ev()
  {
    // The value is read into a float so that the division keeps the fraction. For example, 37
    // becomes 0.37, whereas integer division would give 0.
    float tmp = energyS.getValue();
    as.energy = tmp/100;
    if(as.verbose)
    {
      output.append("New energy value = " + Tools.str(as.energy,5) + "\n");
    }
  }

  void thirstS_ev(MouseEvent e) { thirstS_ev(); }
  void thirstS_ev(KeyEvent e) { thirstS_ev(); }
  void thirstS_ev()
  {
    // Same conversion as for energy: slider value 50 becomes thirst 0.5.
    float tmp = thirstS.getValue();
    as.thirst = tmp/100;
    if(as.verbose)
    {
      output.append("New thirst value = " + Tools.str(as.thirst,5) + "\n");
    }
  }

  void hungerS_ev(MouseEvent e) { hungerS_ev(); }
  void hungerS_ev(KeyEvent e) { hungerS_ev(); }
  void hungerS_ev()
  {
    // Same conversion as for energy: slider value 100 becomes hunger 1.0.
    float tmp = hungerS.getValue();
    as.hunger = tmp/100;
    if(as.verbose)
    {
      output.append("New hunger value = " + Tools.str(as.hunger,5) + "\n");
    }
  }
}
