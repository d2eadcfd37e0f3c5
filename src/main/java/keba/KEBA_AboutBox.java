/*
 * Shows a small About dialog that cannot be resized. The constructor passes the owning frame to
 * JDialog, builds the components in jbInit, then packs the dialog to their preferred size. A bold
 * name label sits above a plain description in a two-row grid in the centre. A flow panel at the
 * bottom holds a single OK button, which disposes of the dialog.
 */
package keba;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The Help | About dialog of KEBA. */
public class KEBA_AboutBox extends JDialog {
  JPanel panelText = new JPanel();
  JPanel panelButtons = new JPanel();
  GridLayout textLayout = new GridLayout(2, 1);
  FlowLayout buttonsLayout = new FlowLayout();
  JLabel nameL = new JLabel();
  JLabel aboutL = new JLabel();
  JButton bOK = new JButton();

  public KEBA_AboutBox(Frame parent) {
    super(parent);
    try {
      // If building the components fails, the exception is only printed and the constructor still
      // packs and returns the partly built dialog.
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    // pack comes after jbInit so the size is taken from the finished components; without it the
    // dialog would open at zero size.
    pack();
  }
  //Component initialization
  private void jbInit() throws Exception  {
    this.setTitle("About");
    this.setResizable(false);
    nameL.setFont(new Font("Dialog", Font.BOLD, 12));
    nameL.setText("KEBA");
    aboutL.setFont(new Font("Dialog", Font.PLAIN, 10));
    aboutL.setText("Artificial animals that perceive, act and learn in a virtual world of phenomena.");
    panelText.setLayout(textLayout);
    // The border pads the top, left and right by 10 pixels but not the bottom, where the button
    // panel already adds its own gap.
    panelText.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
    panelButtons.setLayout(buttonsLayout);
    bOK.setFont(new Font("Dialog", Font.BOLD, 10));
    bOK.setText("OK");
    bOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        bOK_actionPerformed(ae);
      }
    });
    panelText.add(nameL, null);
    panelText.add(aboutL, null);
    panelButtons.add(bOK, null);
    this.getContentPane().add(panelText, BorderLayout.CENTER);
    this.getContentPane().add(panelButtons, BorderLayout.SOUTH);
  }

  void bOK_actionPerformed(ActionEvent e) {
    // dispose releases the dialog's window resources as well as hiding it; the dialog must be
    // rebuilt to show it again.
    dispose();
  }
}
