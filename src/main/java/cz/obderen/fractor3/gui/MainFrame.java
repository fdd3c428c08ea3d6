/*
 * Builds the main window: a desktop pane of plugin internal frames, a File menu, and an Options
 * menu whose items come from whichever frame is selected. At startup it registers the plugin
 * prototypes and fills File > New from them. It then opens and renders a first CPU fractal frame,
 * and exits with status 1 if XMLFractalController reports an error. Every frame goes through
 * addPluginInternalFrame, which subscribes this window to its events, so activation, deactivation
 * and closing call checkInternalFrames to re-sync the east control panel, the Options menu and
 * Export. Save and Open pass frames through deflate-compressed object streams, while Export writes
 * the active plugin's image as PNG.
 */
package cz.obderen.fractor3.gui;

import cz.obderen.fractor3.Plugin;
import cz.obderen.fractor3.ViewPlugin;
import cz.obderen.fractor3.fractal.CPUFractalPlugin;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.misc.ExtensionFileFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class MainFrame
	extends JFrame
	implements InternalFrameListener, ActionListener {
	
	private JMenuBar menuBar = new JMenuBar();
	private JMenu menuFile = new JMenu("File");
	private JMenu menuFileNew = new JMenu("New");
	private JMenuItem menuFileOpen = new JMenuItem("Open");
	private JMenuItem menuFileSave = new JMenuItem("Save");
	private JMenuItem menuFileExport = new JMenuItem("Export image");
	private JMenuItem menuFileExit = new JMenuItem("Exit");	
	private JMenu menuOptions = new JMenu("Options");
	
	/**
	 * One prototype per plugin type; only its name and class are used, and each New click creates
	 * a fresh instance of that class.
	 */
	private ArrayList<Plugin> availablePlugins = new ArrayList<Plugin>();
	
	private JDesktopPane desktopPane = new JDesktopPane();
	/**
	 * Panel currently docked at EAST, or null; setControlPanel removes it before docking a
	 * replacement.
	 */
	private JPanel controlPanel = null;	
	
	/**
	 * Starts at 1 because the startup frame is titled "fractal 1"; each New dialog pre-increments
	 * it, so the first suggested title ends in 2, and the counter advances even when the user
	 * cancels.
	 */
	private int pluginCount = 1;
	
	/**
	 * Shared by Save, Open and Export, each of which swaps the choosable filters before showing
	 * the dialog.
	 */
	private JFileChooser fc = new JFileChooser();
	private ExtensionFileFilter pngFilter = 
		new ExtensionFileFilter("png", "Portable network graphics (*.png)");
	private ExtensionFileFilter ffrFilter = 
		new ExtensionFileFilter("ffr", "Fractor3 fractal (*.ffr)");

	/**
	 * Failures in jbInit are only printed, so the window may come up partly built.
	 */
	public MainFrame() {
		super("Fractor3");
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order matters: createPlugins must run before createNewMenu, which reads the list, and
	 * setSize must precede centering, which uses getWidth and getHeight.
	 */
	private void jbInit() throws Exception {
		this.getContentPane().setLayout(new BorderLayout());
		this.setSize(new Dimension(800, 600));
		
		createPlugins();
		createNewMenu();

		this.add(desktopPane, BorderLayout.CENTER);
		desktopPane.setBackground(new Color(245,245,245));
		desktopPane.setBorder(BorderFactory.createBevelBorder(
				BevelBorder.LOWERED));
		
		menuFile.add(menuFileNew);
		menuFile.add(menuFileOpen);
		menuFile.add(menuFileSave);
		menuFile.add(menuFileExport);
		menuFile.add(menuFileExit);
		
		menuOptions.setEnabled(false);

		menuBar.add(menuFile);
		menuBar.add(menuOptions);
		
		menuFileExit.addActionListener(this);
		menuFileExport.addActionListener(this);
		menuFileSave.addActionListener(this);
		menuFileOpen.addActionListener(this);
		this.setJMenuBar(menuBar);
		this.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
		
		//center on screen
		Dimension screenSize =
			Toolkit.getDefaultToolkit().getScreenSize();
		// For example, on a 1920x1080 screen the 800x600 window is placed at (560, 240).
		this.setLocation(
			(screenSize.width-this.getWidth())/2,
			(screenSize.height-this.getHeight())/2);
		
		// The first frame is built directly rather than through File > New; its title matches
		// pluginCount's starting value of 1.
		CPUFractalPlugin plg = new CPUFractalPlugin();
		plg.setTitle("fractal 1");
		PluginInternalFrame pif = new PluginInternalFrame(
				plg, plg.createFrameTitle());
		this.addPluginInternalFrame(pif);
		plg.render();
		
		// The check runs only after the first render; on error the message is shown and the
		// process ends with status 1.
		if (XMLFractalController.isError()) {
			JOptionPane.showMessageDialog(
					this,
					XMLFractalController.getErrorMessage(),
					"Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}
	
	private void createPlugins() {
		availablePlugins.add(new CPUFractalPlugin());
	}
	
	private void createNewMenu() {
		JMenuItem item;
		
		for (Plugin p : availablePlugins) {
			item = new JMenuItem(p.getName());
			menuFileNew.add(item);
			// Each listener keeps its own plugin's name and class, so a click creates an instance
			// of the type shown on that item.
			item.addActionListener(new newMenuItemListener(p));
		}
	}
	
	private void createOptionsMenu(PluginInternalFrame plugin) {
		// Rebuilt on every call, so items are removed first to stop them piling up across repeated
		// activations.
		menuOptions.removeAll();
		String[] dialogNames = plugin.getDialogNames();

		for (String name : dialogNames) {
			JMenuItem item = new JMenuItem(name);
			// The dialog is looked up by name when clicked, not now.
			item.addActionListener(new optionsMenuItemListener(plugin, name));
			menuOptions.add(item);
		}
	}
	
	public void addPluginInternalFrame(PluginInternalFrame frame) {
		desktopPane.add(frame);
		// The listener is attached before setSelected, so the activation event from selecting the
		// frame reaches checkInternalFrames and builds the Options menu; if selection is vetoed,
		// the error is printed and the frame stays unselected.
		frame.addInternalFrameListener(this);
		setControlPanel(frame.getControlPanel());
		frame.pack();
		frame.setVisible(true);
		try {
			frame.setSelected(true);
		}
		catch (PropertyVetoException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Passing null only removes the current panel; the new panel, when given, is docked at EAST.
	 */
	private void setControlPanel(JPanel controlPanel) {
		if (this.controlPanel != null) {
			this.remove(this.controlPanel);
		}
		
		this.controlPanel = controlPanel;
						
		if (controlPanel!=null) {
			this.add(controlPanel, BorderLayout.EAST);
		}
		
		this.repaint();
		this.setVisible(true);
	}
	
	private PluginInternalFrame getActiveFrame() {
		// Returns null when no frame is selected; the cast assumes every frame on the desktop is a
		// PluginInternalFrame.
		return (PluginInternalFrame)desktopPane.getSelectedFrame();
	}
	
	/**
	 * Linear scan returning the first frame whose ID matches, or null when none does.
	 */
	public PluginInternalFrame getFrameByID(long id) {
		JInternalFrame[] frames=desktopPane.getAllFrames();
		PluginInternalFrame frame;
		
		for (JInternalFrame f : frames) {
			frame=(PluginInternalFrame)f;
			if (frame.getID()==id) return frame;
		}
		
		return null;
	}
	
	/**
	 * Matches by exact item text and changes only the first match; unknown names are ignored.
	 * Because createOptionsMenu recreates the items on each activation, a state set here lasts
	 * only until the next rebuild.
	 */
	public void setOptionEnabled(String option, boolean enabled) {
		int count=menuOptions.getItemCount();
		if (count<1) return;
		JMenuItem item;
		
		for (int i=0; i<count; i++) {
			item=menuOptions.getItem(i);
			
			if (item.getText().equals(option)) {
				item.setEnabled(enabled);
				return;
			}
		}
	}
	
	private void checkInternalFrames() {
		// Both items start disabled and are re-enabled only when a selected frame is found.
		menuOptions.setEnabled(false);
		menuFileExport.setEnabled(false);
		
		if (desktopPane.getComponentCount()<1) {
			//no frames
			this.setControlPanel(null);
		}
		else {
			PluginInternalFrame active=getActiveFrame();

			if (active==null) {
				//no active frame
				this.setControlPanel(null);
			}
			else {
				JPanel controlPanel=active.getControlPanel();
				
				// Swapped only when it differs, avoiding a needless remove-and-add of the same
				// panel.
				if (this.controlPanel != controlPanel) {
					this.setControlPanel(controlPanel);
				}
				
				this.createOptionsMenu(active);
				menuOptions.setEnabled(true);
				menuFileExport.setEnabled(true);
			}					
		}		
	}
	
	private void askForExit() {
		int rv = JOptionPane.showConfirmDialog(this, "Really quit?",
				"Quitting",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		
		// Only Yes exits; No or dismissing the dialog leaves the application running.
		if (rv == JOptionPane.YES_OPTION) {
			System.exit(0);
		}
	}
	
	protected void processWindowEvent(WindowEvent e) {
		// Closing is intercepted before the superclass sees it, so the EXIT_ON_CLOSE set in jbInit
		// never acts and quitting always passes through the confirmation.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			askForExit();
		}
		else {
			super.processWindowEvent(e);
		}
	}
	
	private void saveFrame(PluginInternalFrame frame) {
		// A null frame, i.e. nothing selected, makes Save do nothing.
		if (frame!=null) {
			fc.removeChoosableFileFilter(pngFilter);
			fc.setFileFilter(ffrFilter);
			
			int retVal = fc.showSaveDialog(this);
			
            if (retVal == JFileChooser.APPROVE_OPTION) {
            	File file = fc.getSelectedFile();
                if (file != null) {
                    // The suffix check ignores case: "Plot.FFR" is kept, while "plot" becomes
                    // "plot.ffr".
                    if (!file.getName().toLowerCase().endsWith(".ffr")) {
                    	file = new File(file.getAbsolutePath()+".ffr");
                    }
                    
                    try {
						// Layering: frame.save writes objects, which are deflated at best
						// compression into the file; closing oos flushes the chain, and the
						// finally still closes dos if save throws.
						DeflaterOutputStream dos=
							new DeflaterOutputStream(
									new FileOutputStream(file),
									new Deflater(Deflater.BEST_COMPRESSION));
						try {
							ObjectOutputStream oos = new ObjectOutputStream(dos);
							
							frame.save(oos);
							
		                    oos.close();
						} finally {
							dos.close();
						}
					} catch (IOException f) {
						JOptionPane.showMessageDialog(
								this,
								"File saving failed" +
								"\n"+f.getMessage(),
								"Error",
								JOptionPane.ERROR_MESSAGE);
						f.printStackTrace();
					}                    
                }
            }
		}
	}
	
	private void loadFrame() {
		fc.removeChoosableFileFilter(pngFilter);
		fc.setFileFilter(ffrFilter);
		
		int retVal = fc.showOpenDialog(this);
		
        if (retVal == JFileChooser.APPROVE_OPTION) {
        	File file = fc.getSelectedFile();
            if (file != null) {
                
                try {
                	// Mirrors saveFrame: the file is inflated and then read as objects by
                	// PluginInternalFrame.load.
                	InflaterInputStream iis=
                		new InflaterInputStream(new FileInputStream(file));
					try {
						ObjectInputStream ois = new ObjectInputStream(iis);
						
						PluginInternalFrame frame = PluginInternalFrame.load(ois);
						
						// The loaded frame is added to the desktop before the streams are closed.
						this.addPluginInternalFrame(frame);
	                    ois.close();
					} finally {
						iis.close();
					}
				} catch (Exception f) {
					JOptionPane.showMessageDialog(
							this,
							"File loading failed",
							"Error",
							JOptionPane.ERROR_MESSAGE);
					f.printStackTrace();
				}                
            }
        }
	}

	public void actionPerformed(ActionEvent e) {
		// Menu items are told apart by object identity of the event source.
		Object source=e.getSource();
		
		if (source==menuFileExit) {
			this.askForExit();
		}
		else if (source==menuFileExport) {
			fc.removeChoosableFileFilter(ffrFilter);
			fc.setFileFilter(pngFilter);
			
			int retVal = fc.showSaveDialog(this);
			
            if (retVal == JFileChooser.APPROVE_OPTION) {
            	File file = fc.getSelectedFile();
                if (file != null) {
                    if (!file.getName().toLowerCase().endsWith(".png")) {
                    	file = new File(file.getAbsolutePath()+".png");
                    }
                    
                    try {
                    	// Export is enabled by checkInternalFrames only while a frame is selected;
                    	// only IOException is caught here.
                    	PluginInternalFrame frame=this.getActiveFrame();
                        Plugin plugin=frame.getPlugin();
                        BufferedImage image=plugin.getImage();
                        ImageIO.write(image, "png", file);
					} catch (IOException f) {
						JOptionPane.showMessageDialog(
								this,
								"Image saving failed",
								"Error",
								JOptionPane.ERROR_MESSAGE);
					}
                    
                }
            }
		}
		else if (source==menuFileSave) {
			this.saveFrame(this.getActiveFrame());
		}
		else if (source==menuFileOpen) {
			this.loadFrame();
		}
	}

	public void internalFrameClosed(InternalFrameEvent e) {
		// Re-syncs the menus and panel, then detaches from the closed frame.
		this.checkInternalFrames();
		e.getInternalFrame().removeInternalFrameListener(this);
	}

	public void internalFrameOpened(InternalFrameEvent e) {}
	public void internalFrameClosing(InternalFrameEvent e) {}
	public void internalFrameIconified(InternalFrameEvent e) {}
	public void internalFrameDeiconified(InternalFrameEvent e) {}
	public void internalFrameActivated(InternalFrameEvent e) {
		this.checkInternalFrames();
	}
	/**
	 * After deactivation the selection may be empty, so checkInternalFrames may clear the control
	 * panel and disable Options and Export.
	 */
	public void internalFrameDeactivated(InternalFrameEvent e) {
		this.checkInternalFrames();
	}
	
	/**
	 * Keeps the prototype's class and name rather than the instance; each click prompts for a
	 * title and creates a new plugin through the class's no-argument constructor.
	 */
	private class newMenuItemListener implements ActionListener {
		private Class pluginClass=null;
		private String pluginName=null;
		
		public newMenuItemListener(Plugin plugin) {
			pluginName=plugin.getName();
			pluginClass=plugin.getClass();
		}
		
		public void actionPerformed(ActionEvent e) {
			String name=JOptionPane.showInputDialog(			        
			        MainFrame.this,
			        "new "+pluginName,
			        pluginName.toLowerCase()+" "+(++pluginCount));
			
			// Cancel returns null and an empty entry returns "", and both abort without creating a
			// frame.
			if (name==null || name.equals("")) return;
			
			try {
				Plugin plugin=(Plugin)pluginClass.newInstance();
				plugin.setTitle(name);
				PluginInternalFrame pif = new PluginInternalFrame(
						plugin, plugin.createFrameTitle());
				
				MainFrame.this.addPluginInternalFrame(pif);
				
				// Only ViewPlugin instances are rendered immediately.
				if (plugin instanceof ViewPlugin) {
					((ViewPlugin)plugin).render();
				}
			}
			catch (Exception f) {
				System.out.println("Instantiation error"+f.getMessage());
				f.printStackTrace();
			} 
		}
	}
	
	/**
	 * Binds one Options menu item to a frame and a dialog name.
	 */
	private class optionsMenuItemListener implements ActionListener{
		private PluginInternalFrame plugin=null;
		private String dialogName=null;
		
		public optionsMenuItemListener(PluginInternalFrame plugin, String dialogName) {
			this.plugin=plugin;
			this.dialogName=dialogName;
		}
		
		public void actionPerformed(ActionEvent e) {
			JDialog d=plugin.getDialog(dialogName);
			// A name the frame has no dialog for is ignored.
			if (d!=null) {
				d.setVisible(true);
			}
		}	
	}
}
