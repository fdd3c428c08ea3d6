/*
 * Builds a fractal at run time from an XML file by parsing it, deriving a control panel and named
 * constants from its parameters element, and compiling the loop and optional init expressions of
 * its fractal element. Iteration runs the init formula once, then the loop formula under an
 * escape, convergence or divergence stop rule taken from the bailout attribute. Constant values
 * reach the formulas through setParameter. newInstance builds an XMLFractal from the stored path
 * rather than an instance of this class.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.DefaultFractalController;
import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.FractalFormula;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.gui.controls.Control;
import cz.obderen.fractor3.gui.controls.FractalControlPanel;
import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.xml.ParamFileAnalyzer;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XMLFractalOld
 */
public class XMLFractalOld extends BasicFractal {

	/**
	 * escape ends when |z|^2 reaches the bailout; conv ends when a step moves z by at most the
	 * bailout; div ends when a step moves it by at least the bailout.
	 */
	private final static int BAILOUT_ESCAPE = 0;
	private final static int BAILOUT_CONV = 1;
	private final static int BAILOUT_DIV = 2;

	private static final long serialVersionUID = 42L;

	private FractalFormula formula;
	private FractalFormula initFormula;

	/**
	 * Constant name to value. Values must be Complex, since updateFormulaParameters casts them.
	 */
	private HashMap<String, Object> parameters = new HashMap<String, Object>();

	private int bailoutType;
	private double zx2;
	private double zy2;
	private Complex zOld = new Complex();
	
	/**
	 * Change in z over the latest step (old minus new), used by the conv and div tests.
	 */
	private double difRe;
	private double difIm;
	private String name;
	private String path;
	/**
	 * Created by the constructor and returned unchanged by createController; transient, so it is
	 * not serialized.
	 */
	private transient FractalController controller;
	
	/**
	 * Constructor.
	 * 
	 * @param path
	 */
	public XMLFractalOld(String path) throws Exception {

		this.path = path;
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Turning off external general and parameter entities keeps parsing from loading or
		// expanding content outside the given file.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setExpandEntityReferences(false);
		Document doc = factory.newDocumentBuilder()
				.parse(path);
		
		/* analyze parameters and create control panel */
		ParamFileAnalyzer analyzer = new ParamFileAnalyzer(doc.getElementsByTagName("parameters").item(0));
		FractalControlPanel controlPanel = new FractalControlPanel();
		analyzer.fill(controlPanel);
		
		Collection<Control> controls = controlPanel.getControls();

		/* get constants */
		LinkedList<String> constants = new LinkedList<String>();
		// Controls with non-reserved names become constants holding their initial values; the
		// others belong to the base class.
		for (Control control : controls) {
			String name = control.getVariableName();
			if (isLegalName(name)) {
				parameters.put(name, control.getValue());
				constants.add(name);
			}
		}

		/* we're done here */
		controller = new DefaultFractalController(this, controlPanel,
				analyzer.getMSetViewDefaults(), analyzer.getJSetViewDefaults());

		/* OK, now let's 'compile' our fractal */
		analyzeDefinition(doc.getElementsByTagName("fractal").item(0),
				constants.toArray(new String[constants.size()]));
	}
	
	@Override
	protected IterationResults processMSet(Complex c, Complex[] orbitArray) {
		return iterate(getZ(), c, orbitArray);
	}
	
	@Override
	protected IterationResults processJSet(Complex z, Complex[] orbitArray) {
		return iterate(z, getC(), orbitArray);
	}
	
	@Override
	public FractalController createController() {
		return controller;
	}

	@Override
	public boolean isConvergent() {
		return (bailoutType != BAILOUT_CONV);
	}
	
	@Override
	public String getName() {
		return name;
	}

	/**
	 * Checks if a paramater or constant has a legal name. Those should be
	 * avoided: "z", "c", "bailout", "maxiter"
	 * 
	 * @param name
	 * @return
	 */
	private final static boolean isLegalName(String name) {

		// z, c, bailout and maxiter are reserved; parameter access under these names goes to the
		// base class.
		return !(name.equals("z") || name.equals("c")
				|| name.equals("bailout") || name.equals("maxiter"));
	}

