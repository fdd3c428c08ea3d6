/*
 * Checks user-made content. One test loads a fractal defined in XML inside a folder through
 * XMLFractalLoader and renders it with a CPUFractalPlugin. The others check programs in the
 * SourceParser language: the variable types and compiled text it produces, and the errors it
 * raises for bad programs. The XML test writes into a JUnit temporary folder, while the parser
 * tests work on strings alone.
 */
package cz.obderen.fractor3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cz.obderen.fractor3.compiler.SourceParser;
import cz.obderen.fractor3.compiler.TestProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;
import cz.obderen.fractor3.fractal.CPUFractalPlugin;
import cz.obderen.fractor3.fractal.fractals.XMLFractal;
import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.xml.XMLFractalLoader;

import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;

import javax.swing.JButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UserContentTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A definition.xml in a subfolder becomes a fractal that renders with its own constant. */
	@Test(timeout = 60000)
	public void xmlFractalFromAFolderRenders() throws Exception {
		File dir = folder.newFolder("Squares");
		// This second subfolder has no definition.xml; the loader must still yield exactly one
		// fractal, so such a folder is skipped.
		folder.newFolder("empty");
		FileWriter w = new FileWriter(new File(dir, "definition.xml"));
		// With a = 1 the loop z^2 + a*c is the Mandelbrot step, and viewDefaults moves the real
		// part of the centre to -0.5.
		w.write("<definition><parameters>"
			+ "<param name=\"z\" type=\"complexInput\" value=\"0\" set=\"m\"/>"
			+ "<param name=\"c\" type=\"complexInput\" value=\"0\" set=\"j\"/>"
			+ "<param name=\"a\" type=\"complexInput\" value=\"1\"/>"
			+ "<param name=\"bailout\" type=\"textField\" value=\"4\"/>"
			+ "<viewDefaults set=\"both\"><default name=\"re\" value=\"-0.5\"/></viewDefaults>"
			+ "</parameters><fractal name=\"Squares\" bailout=\"escape\">"
			+ "<init>z</init><loop>z^2 + a*c</loop></fractal></definition>");
		w.close();

		Iterator<XMLFractal> it = new XMLFractalLoader(folder.getRoot().getPath()).iterator();
		assertTrue(it.hasNext());
		XMLFractal fractal = it.next();
		assertTrue(!it.hasNext());
		// A folder that does not exist gives an empty iterator rather than an exception.
		assertFalse(new XMLFractalLoader(new File(folder.getRoot(), "missing").getPath()).iterator().hasNext());
		assertEquals("Squares", fractal.getName());

		GuiTestSupport.mainFrame();
		CPUFractalPlugin plugin = new CPUFractalPlugin();
		plugin.setFractal(fractal);
		// Redraw is what renders the fractal just set on the plugin.
		GuiTestSupport.press(plugin.getControlPanel(), JButton.class, "Redraw");
		GuiTestSupport.waitForRender(plugin.getFractalViewModel());
		// Rendering leaves a at its XML value of 1, and the centre's real part comes from
		// viewDefaults.
		assertEquals(new Complex(1, 0), fractal.getParameter("a"));
		assertEquals(-0.5, plugin.getFractalViewModel().getFractalModelParameters().getCenter()[0], 0);
		// the picture is the Mandelbrot set: inside at the centre, outside in the corner
		assertTrue(plugin.getImage().getRGB(0, 0) != plugin.getImage().getRGB(160, 120));
	}

	@Test
	public void sourceParserCompilesAProgram() throws Exception {
		SourceParser parser = new SourceParser(
			"int n; float x; complex z; n = 2 + 3; x = n * 1.5; if (x < 3) z = sin(z) * 2; else n = 0; endif");
		// The int, float and complex declarations map to INTEGER, FLOAT and COMPLEX.
		assertEquals(Expression.Type.INTEGER, parser.getVariableTypes().get("n"));
		assertEquals(Expression.Type.FLOAT, parser.getVariableTypes().get("x"));
		assertEquals(Expression.Type.COMPLEX, parser.getVariableTypes().get("z"));
		assertTrue(parser.debugString().contains("-IfExpression"));
		// Through TestProvider, declarations come out in upper case, "*" is printed without spaces
		// while "+" and "<" keep theirs, and if and else become braced blocks closed by "};".
		assertEquals("INTEGER n;\nFLOAT x;\nCOMPLEX z;\nn = 2 + 3;\nx = n*1.5;\n"
			+ "if(x < 3){\nz = sin(z)*2;\n}\nelse{\nn = 0;\n};\n",
			parser.getSyntaxTree().compile(new TestProvider()));

		// "-" and "/" chains are read from the left, comparisons bind looser than sums, and an
		// else belongs to its own if
		String declarations = "int n; int q; bool b; ";
		// The debug trees must match with and without parentheses, so 8 - 4 - 2 groups as (8 - 4)
		// - 2 = 2, not 8 - (4 - 2) = 6, and 16 / 4 / 2 gives 2, not 8.
		assertEquals(new SourceParser(declarations + "n = (8 - 4) - 2; q = (16 / 4) / 2; b = (n + 1) < 4;").debugString(),
			new SourceParser(declarations + "n = 8 - 4 - 2; q = 16 / 4 / 2; b = n + 1 < 4;").debugString());
		// The inner if takes "else q = 1" up to the first endif, which leaves "else q = 2" to the
		// outer if.
		assertEquals("INTEGER n;\nINTEGER q;\nBOOL b;\nif(n < 3){\nif(n > 5){\nq = 0;\n}\nelse{\nq = 1;\n};\n}\nelse{\nq = 2;\n};\n",
			new SourceParser(declarations + "if (n < 3) if (n > 5) q = 0; else q = 1; endif else q = 2; endif")
				.getSyntaxTree().compile(new TestProvider()));
	}

	@Test
	public void sourceParserRejectsBadTypes() {
		// Each pair holds a program and a piece of text that the parser's error message must
		// contain.
		String[][] cases = {
			{"bool b; int n; n = n + b;", "illegal input type: bool in expression plus"},
			{"int n; float x; n = x;", "only integer expressions can be assigned to integer variable"},
			{"complex z; bool b; b = z < 1;", "illegal input type: complex"},
			{"int n; ;", "empty statement"},
		};
		for (String[] c : cases) {
			// fail throws an AssertionError, which is an Error rather than an Exception, so the
			// catch below cannot swallow it; only exceptions from the constructor reach the
			// message check.
			try {
				new SourceParser(c[0]);
				fail("accepted: " + c[0]);
			} catch (Exception e) {
				assertTrue(e.getMessage(), e.getMessage().contains(c[1]));
			}
		}
	}
}
