/*
 * Builds a gradient editor panel with three strips, one per colour channel, each holding a row of
 * small draggable node panels whose pixel positions act as control points. getColor turns a value
 * on a 0..255 cycle into a colour by interpolating each channel between the nodes around it,
 * wrapping from the last node back to the first, and then inverting each clamped channel. The
 * linear, cosine and cubic modes share the same node arrays, and the cubic modes read per-node
 * slopes that calcAllTangents must refresh after nodes or the mode change. Dragging a node
 * refreshes slopes and fires "Repaint", releasing it fires "Change", and each strip repaints by
 * sampling getColor across its width. Node layouts move in and out as int rows through getData and
 * setData, or as semicolon-separated text through save and load.
 */
package cz.obderen.fractor3.old;

import cz.obderen.fractor3.gui.gradienteditor.GradientEditor;
import cz.obderen.fractor3.misc.ExtensionFileFilter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The node arrays, nofnod and interp are shared by the outer methods and by both inner classes;
 * actionPerformed handles this panel's own buttons and combo box.
 */
public class InterpGrad
    extends JPanel implements
  ActionListener,
  ChangeListener{

  static final long serialVersionUID = 42;

  private FlowLayout flowLayout1 = new FlowLayout();

  /**
   * Public slider that addNode and removeNode move by one step so its change listeners learn the
   * node set changed; this panel's stateChanged does nothing with it.
   */
  public JSlider eved = new JSlider(0, 65025, 0);
  /**
   * Combo box entries; the selected index becomes interp, so index 0 is linear, 1 cosine and 2
   * cubic.
   */
  private String[] interps = {
      "linear", "cosine", "cubic"};

  /**
   * Multiplier applied to the input value in getColor, but only while appfreq is true.
   */
  private int freq = 1;
  /**
   * Interpolation mode: 0 linear, 1 cosine, 2 cubic Hermite; getColor's cubic branch takes its
   * other path for any value above 2. It starts at 2 to match the combo box's initial selection.
   */
  private int interp = 2;
  /**
   * Slope rule in computeTangent: 0 averages the two side secants, 1 takes the
   * neighbour-to-neighbour secant, and any other value uses the c-scaled form.
   */
  private int tmode = 1;
  /**
   * Tension for the tmode fallback: the slope becomes (1 - c) times half the neighbours' y
   * difference, so 0.1 keeps 90 percent of it.
   */
  private double c = 0.1;
  /**
   * When true, computeTangent limits each slope together with the next node's, measured against
   * the secant to that next node.
   */
  private boolean monot = true;
  /**
   * When true, computeTangent zeroes the slope of any node that is higher or lower than both of
   * its neighbours.
   */
  private boolean modif = true;
  /**
   * Per-channel results written in place during getColor, which is why getColor is synchronized.
   */
  private int r, g, b;
  /**
   * Count of live nodes per channel; array slots at and above it are null or unused. addNode stops
   * adding at 20.
   */
  private int nofnod = 8;
  /**
   * Turns on freq scaling in getColor; NodePane.paint resets it to false each time a strip paints.
   */
  private boolean appfreq = false;

  /**
   * Opened by save and closed after the last node line is written.
   */
  private PrintWriter zapis = null;
  private BufferedReader cteni = null;
  private JFileChooser fc = new JFileChooser();
  /**
   * Filter on the chooser that both save and load use; jbInit installs it.
   */
  private ExtensionFileFilter fg = new ExtensionFileFilter(
      "fcg",
      "Fractor3 gradient (*.fcg)");

  /**
   * One array per channel, kept in increasing x order by mouseDragged. Each Node keeps the array
   * that is current when it is built, so setData and load replace the arrays before creating
   * nodes.
   */
  private Node[] rNodef = new Node[100];
  private Node[] gNodef = new Node[100];
  private Node[] bNodef = new Node[100];
  /**
   * Strips for red, green and blue; the argument picks which array and channel paint uses.
   */
  private NodePane rPane = new NodePane(0);
  private NodePane gPane = new NodePane(1);
  private NodePane bPane = new NodePane(2);

  private JButton saveButton = new JButton();
  private JButton loadButton = new JButton();
  private JButton addButton = new JButton();
  private GradientEditor owner;
  private JButton removeButton = new JButton();
  private JComboBox interpBox = new JComboBox(interps);
  private JLabel jLabel1 = new JLabel();

  /**
   * Maps -2..2 onto two semicircles. Values below 0 lie on an arc centred at -1 that rises from 0
   * to 1 and back to 0, and values from 0 up lie on its mirror below the axis centred at 1. So
   * circFunc(-1) is 1, circFunc(0) is 0 and circFunc(1) is -1. Outside -2..2, the square root of a
   * negative number gives NaN.
   */
  public static double circFunc(double value) {
    if (value < 0)
      return Math.sqrt(1 - (value + 1) * (value + 1));
    else
      return -Math.sqrt(1 - (value - 1) * (value - 1));
  }

  /**
   * Turns a slope into a position for circFunc. A positive slope lands in -1..0 (1 gives about
   * -0.293), and zero or a negative slope lands in 1..2 (0 gives 1, -1 gives about 1.707).
   */
  public static double invCircFuncDx(double value) {
    if (value > 0)
      return value / Math.sqrt(value * value + 1) - 1;
    else
      return -(value / Math.sqrt(value * value + 1) - 1);
  }

  public void setOwner(GradientEditor owner) {
    this.owner = owner;
  }

  /**
   * Listeners receive "Change" on every call because the old and new values, 0 and 1, always
   * differ; it is sent when a drag ends.
   */
  private void fireChange() {
    firePropertyChange("Change", 0, 1);
  }

  /**
   * Same approach as fireChange but with "Repaint", and it is sent on every drag step.
   */
  private void fireRepaint() {
    firePropertyChange("Repaint", 0, 1);
  }

  /**
   * Determinant of a 4x4 matrix given row by row. It uses Laplace expansion: each 2x2 minor of the
   * top two rows is multiplied by the complementary 2x2 minor of the bottom two, with signs +, -,
   * +, +, -, + over the column pairs. getColor's cubic branch uses it for green and blue.
   */
  public static final double det4(double m00,
                                  double m01,
                                  double m02,
                                  double m03,
                                  double m10,
                                  double m11,
                                  double m12,
                                  double m13,
                                  double m20,
                                  double m21,
                                  double m22,
                                  double m23,
                                  double m30,
                                  double m31,
                                  double m32,
                                  double m33) {
    return (m00 * m11 - m01 * m10) * (m22 * m33 - m23 * m32) -
        (m00 * m12 - m02 * m10) * (m21 * m33 - m23 * m31) +
        (m00 * m13 - m03 * m10) * (m21 * m32 - m22 * m31) +
        (m01 * m12 - m02 * m11) * (m20 * m33 - m23 * m30) -
        (m01 * m13 - m03 * m11) * (m20 * m32 - m22 * m30) +
        (m02 * m13 - m03 * m12) * (m20 * m31 - m21 * m30);

  }

  /**
   * Returns nofnod rows of six pixel coordinates (red x and y, then green, then blue), followed by
   * one row holding the combo box index, which is the shape setData reads. With the default 8
   * nodes the result has 9 rows.
   */
  public int[][] getData() {
    int[][] data = new int[nofnod + 1][];
    for (int i = 0; i < nofnod; i++) {
      data[i] = new int[] {
          rNodef[i].getX(), rNodef[i].getY(),
              gNodef[i].getX(), gNodef[i].getY(),
              bNodef[i].getX(), bNodef[i].getY()};
    }
    // This extra final row is what lets setData restore the interpolation mode.
    data[nofnod] = new int[] { interpBox.getSelectedIndex()};
    return data;
  }

  /**
   * Rebuilds all three channels from rows in getData's shape: every row except the last becomes a
   * node in each channel, and the last row's first value selects the interpolation mode.
   */
  public void setData(int[][] data) {
    // The arrays are replaced first because each new Node captures whatever array is current when
    // it is constructed.
    rNodef = new Node[100];
    gNodef = new Node[100];
    bNodef = new Node[100];
    rPane.removeAll();
    gPane.removeAll();
    bPane.removeAll();
    // A data array of n rows yields n - 1 nodes, each 5 by 5 pixels at the given coordinates.
    for (int i = 0; i < data.length - 1; i++) {
      int[] nodeData = data[i];
      rNodef[i] = new Node(i, 0);
      rPane.add(rNodef[i]);
      rNodef[i].setBounds(nodeData[0], nodeData[1], 5, 5);
      gNodef[i] = new Node(i, 1);
      gPane.add(gNodef[i]);
      gNodef[i].setBounds(nodeData[2], nodeData[3], 5, 5);
      bNodef[i] = new Node(i, 2);
      bPane.add(bNodef[i]);
      bNodef[i].setBounds(nodeData[4], nodeData[5], 5, 5);

    }
    nofnod = data.length - 1;
    // Selecting an index on the combo box fires its action event, so actionPerformed sets interp
    // and recomputes every slope. nofnod must already hold the new count when this runs.
    interpBox.setSelectedIndex(data[nofnod][0]);
  }

  /**
   * Writes one line per node holding red x;y, green x;y and blue x;y in pixels, for example
   * 17;25;17;25;17;25. The interpolation mode is not written, so a later load keeps whatever mode
   * is selected. Cancelling the dialog writes nothing.
   */
  public void save() {
    File file = null;
    int returnVal = fc.showSaveDialog(this);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      String name = fc.getSelectedFile().getName();
      // Keeps the chosen name when it already ends in .fcg in any letter case, and otherwise
      // appends .fcg. So "grad" becomes "grad.fcg", while "grad.FCG" is used as is.
      if (name.length() >= 4
           && (name.charAt(name.length() - 1) == 'g' ||
            name.charAt(name.length() - 1) == 'G')
           && (name.charAt(name.length() - 2) == 'c' ||
               name.charAt(name.length() - 2) == 'C')
           && (name.charAt(name.length() - 3) == 'f' ||
               name.charAt(name.length() - 3) == 'F')
           && name.charAt(name.length() - 4) == '.')
        file = new File(fc.getSelectedFile().getAbsolutePath());
      else
        file = new File(fc.getSelectedFile().getAbsolutePath() + ".fcg");
      try {
        zapis = new PrintWriter(new BufferedWriter(new FileWriter(file)));
      }
      catch (IOException e) {
        // If the file cannot be opened for writing, an error dialog is shown and nothing is
        // written.
        JOptionPane.showMessageDialog(this, "Chyba!");
        return;
      }
      for (int i = 0; i < nofnod; i++) {
        zapis.println(rNodef[i].getX() + ";" + rNodef[i].getY() + ";" +
                      gNodef[i].getX() + ";" + gNodef[i].getY() + ";" +
                      bNodef[i].getX() + ";" + bNodef[i].getY());
      }
      // PrintWriter does not throw on write errors; closing it flushes the buffered lines to the
      // file.
      zapis.close();
    }
  }

  /**
   * Replaces the nodes with those from a file in save's format, then recomputes every slope and
   * repaints. The interpolation mode is left as it is.
   */
  public void load() {

    int itt = 0;
    String linef[];
    String line;
    File file = null;
    int returnVal = fc.showOpenDialog(this);
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      // A file that cannot be opened leaves the old nodes in place.
      file = fc.getSelectedFile();
      try {
        cteni = new BufferedReader(new FileReader(file));
      }
      catch (IOException e) {
        JOptionPane.showMessageDialog(this, "Chyba!");
        return;
      }
      // From here on the old nodes are gone, even if reading fails. The arrays are renewed before
      // any Node is created so each new node captures the new array.
      rNodef = new Node[100];
      gNodef = new Node[100];
      bNodef = new Node[100];
      rPane.removeAll();
      gPane.removeAll();
      bPane.removeAll();
      try {
        // Each line needs six ints. A line with fewer fields or a non-number throws, and the catch
        // below then keeps the nodes read so far.
        while ( (line = cteni.readLine()) != null) {
          // Splitting on ";" gives six fields in the order save writes them; any fields after the
          // sixth are ignored.
          linef = line.split(";");
          rNodef[itt] = new Node(itt, 0); //tecky red
          rPane.add(rNodef[itt]);
          rNodef[itt].setBounds(Integer.parseInt(linef[0]),
                                Integer.parseInt(linef[1]), 5, 5);
          gNodef[itt] = new Node(itt, 1); //tecky green
          gPane.add(gNodef[itt]);
          gNodef[itt].setBounds(Integer.parseInt(linef[2]),
                                Integer.parseInt(linef[3]), 5, 5);
          bNodef[itt] = new Node(itt, 2); //tecky blue
          bPane.add(bNodef[itt]);
          bNodef[itt].setBounds(Integer.parseInt(linef[4]),
                                Integer.parseInt(linef[5]), 5, 5);
          itt++;
        }
      }
      catch (Exception e) {
        JOptionPane.showMessageDialog(this, "Chyba!");
      }
      // nofnod counts only the lines that were read in full, so an empty file leaves no nodes.
      nofnod = itt;
      try {
        cteni.close();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      // Unlike calcAllTangents, this pass runs from the first node up and runs whatever the mode.
      for (int i = 0; i < nofnod; i++) {
        rNodef[i].computeTangent();
        gNodef[i].computeTangent();
        bNodef[i].computeTangent();
      }
      rPane.repaint();
      gPane.repaint();
      bPane.repaint();
    }
    // Prints the resulting count to standard output, even when the dialog was cancelled.
    System.out.println(nofnod);
  }

  /**
   * Appends a node to each channel, at most 20 in all. Existing nodes are squeezed left by
   * nofnod/(nofnod+1), and the new node is placed halfway between the last node and the strip's
   * right edge, at y 25.
   */
  public void addNode() {
    if (nofnod < 20) {
      double W = rPane.getPreferredSize().getWidth();
      // With the 8 default nodes, cor is 8/9. The last node moves from x 367 to 326, and the new
      // node lands at 326 + 34.5, truncated to 360.
      double cor = nofnod / (double) (nofnod + 1);

      rNodef[nofnod] = new Node(nofnod, 0);
      rPane.add(rNodef[nofnod]);
      for (int i = 0; i < nofnod; i++) {
        rNodef[i].setBounds( (int) (rNodef[i].getX() * cor), rNodef[i].getY(), 5,
                            5);
      }
      // This runs after the squeeze loop, so the midpoint uses the last node's new x. It reads the
      // node at nofnod - 1, so at least one node must already exist.
      rNodef[nofnod].setBounds( (int) (rNodef[nofnod - 1].getX() +
                                       (W - (rNodef[nofnod - 1].getX())) / 2),
                               25, 5, 5);

      gNodef[nofnod] = new Node(nofnod, 1);
      gPane.add(gNodef[nofnod]);
      for (int i = 0; i < nofnod; i++) {
        gNodef[i].setBounds( (int) (gNodef[i].getX() * cor), gNodef[i].getY(), 5,
                            5);
      }
      gNodef[nofnod].setBounds( (int) (gNodef[nofnod - 1].getX() +
                                       (W - (gNodef[nofnod - 1].getX())) / 2),
                               25, 5, 5);

      bNodef[nofnod] = new Node(nofnod, 2);
      bPane.add(bNodef[nofnod]);
      for (int i = 0; i < nofnod; i++) {
        bNodef[i].setBounds( (int) (bNodef[i].getX() * cor), bNodef[i].getY(), 5,
                            5);
      }
      bNodef[nofnod].setBounds( (int) (bNodef[nofnod - 1].getX() +
                                       (W - (bNodef[nofnod - 1].getX())) / 2),
                               25, 5, 5);

      // The count rises only after all three arrays hold the new node, so the slope pass below
      // includes it.
      nofnod++;
      // The new node and its neighbours need slopes in the cubic modes.
      if (interp >= 2) {
        calcAllTangents(0);
        calcAllTangents(1);
        calcAllTangents(2);
      }
      // Moves the slider one step in the direction that stays inside its range: down from any
      // positive value, up from 0. This notifies its change listeners.
      if (eved.getValue() > 0)
        eved.setValue(eved.getValue() - 1);
      else
        eved.setValue(eved.getValue() + 1);
      rPane.repaint();
      gPane.repaint();
      bPane.repaint();
    }
  }

  /**
   * Drops the last node of each channel but never goes below one node; the remaining nodes keep
   * their positions.
   */
  public void removeNode() {
    if (nofnod > 1) {
      rPane.remove(rNodef[nofnod - 1]);
      rNodef[nofnod - 1] = null;
      gPane.remove(gNodef[nofnod - 1]);
      gNodef[nofnod - 1] = null;
      bPane.remove(bNodef[nofnod - 1]);
      bNodef[nofnod - 1] = null;

      nofnod--;
      // The new last node's slope was computed against the removed one.
      if (interp >= 2) {
        calcAllTangents(0);
        calcAllTangents(1);
        calcAllTangents(2);
      }
      // Same one-step slider move as in addNode.
      if (eved.getValue() > 0)
        eved.setValue(eved.getValue() - 1);
      else
        eved.setValue(eved.getValue() + 1);

      rPane.repaint();
      gPane.repaint();
      bPane.repaint();
    }
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    if (e.getSource() == eved) {

    }
  }

  /**
   * Turns freq scaling in getColor on or off; the next strip repaint turns it off again.
   */
  public void appfreq(boolean af) {
    appfreq = af;
  }

  /**
   * Recomputes slopes for one channel (0 red, 1 green, 2 blue) from the last node down to the
   * first; any other value does nothing. computeTangent may rescale the next node's slope. This
   * order lets each node set its own slope before its predecessor adjusts it, so those adjustments
   * stick. The exception is the last node's adjustment of node 0, which node 0 overwrites when it
   * is reached.
   */
  public void calcAllTangents(int rgb) {
    for (int i = 0; i < nofnod; i++) {
      if (rgb == 0)
        rNodef[nofnod - 1 - i].computeTangent();
      else if (rgb == 1)
        gNodef[nofnod - 1 - i].computeTangent();
      else if (rgb == 2)
        bNodef[nofnod - 1 - i].computeTangent();
    }
  }

  // nacte body ze sousedicich uzlu, interpoluje mezi jejich vystupni hodnotou

  public double interp(double indown,
                       double inup,
                       double outdown,
                       double outup,
                       double in) {
    // Mode 0 is linear and every other mode is cosine here; getColor calls this only when interp
    // is below 2.
    if (interp == 0)
      return linInt(indown, inup, outdown, outup, in);
    else //nejspis cos
      return cosInt(indown, inup, outdown, outup, in);
  }

  //linearni interpolace

  public double linInt(double indown,
                       double inup,
                       double outdown,
                       double outup,
                       double in) {
    // Maps in from indown..inup onto outdown..outup along a straight line, extrapolating outside
    // that range; inup must differ from indown. Mapping 10..20 onto 0..100, an in of 15 gives 50.
    return outdown + (outup - outdown) * (in - indown) / (inup - indown);
  }

  // kosinova interpolace

  public double cosInt(double indown,
                       double inup,
                       double outdown,
                       double outup,
                       double in) {
    // frac is in's 0..1 position between the bounds. The cosine eases it so f is 0 at indown, 0.5
    // halfway and 1 at inup, with zero slope at both ends. At frac 0.25, f is about 0.146.
    double frac = linInt(indown, inup, 0, 1, in);
    double f = (1 - Math.cos(frac * Math.PI)) * 0.5;
    return ( (outdown) * (1 - f) + outup * f);
  }

  /**
   * An exception from jbInit is printed rather than thrown, so construction still completes.
   */
  public InterpGrad() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Lays out the three 395 by 60 strips and the controls, then creates nofnod evenly spaced nodes
   * per channel. The strip sizes must be set before any Node is built, because each Node reads
   * rPane's preferred size for its value scaling.
   */
  private void jbInit() throws Exception {
    this.setLayout(flowLayout1);
    this.setSize(new Dimension(408, 230));
    this.setPreferredSize(new Dimension(372, 230));

    // This runs before interpBox gets its listener below, so no action event reaches
    // actionPerformed; interp already starts at 2.
    interpBox.setSelectedIndex(2); //inici nastaveni interpolace na kubickou

    //spodni pane
    rPane.setPreferredSize(new Dimension(395, 60));
    // Null layout so each node keeps the bounds set on it instead of being placed by a layout
    // manager.
    rPane.setLayout(null);
    rPane.setBorder(BorderFactory.createLineBorder(Color.black, 1));

    gPane.setPreferredSize(new Dimension(395, 60));
    gPane.setLayout(null);
    gPane.setBorder(BorderFactory.createLineBorder(Color.black, 1));

    bPane.setPreferredSize(new Dimension(395, 60));
    bPane.setLayout(null);
    bPane.setBorder(BorderFactory.createLineBorder(Color.black, 1));

    saveButton.setText("save");
    saveButton.setPreferredSize(new Dimension(60, 21));
    saveButton.setSize(new Dimension(65, 15));
    saveButton.setFont(new java.awt.Font("Dialog", 0, 9));
    loadButton.setText("load");
    loadButton.setPreferredSize(new Dimension(60, 21));
    loadButton.setFont(new java.awt.Font("Dialog", 0, 9));
    saveButton.addActionListener(this);
    loadButton.addActionListener(this);
    addButton.setText("add");
    addButton.setPreferredSize(new Dimension(60, 21));
    addButton.setFont(new java.awt.Font("Dialog", 0, 9));
    removeButton.setText("remove");
    removeButton.setPreferredSize(new Dimension(68, 21));
    removeButton.setFont(new java.awt.Font("Dialog", 0, 9));
    addButton.addActionListener(this);
    removeButton.addActionListener(this);
    interpBox.setSize(new Dimension(125, 21));
    interpBox.setPreferredSize(new Dimension(60, 21));

    eved.addChangeListener(this);

    fc.setFileFilter(fg);

    interpBox.addActionListener(this);

    jLabel1.setText("interpolation:");
    jLabel1.setFont(new java.awt.Font("Dialog", 0, 10));
    this.add(rPane, null);
    this.add(gPane, null);
    this.add(bPane, null);
    this.add(jLabel1, null);
    this.add(interpBox, null);
    this.add(saveButton, null);
    this.add(loadButton, null);
    this.add(addButton, null);
    this.add(removeButton, null);

    //inicializace uzlu podle *nofnod*
    for (int i = 0; i < nofnod; i++) {
      // Nodes start at x = 140/n + i*400/n with y 25. For the default 8 nodes, x is 17, 67, ...,
      // 367, and y 25 maps to a channel value of about 116, so every channel starts flat.
      rNodef[i] = new Node(i, 0); //tecky red
      rPane.add(rNodef[i]);
      rNodef[i].setBounds( (int) ( 140 / (double) nofnod +
                                  i * ( (400 / (double) nofnod))), 25, 5, 5);
    }
    for (int i = 0; i < nofnod; i++) {
      gNodef[i] = new Node(i, 1); //tecky green
      gPane.add(gNodef[i]);
      gNodef[i].setBounds( (int) ( 140 / (double) nofnod +
                                  i * ( (400 / (double) nofnod))), 25, 5, 5);
    }
    for (int i = 0; i < nofnod; i++) {
      bNodef[i] = new Node(i, 2); //tecky blue
      bPane.add(bNodef[i]);
      bNodef[i].setBounds( (int) ( 140 / (double) nofnod +
                                  i * ( (400 / (double) nofnod))), 25, 5, 5);
    }
  }

  //BARVY

  public synchronized Color getColor(double value) {
    // The value is scaled by freq and wrapped modulo 255 only while appfreq is set; otherwise it
    // is used as given, normally within 0..255.
    if (appfreq)
      value = (value * (freq)) % 255;
    // Linear and cosine modes. Each channel starts at 255 and is replaced by the first case that
    // matches: below the first node, interpolate from the last node shifted left by 255; at or
    // past the last node, interpolate to the first node shifted right by 255; otherwise use the
    // segment whose x range holds the value. A value that matches no case keeps 255.
    if (interp < 2) {
      r = 255;
      for (int i = 0; i < nofnod; i++) {
        if (i == 0) {
          // Wrap example: with the first node at value 20 and the last at 230, a value of 10
          // interpolates over -25..20. It lands 35/45, about 0.78, of the way from the last node's
          // y to the first node's.
          if (value < rNodef[0].getValX()) {
            r = (int) interp( (rNodef[nofnod - 1].getValX() - 255),
                             (rNodef[0].getValX()),
                             (rNodef[nofnod - 1].getValY()),
                             (rNodef[0].getValY()),
                             value);
            break;
          }
          else if (value >= rNodef[nofnod - 1].getValX()) {
            r = (int) interp( (rNodef[nofnod - 1].getValX()),
                             (rNodef[0].getValX() + 255),
                             (rNodef[nofnod - 1].getValY()),
                             (rNodef[0].getValY()),
                             value);
            break;
          }
        }
        // When i equals nofnod - 1, the value is always below the last node's x, because the i ==
        // 0 case already handled values at or past it. The first test fails there, so rNodef[i +
        // 1] is never read.
        if (value >= rNodef[i].getValX() && value < rNodef[i + 1].getValX()) {
          r = (int) interp(rNodef[i].getValX(),
                           rNodef[i + 1].getValX(),
                           rNodef[i].getValY(),
                           rNodef[i + 1].getValY(),
                           value);
          break;
        }
      }
      g = 255;
      for (int i = 0; i < nofnod; i++) {
        if (i == 0) {
          if (value < gNodef[0].getValX()) {
            g = (int) interp( (gNodef[nofnod - 1].getValX() - 255),
                             (gNodef[0].getValX()),
                             (gNodef[nofnod - 1].getValY()),
                             (gNodef[0].getValY()),
                             value);
            break;
          }
          else if (value >= gNodef[nofnod - 1].getValX()) {
            g = (int) interp( (gNodef[nofnod - 1].getValX()),
                             (gNodef[0].getValX() + 255),
                             (gNodef[nofnod - 1].getValY()),
                             (gNodef[0].getValY()),
                             value);
            break;
          }
        }
        if (value >= gNodef[i].getValX() && value < gNodef[i + 1].getValX()) {
          g = (int) interp(gNodef[i].getValX(),
                           gNodef[i + 1].getValX(),
                           gNodef[i].getValY(),
                           gNodef[i + 1].getValY(),
                           value);
          break;
        }
      }

      b = 255;
      for (int i = 0; i < nofnod; i++) {
        if (i == 0) {
          if (value < bNodef[0].getValX()) {
            b = (int) interp( (bNodef[nofnod - 1].getValX() - 255),
                             (bNodef[0].getValX()),
                             (bNodef[nofnod - 1].getValY()),
                             (bNodef[0].getValY()),
                             value);
            break;
          }
          else if (value >= bNodef[nofnod - 1].getValX()) {
            b = (int) interp( (bNodef[nofnod - 1].getValX()),
                             (bNodef[0].getValX() + 255),
                             (bNodef[nofnod - 1].getValY()),
                             (bNodef[0].getValY()),
                             value);
            break;
          }
        }
        if (value >= bNodef[i].getValX() && value < bNodef[i + 1].getValX()) {
          b = (int) interp(bNodef[i].getValX(),
                           bNodef[i + 1].getValX(),
                           bNodef[i].getValY(),
                           bNodef[i + 1].getValY(),
                           value);
          break;
        }
      }
    }
    else // kubicka interpolace
    {
      // Cubic modes. Each loop only picks the bracketing pair's x, y and slope, with the same
      // wrap-around shifts by 255 as above, and the channel is then evaluated from those six
      // numbers.
      double mlower;
      double mupper;
      double ylower;
      double yupper;
      double xlower;
      double xupper;
      double h = 0, t = 0, h00, h10, h01, h11;
      mlower = mupper = ylower = yupper = xlower = xupper = 0;
      r = 255;
      for (int i = 0; i < nofnod; i++) {
        if (i == 0) {
          if (value < rNodef[0].getValX()) {
            xupper = rNodef[0].getValX();
            xlower = rNodef[nofnod - 1].getValX() - 255;
            yupper = rNodef[0].getValY();
            ylower = rNodef[nofnod - 1].getValY();
            mupper = rNodef[0].getM();
            mlower = rNodef[nofnod - 1].getM();
            break;
          }
          else if (value >= rNodef[nofnod - 1].getValX()) {
            xupper = 255 + rNodef[0].getValX();
            xlower = rNodef[nofnod - 1].getValX();
            yupper = rNodef[0].getValY();
            ylower = rNodef[nofnod - 1].getValY();
            mupper = rNodef[0].getM();
            mlower = rNodef[nofnod - 1].getM();
            break;
          }
        }
        if (value >= rNodef[i].getValX() && value < rNodef[i + 1].getValX()) {
          xupper = rNodef[i + 1].getValX();
          xlower = rNodef[i].getValX();
          yupper = rNodef[i + 1].getValY();
          ylower = rNodef[i].getValY();
          mupper = rNodef[i + 1].getM();
          mlower = rNodef[i].getM();
          break;
        }
      }
      // Cubic Hermite: t runs 0..1 across the segment, and the slopes are scaled by its width h.
      // At t 0.5 the weights are h00 0.5, h10 0.125, h01 0.5 and h11 -0.125, so the result is the
      // average of the two y values plus h/8 times (mlower - mupper).
      if (interp == 2) { // "normalni" kubika
        h = xupper - xlower;
        t = (value - xlower) / h;
        h00 = 2 * t * t * t - 3 * t * t + 1;
        h10 = t * t * t - 2 * t * t + t;
        h01 = -2 * t * t * t + 3 * t * t;
        h11 = t * t * t - t * t;

        r = (int) ( (ylower) * h00 + h * (mlower) * h10 +
                   (yupper) * h01 + h * (mupper) * h11);
      }
      else //interp==3 => parametricka kubika
      {
        // Red's non-Hermite path turns both slopes into positions on circFunc's curve and maps the
        // value linearly between them. It then rescales the circFunc height so that circFunc(scos)
        // gives ylower and circFunc(ecos) gives yupper.
        double scos, ecos, rval;
        // Two flat ends use -1..1, running from the top of the upper semicircle to the bottom of
        // the lower one. Halfway through the segment, rval is circFunc(0) = 0, which gives the
        // midpoint of ylower and yupper.
        if (mlower == 0 && mupper == 0) {
          scos = -1;
          ecos = 1;
        }
        else {
          scos = invCircFuncDx(mlower);
          ecos = invCircFuncDx(mupper);
        }
        rval = linInt(xlower, xupper, scos, ecos, value);
        rval = circFunc(rval);
        r = (int) linInt(circFunc(scos), circFunc(ecos), ylower, yupper, rval);
      }

      //na G
      g = 255;

      for (int i = 0; i < nofnod; i++) {
        if (i == 0) {
          if (value < gNodef[0].getValX()) {
            xupper = gNodef[0].getValX();
            xlower = gNodef[nofnod - 1].getValX() - 255;
            yupper = gNodef[0].getValY();
            ylower = gNodef[nofnod - 1].getValY();
            mupper = gNodef[0].getM();
            mlower = gNodef[nofnod - 1].getM();
            break;
          }
          else if (value >= gNodef[nofnod - 1].getValX()) {
            xupper = 255 + gNodef[0].getValX();
            xlower = gNodef[nofnod - 1].getValX();
            yupper = gNodef[0].getValY();
            ylower = gNodef[nofnod - 1].getValY();
            mupper = gNodef[0].getM();
            mlower = gNodef[nofnod - 1].getM();
            break;
          }
        }
        if (value >= gNodef[i].getValX() && value < gNodef[i + 1].getValX()) {
          xupper = gNodef[i + 1].getValX();
          xlower = gNodef[i].getValX();
          yupper = gNodef[i + 1].getValY();
          ylower = gNodef[i].getValY();
          mupper = gNodef[i + 1].getM();
          mlower = gNodef[i].getM();
          break;
        }
      }
      if (interp == 2) {
        h = xupper - xlower;
        t = (value - xlower) / h;

        h00 = 2 * t * t * t - 3 * t * t + 1;
        h10 = t * t * t - 2 * t * t + t;
        h01 = -2 * t * t * t + 3 * t * t;
        h11 = t * t * t - t * t;

        g = (int) ( (ylower) * h00 + h * (mlower) * h10 +
                   (yupper) * h01 + h * (mupper) * h11);
      }
      else { //param. kubika
        // Green's non-Hermite path builds a matrix whose rows are x^3, x^2, x, 1 and their
        // derivatives at xlower and xupper. detA..detD each replace one row of it with (ylower,
        // yupper, mlower, mupper). Their ratios to det are used as the coefficients of x^3, x^2, x
        // and 1 at the raw value. det is zero when xlower equals xupper.
        double xl2, xl3, x, x2, x3, xu2, xu3, det, detA, detB, detC, detD;

        xl2 = xlower * xlower;
        xl3 = xl2 * xlower;
        xu2 = xupper * xupper;
        xu3 = xu2 * xupper;
        det = det4(xl3, xl2, xlower, 1,
                 xu3, xu2, xupper, 1,
                 3 * xl2, 2 * xlower, 1, 0,
                 3 * xu2, 2 * xupper, 1, 0);

        detA = det4(ylower, yupper, mlower, mupper,
                 xu3, xu2, xupper, 1,
                 3 * xl2, 2 * xlower, 1, 0,
                 3 * xu2, 2 * xupper, 1, 0);

        detB = det4(xl3, xl2, xlower, 1,
                 ylower, yupper, mlower, mupper,
                 3 * xl2, 2 * xlower, 1, 0,
                 3 * xu2, 2 * xupper, 1, 0);

        detC = det4(xl3, xl2, xlower, 1,
                 xu3, xu2, xupper, 1,
                 ylower, yupper, mlower, mupper,
                 3 * xu2, 2 * xupper, 1, 0);

        detD = det4(xl3, xl2, xlower, 1,
                 xu3, xu2, xupper, 1,
                 3 * xl2, 2 * xlower, 1, 0,
                 ylower, yupper, mlower, mupper);

        x = value;
        x2 = x * x;
        x3 = x2 * x;
        g = (int) (x3 * (detA / det) + x2 * (detB / det) + x * (detC / det) + (detD / det));
      }
      //B
      b = 255;
      for (int i = 0; i < nofnod; i++) {
        if (i == 0) {
          if (value < bNodef[0].getValX()) {
            xupper = bNodef[0].getValX();
            xlower = bNodef[nofnod - 1].getValX() - 255;
            yupper = bNodef[0].getValY();
            ylower = bNodef[nofnod - 1].getValY();
            mupper = bNodef[0].getM();
            mlower = bNodef[nofnod - 1].getM();
            break;
          }
          else if (value >= bNodef[nofnod - 1].getValX()) {
            xupper = 255 + bNodef[0].getValX();
            xlower = bNodef[nofnod - 1].getValX();
            yupper = bNodef[0].getValY();
            ylower = bNodef[nofnod - 1].getValY();
            mupper = bNodef[0].getM();
            mlower = bNodef[nofnod - 1].getM();
            break;
          }
        }
        if (value >= bNodef[i].getValX() && value < bNodef[i + 1].getValX()) {
          xupper = bNodef[i + 1].getValX();
          xlower = bNodef[i].getValX();
          yupper = bNodef[i + 1].getValY();
          ylower = bNodef[i].getValY();
          mupper = bNodef[i + 1].getM();
          mlower = bNodef[i].getM();
          break;
        }
      }
      if (interp == 2) {
        h = xupper - xlower;
        t = (value - xlower) / h;

        h00 = 2 * t * t * t - 3 * t * t + 1;
        h10 = t * t * t - 2 * t * t + t;
        h01 = -2 * t * t * t + 3 * t * t;
        h11 = t * t * t - t * t;

        b = (int) ( (ylower) * h00 + h * (mlower) * h10 +
            (yupper) * h01 + h * (mupper) * h11);
      }
      else //b
      {
        // Same determinant construction as for green, applied to blue's bracketing nodes.
        double xl2, xl3, x, x2, x3, xu2, xu3, det, detA, detB, detC, detD;

        xl2 = xlower * xlower;
        xl3 = xl2 * xlower;
        xu2 = xupper * xupper;
        xu3 = xu2 * xupper;
        det = det4(xl3, xl2, xlower, 1,
                 xu3, xu2, xupper, 1,
                 3 * xl2, 2 * xlower, 1, 0,
                 3 * xu2, 2 * xupper, 1, 0);

        detA = det4(ylower, yupper, mlower, mupper,
                 xu3, xu2, xupper, 1,
                 3 * xl2, 2 * xlower, 1, 0,
                 3 * xu2, 2 * xupper, 1, 0);

        detB = det4(xl3, xl2, xlower, 1,
                 ylower, yupper, mlower, mupper,
                 3 * xl2, 2 * xlower, 1, 0,
                 3 * xu2, 2 * xupper, 1, 0);

        detC = det4(xl3, xl2, xlower, 1,
                 xu3, xu2, xupper, 1,
                 ylower, yupper, mlower, mupper,
                 3 * xu2, 2 * xupper, 1, 0);

        detD = det4(xl3, xl2, xlower, 1,
                 xu3, xu2, xupper, 1,
                 3 * xl2, 2 * xlower, 1, 0,
                 ylower, yupper, mlower, mupper);

        x = value;
        x2 = x * x;
        x3 = x2 * x;
        b = (int) (x3 * (detA / det) + x2 * (detB / det) + x * (detC / det) + (detD / det));
      }
    }
    // Each channel is clamped to 0..255, since the cubic paths can overshoot, and then inverted. A
    // node at the top of a strip (value 0) therefore gives full intensity, and one at the bottom
    // gives none.
    if (r > 255)
      r = 255;
    if (r < 0)
      r = 0;
    if (g > 255)
      g = 255;
    if (g < 0)
      g = 0;
    if (b > 255)
      b = 255;
    if (b < 0)
      b = 0;
    return new Color(255 - r, 255 - g, 255 - b);
  }

  //////////////////////////////////////////////////
  //Events
  /////////////////////////////////////////////////

  @Override
  public void actionPerformed(ActionEvent e) {
    // Sends the four buttons to save, load, addNode and removeNode. A combo box selection sets
    // interp, recomputes every channel's slopes whatever the mode, repaints, and fires "Change".
    if (e.getSource() == saveButton)
      save();
    else if (e.getSource() == loadButton)
      load();
    else if (e.getSource() == addButton)
      addNode();
    else if (e.getSource() == removeButton)
      removeNode();
    else if (e.getSource() == interpBox) {
      // Also reached from setData, whose setSelectedIndex call triggers this event.
      interp = interpBox.getSelectedIndex();
      calcAllTangents(0);
      calcAllTangents(1);
      calcAllTangents(2);
      repaint();
      firePropertyChange("Change", 0, 1);
    }
  }

  //////////////////////////////////////////////////
  //Inner Classes
  /////////////////////////////////////////////////

  private class Node
      extends JPanel implements
      MouseMotionListener,
      MouseListener {
    static final long serialVersionUID = 42;

    /**
     * This node's slot in its channel array. computeTangent and mouseDragged find neighbours
     * through it, so it must match the slot the node is stored in.
     */
    private int pos;
    /**
     * Channel: 0 red, 1 green, 2 blue. It decides which array cNodef refers to and which channel a
     * drag refreshes.
     */
    private int rgb;
    /**
     * Slope in channel value per unit of x value, read by getColor's cubic modes; the previous
     * node's computeTangent may overwrite it.
     */
    private double m; //derivace
    /**
     * Strip size read from rPane at construction, 395 by 60 after jbInit; it drives both the value
     * scaling and the drag limits.
     */
    private int paneW, paneH;
    /**
     * The channel array that was current when this node was built; neighbour lookups go through
     * it.
     */
    Node[] cNodef;

    public Node(int pos, int rgb) {
      this.pos = pos;
      this.rgb = rgb;
      paneW = (int) rPane.getPreferredSize().getWidth();
      paneH = (int) rPane.getPreferredSize().getHeight();
      setSize(5, 5);
      setPreferredSize(new Dimension(5, 5));
      setBorder(BorderFactory.createLineBorder(Color.black, 1));
      addMouseMotionListener(this);
      addMouseListener(this);
      if (this.rgb == 0)
        cNodef = rNodef;
      if (this.rgb == 1)
        cNodef = gNodef;
      if (this.rgb == 2)
        cNodef = bNodef;
    }

    public double getM()
    {
      return m;
    }

    public void setM(double m)
    {
      this.m = m;
    }

    /**
     * Converts pixel x to a channel value so the rightmost drag position, paneW - 5, maps to 255.
     * On a 395 wide strip, x 195 gives 127.5.
     */
    public double getValX() {
      double ret;
        ret = getX()*(255/(double) (paneW-5));
        return ret;
    }

    public double getValY()
    {
      // Same scaling applied vertically: y 55, the lowest drag position on a 60 high strip, gives
      // 255.
      double ret=getY()*(255/(double) (paneH-5));
      return ret;
    }

    /**
     * A node needs a neighbour on each side, wrapping around. A single node has no neighbour and
     * gets a flat slope.
     */
    public void computeTangent() {
      if (nofnod == 1) {
        m = 0;
        return;
      }
      double ylower = 0;
      double yupper = 0;
      double xlower = 0;
      double xupper = 0;

      // Neighbours wrap around: node 0 uses the last node shifted left by 255, and the last node
      // uses node 0 shifted right by 255. This keeps the slope across the seam consistent with
      // getColor's wrap.
      if (pos == 0) {
        ylower = cNodef[nofnod - 1].getValY();
        yupper = cNodef[pos + 1].getValY();
        xlower = cNodef[nofnod - 1].getValX() - 255;
        xupper = cNodef[pos + 1].getValX();
      }
      else if (pos == nofnod - 1) {
        ylower = cNodef[pos - 1].getValY();
        yupper = cNodef[0].getValY();
        xlower = cNodef[pos - 1].getValX();
        xupper = 255 + cNodef[0].getValX();
      }
      else {
        ylower = cNodef[pos - 1].getValY();
        yupper = cNodef[pos + 1].getValY();
        xlower = cNodef[pos - 1].getValX();
        xupper = cNodef[pos + 1].getValX();
      }
      // tmode 0 averages the slopes of the segments on each side. tmode 1, the default, takes the
      // slope from the previous neighbour to the next, so y 0 at x 0 and y 100 at x 50 give 2. The
      // fallback does not divide by any x distance.
      if (tmode == 0) {
        m = (getValY() - ylower) / (2.0 * (getValX() - xlower)) +
            (yupper - getValY()) / (2.0 * (xupper - getValX()));
      }
      else if (tmode == 1) { //catmull-rom
        m = (yupper - ylower) / (xupper - xlower);
      }
      else
        m = (1.0 - c) * ( (yupper - ylower) / 2.0); //cardinal / origin
      // Keeps this slope and the next node's slope, each divided by the secant dk to the next
      // node, inside a circle of radius 3; a flat secant forces both to 0. For ak 3 and bk 3 the
      // sum is 18, which exceeds 9, so tk is about 0.707 and both slopes become about 2.12 times
      // dk.
      if (monot) {
        double dk = (yupper - getValY()) / (xupper - getValX());
        if (dk == 0) {
          m = 0;
          // The last node's next neighbour is node 0, matching the wrap used above.
          if (pos == nofnod - 1)
            cNodef[0].setM(0);
          else
            cNodef[pos + 1].setM(0);
        }
        else {
          double mkp;
          if (pos == nofnod - 1)
            mkp = cNodef[0].getM();
          else
            mkp = cNodef[pos + 1].getM();
          double ak = m / dk;
          double bk = mkp / dk;
          if (ak * ak + bk * bk > 9) {
            double tk = 3 / Math.sqrt(ak * ak + bk * bk);
            m = tk * ak * dk;
            if (pos == nofnod - 1)
              cNodef[0].setM(tk * bk * dk);
            else
              cNodef[pos + 1].setM(tk * bk * dk);
          }
        }
      }
      // Zeroes the slope of a local peak or dip, meaning a node whose two neighbours are both
      // above it or both below it, so the curve flattens there. A neighbour at equal height does
      // not count.
      if (modif) {
        if (pos == 0 && ( (cNodef[nofnod - 1].getValY() > getValY() &&
                           cNodef[pos + 1].getValY() > getValY()) ||
                         (cNodef[nofnod - 1].getValY() < getValY() &&
                          cNodef[pos + 1].getValY() < getValY()))) {
          m = 0;
        }
        else if (pos == nofnod - 1 && ( (cNodef[pos - 1].getValY() >
                                         getValY() && cNodef[0].getValY() >
                                         getValY()) ||
                                       (cNodef[pos - 1].getValY() < getValY() &&
                                        cNodef[0].getValY() < getValY()))) {
          m = 0;
        }
        else if (pos > 0 && pos < nofnod - 1 &&
                 ( (cNodef[pos - 1].getValY() > getValY() &&
                    cNodef[pos + 1].getValY() > getValY()) ||
                  (cNodef[pos - 1].getValY() < getValY() &&
                   cNodef[pos + 1].getValY() < getValY()))) {
          m = 0;
        }
      }
    }

    //////////////////////////////////////////////////
    //mouse Methods
    /////////////////////////////////////////////////

    @Override
    public void mouseDragged(MouseEvent e) {
      // e.getX() is relative to this 5 pixel node, so subtracting 2 puts the node's middle under
      // the pointer.
      setBounds(getX() + e.getX() - 2, getY() + e.getY() - 2, 5, 5);
      // Clamps the node to the strip, keeping x within 0..paneW - 5 and y within 0..paneH - 5.
      if (getX() < 0)setBounds(0, getY(), 5, 5);
      if (getY() < 0)setBounds(getX(), 0, 5, 5);
      if (getX() > paneW - 5)setBounds(paneW - 5, getY(), 5, 5);
      if (getY() > paneH - 5)setBounds(getX(), paneH - 5, 5, 5);
      // Keeps x strictly between the neighbours: a node pushed within 2 pixels of the next one is
      // set 1 pixel left of it, and likewise 1 pixel right of the previous one. With the next node
      // at 100, dragging to 105 ends at 99. getColor's segment search depends on this order.
      if (pos < nofnod - 1) {
        if (cNodef[pos+1].getX() - getX() < 2) {
          setBounds(cNodef[pos + 1].getX() - 1, getY(), 5, 5);
        }
      }
      if (pos > 0) {
        if (getX() - cNodef[pos-1].getX() < 2) {
          setBounds(cNodef[pos - 1].getX() + 1, getY(), 5, 5);
        }
      }
      // Only the dragged channel's slopes are refreshed, and only in the cubic modes.
      if (interp >= 2)
        calcAllTangents(rgb);
      // "Repaint" reaches outside listeners on every drag step, while "Change" waits for
      // mouseReleased.
      fireRepaint();
      rPane.repaint();
      gPane.repaint();
      bPane.repaint();
    }

    @Override
    public void mouseMoved(MouseEvent e) {}

    @Override
    public void mouseClicked(MouseEvent e) {}

    @Override
    public void mousePressed(MouseEvent e) {}

    @Override
    public void mouseReleased(MouseEvent e) {
      fireChange();
    }

    @Override
    public void mouseEntered(MouseEvent e) {}

    @Override
    public void mouseExited(MouseEvent e) {}

  }

  //////////////////////////////////////////////////
  //Inner Classes
  /////////////////////////////////////////////////

  private class NodePane
      extends JPanel {
    static final long serialVersionUID = 42;
    /**
     * Channel shown: 0 red, 1 green, any other value blue.
     */
    int rgb;

    public NodePane(int rgb) {
      this.rgb = rgb;
    }

    @Override
    public void paint(Graphics g) {
      // Turns off freq scaling so the strip shows the plain 0..255 gradient. It stays off for
      // later getColor calls until appfreq is called again.
      appfreq = false;
      int W = (int) getPreferredSize().getWidth();
      int H = (int) getPreferredSize().getHeight();
      int ny, py = 0;
      g.setColor(Color.black);
      g.drawRect(0, 0, W - 1, H - 1);
      // Each inner pixel column i samples getColor at i*255/(W-1), about 0.65 per pixel on a 395
      // wide strip, and fills a 58 pixel stripe with that one channel.
      for (int i = 1; i < W - 1; i++) {
        Color co;
        if (rgb == 0)
          co = new Color(getColor( (i * 255.0) / (W - 1)).getRed(), 0, 0);
        else if (rgb == 1)
          co = new Color(0, getColor( (i * 255.0) / (W - 1)).getGreen(),
                         0);
        else
          co = new Color(0, 0,
                         getColor( (i * 255.0) / (W - 1)).getBlue());
        g.setColor(co);
        g.fillRect(i, 1, 1, 58);
        // getColor inverted the channel, so 255 minus it gives back the interpolated value r. The
        // curve point is drawn in that grey at height 1 + r*(H-2)/255, so low values sit near the
        // top, as their nodes do.
        if (rgb == 0)
          co = new Color(255 - co.getRed(), 255 - co.getRed(), 255 - co.getRed());
        else if (rgb == 1)
          co = new Color(255 - co.getGreen(), 255 - co.getGreen(),
                         255 - co.getGreen());
        else
          co = new Color(255 - co.getBlue(), 255 - co.getBlue(),
                         255 - co.getBlue());
        g.setColor(co);
        if (rgb == 0)
          ny = 1 + (int) ( (co.getRed() * (H - 2)) / 255.0);
        else if (rgb == 1)
          ny = 1 + (int) ( (co.getGreen() * (H - 2)) / 255.0);
        else
          ny = 1 + (int) ( (co.getBlue() * (H - 2)) / 255.0);
        // Joins each column's point to the previous column's; the first column has no previous
        // point, so it gets a single pixel.
        if (i > 1)
          g.drawLine(i - 1, py, i, ny);
        else
          g.fillRect(i, ny, 1, 1);
        py = ny;
      }
      //nody
      for (int i = 0; i < nofnod; i++) {
        // The node squares are drawn here from each node's bounds, because this paint override
        // does not call super.paint and so does not paint the child Node panels.
        if (rgb == 0) {
          g.setColor(Color.white);
          g.fillRect(rNodef[i].getX(), rNodef[i].getY(), 5, 5);
          g.setColor(Color.black);
          g.drawRect(rNodef[i].getX(), rNodef[i].getY(), 5, 5);
        }
        else if (rgb == 1) {
          g.setColor(Color.white);
          g.fillRect(gNodef[i].getX(), gNodef[i].getY(), 5, 5);
          g.setColor(Color.black);
          g.drawRect(gNodef[i].getX(), gNodef[i].getY(), 5, 5);
        }
        else {
          g.setColor(Color.white);
          g.fillRect(bNodef[i].getX(), bNodef[i].getY(), 5, 5);
          g.setColor(Color.black);
          g.drawRect(bNodef[i].getX(), bNodef[i].getY(), 5, 5);
        }
      }
    }
  }

}