	@Override
	public XMLFractal newInstance() {

		try {
			// Parses the same path again into an XMLFractal. On any exception it prints the trace
			// and returns null.
			return new XMLFractal(path);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Copies the parameter values into the formulas as constants.
	 */
	private final void updateFormulaParameters() {

		// Requires the loop formula to exist; the init formula gets the constants only when one
		// was compiled.
		for (String name : parameters.keySet()) {
			formula.setConstant(name, (Complex) parameters.get(name));
			if (initFormula != null) {
				initFormula.setConstant(name, (Complex) parameters.get(name));
			}
		}
	}

	@Override
	public Object getParameter(String name) throws Exception {
		
		if (isLegalName(name)) {
			return parameters.get(name);
		}
		
		/* super */
		return super.getParameter(name);
	}

	@Override
	public void setParameter(String name, Object value) throws Exception {
	
		if (isLegalName(name)) {
			// Any set, of a constant or a base parameter, re-sends all constants to the formulas.
			parameters.put(name, value);
		} else {
			super.setParameter(name, value);
		}
		
		updateFormulaParameters();
	}

	/**
	 * Analyzes definitions
	 * 
	 * @param definition
	 * @param constants
	 */
	private void analyzeDefinition(Node definition, String[] constants) {

		String form = null;
		String initForm = null;

		NodeList nodes = definition.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);

			// Scans only direct children. A later loop or init replaces an earlier one, and each
			// needs a first child carrying the expression text.
			if (n.getNodeName().equals("loop")) {

				form = n.getFirstChild().getNodeValue();

			} else if (n.getNodeName().equals("init")) {

				initForm = n.getFirstChild().getNodeValue();

			}
		}

		NamedNodeMap attribs = definition.getAttributes();
		String bType = attribs.getNamedItem("bailout").getNodeValue();
		String name = attribs.getNamedItem("name").getNodeValue();

		// Values other than escape, conv and div leave bailoutType at 0, which selects the escape
		// rule.
		if (bType.equals("escape")) {
			bailoutType = BAILOUT_ESCAPE;
		} else if (bType.equals("conv")) {
			bailoutType = BAILOUT_CONV;
		} else if (bType.equals("div")) {
			bailoutType = BAILOUT_DIV;
		}

		this.name = name;
		
		if (form != null) {
			formula = new FractalFormula(form, constants);
		}
		if (initForm != null) {
			initFormula = new FractalFormula(initForm, constants);
		}
	}

	private IterationResults iterate(Complex z, Complex c, Complex[] orbitArray) {
		double zx2 = 0.0;
		double zy2 = 0.0;

		int iter = 0;
		int maxiter = super.getMaxIterations();
		double bailout = super.getBailout();
		
		// Runs once per call, so the init expression only shapes the starting z.
		if (initFormula != null) {
			z.set(initFormula.getValue(z, c));
		}
		
		// The escape test reads the magnitude from before the step, allowing one step past the
		// radius.
		if (bailoutType == BAILOUT_ESCAPE) {

			do {
				zx2 = z.re * z.re;
				zy2 = z.im * z.im;

				z.set(formula.getValue(z, c));
				
				orbitArray[iter].re = z.re;
				orbitArray[iter].im = z.im;
			} while (++iter < maxiter && zx2 + zy2 < bailout);
		} else {
			
			// With div and bailout 10, the loop keeps going while each step is shorter than 10 and
			// stops at the first step of length 10 or more.
			do {
				difRe = z.re;
				difIm = z.im;

				z.set(formula.getValue(z, c));
				
				/* difference between the previous and the new value */
				difRe -= z.re;
				difIm -= z.im;
				orbitArray[iter].re = z.re;
				orbitArray[iter].im = z.im;
				
			} while (++iter < maxiter
					&& ((bailoutType == BAILOUT_CONV)
					&& (Math.sqrt(difRe * difRe + difIm * difIm) > bailout)
					|| (bailoutType == BAILOUT_DIV)
					&& (Math.sqrt(difRe * difRe + difIm * difIm) < bailout)));
		}
		// True when the counter hit maxiter, whether or not the stop test was also met on the
		// final step.
		return createResults(iter, iter == maxiter);
	}
}
