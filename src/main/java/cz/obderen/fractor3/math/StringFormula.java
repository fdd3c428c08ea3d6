package cz.obderen.fractor3.math;

import cz.obderen.fractor3.math.operations.Abs;
import cz.obderen.fractor3.math.operations.Addition;
import cz.obderen.fractor3.math.operations.Arg;
import cz.obderen.fractor3.math.operations.ArrayValue;
import cz.obderen.fractor3.math.operations.BinaryExpression;
import cz.obderen.fractor3.math.operations.Constant;
import cz.obderen.fractor3.math.operations.Cos;
import cz.obderen.fractor3.math.operations.Division;
import cz.obderen.fractor3.math.operations.Exp;
import cz.obderen.fractor3.math.operations.Flip;
import cz.obderen.fractor3.math.operations.Fold;
import cz.obderen.fractor3.math.operations.Im;
import cz.obderen.fractor3.math.operations.Log;
import cz.obderen.fractor3.math.operations.Multiplication;
import cz.obderen.fractor3.math.operations.Negation;
import cz.obderen.fractor3.math.operations.Power;
import cz.obderen.fractor3.math.operations.Re;
import cz.obderen.fractor3.math.operations.Signum;
import cz.obderen.fractor3.math.operations.Sin;
import cz.obderen.fractor3.math.operations.Subtraction;
import cz.obderen.fractor3.math.operations.Tan;
import cz.obderen.fractor3.math.operations.UnaryExpression;
import cz.obderen.fractor3.misc.Duplicable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * String formula evaluator.
 */
public class StringFormula implements Serializable, Duplicable {

	private static final long serialVersionUID = 42l;

	private String
		formula;

	private transient ComplexExpression
		expr;

	// names of constants
	private String[]
		constantNames = null;

	// values of constants
	private Complex[]
		constants = null;

	// names of variables
	private String[]
		variableNames = null;

	// values of variables
	private Complex[]
		variables = null;


	private transient ArrayValueProvider
		constantProvider, variableProvider;


	public StringFormula(String formula) {

		this(formula, null, null);
	}

	public StringFormula(String formula, String[] variableNames) {

		this(formula, variableNames, null);
	}

	public StringFormula(String formula, String[] variableNames, String[] constantNames) {

		this.formula = formula;

		// set variable names
		if (variableNames != null) {

			// set reference
			this.variableNames = variableNames;

			// instantiate variables
			variables = new Complex[variableNames.length];
		}

		// set constant names, if set
		if (constantNames != null) {

			// set reference
			this.constantNames = constantNames;

			// instantiate constants
			constants = new Complex[constantNames.length];

			// initialize constants
			for (int i = 0; i < constantNames.length; i++) {
				constants[i] = new Complex();
			}
		}

		// analyze formula
		analyze();
	}

	/**
	 * Evaluates a formula that has no variables. It throws if variable names were supplied, even
	 * if they are unused in the formula.
	 */
	public final Complex getValue() {

		// when there are any variables..
		if (variables != null && variables.length > 0) {
			throw new UnsupportedOperationException("formula contains variables");
		}

		// evaluate and return value
		return expr.result();
	}

	/**
	 * The caller's array is kept by reference and indexed in the order of the variable names. It
	 * needs at least as many entries as the formula's highest variable index.
	 */
	public final Complex getValue(Complex... variables) {

		// set variables
		this.variables = variables;

		// evaluate and return value
		return expr.result();
	}

	/**
	 *
	 * @return The formula string
	 */
	public String getFormula() {
		return formula;
	}

	/**
	 * The stored Complex is updated in place, so the parsed tree sees the new value.
	 */
	public final void setConstant(String name, Complex value) {
		int index = findConstant(name);
		if (index > -1) {
			constants[index].set(value);
		} else {
			throw new IllegalArgumentException("undefined constant: " + name);
		}
	}

	/**
	 * Throws NullPointerException if constantNames is null, but analyze() always sets it.
	 */
	private final int findConstant(String name) {
		for (int i = 0; i < constantNames.length; i++) {
			if (constantNames[i].equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Deserialization hook.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {

		// deserialize
		in.defaultReadObject();

		// normal analysis of the formula
		analyze();
	}

	@Override
	public Object duplicate() {
		StringFormula copy = new StringFormula(formula, variableNames, constantNames);
		for (int i = 0; i < constants.length; i++) {
			copy.constants[i].set(constants[i]);
		}
		return copy;
	}

	@Override
	public boolean equals(Object obj) {

		// class check
		if (!(obj instanceof StringFormula)) {
			return false;
		}

		// cast
		StringFormula f = (StringFormula) obj;

		// compare formula text
		if (!f.formula.equals(formula)) {
			return false;
		}

		// check constants count
		if (f.constants.length != constants.length) {
			return false;
		}

		// compare constants - names and values
		for (int i = 0; i < constants.length; i++) {
			if (!f.constants[i].equals(constants[i]) || !f.constantNames[i].equals(constantNames[i])) {
				return false;
			}
		}

		return true;
	}

	@Override
	public int hashCode() {
		return formula.hashCode();
	}

	public String debugString() {
		return "------------------------------------------"
			+ getTreeString(0, expr) + "\n"
			+ "------------------------------------------";
	}

	/**
	 * Renders the tree with four spaces of indent per level. Leaves show their toString() in
	 * parentheses.
	 */
	private String getTreeString(int level, ComplexExpression expr) {

		String
			ret = "\n";


		for (int i = 0; i < level; i++) {
			ret += "    ";
		}

		ret += "-";

		ret += expr.getClass().getSimpleName();

		if (expr instanceof UnaryExpression) {

			ret += getTreeString(level + 1, ((UnaryExpression)expr).getOperand());

		} else if (expr instanceof BinaryExpression) {

			BinaryExpression
				e = (BinaryExpression) expr;

			ret += getTreeString(level + 1, e.getLeftOperand());

			ret += getTreeString(level + 1, e.getRightOperand());

		} else {
			ret += "(" + expr.toString() + ")";
		}
		
		return ret;
	}

	private void analyze() {

		// special character check
		if (formula.contains("$")) {
			throw new IllegalArgumentException("illegal use of reserved symbol: $");
		}

		// create constant value provider
		constantProvider = new ArrayValueProvider() {
			@Override
			public Complex get(int index) {
				return constants[index];
			}
		};

		// create variable value provider
		variableProvider = new ArrayValueProvider() {
			@Override
			public Complex get(int index) {
				return variables[index];
			}
		};

		// With no constant names given, every name that is neither a number nor a variable becomes
		// a constant. Each gets a default Complex value, in order of first appearance.
		if (constantNames == null) {

			ArrayList<String>
				newConstants = new ArrayList<String>();

			expr = createExpression(formula, new ArrayList<ComplexExpression>(), newConstants);

			// set constant names
			constantNames = new String[newConstants.size()];
			constants = new Complex[newConstants.size()];
			for (int i = 0; i < constants.length; i++) {
				constantNames[i] = newConstants.get(i);
				constants[i] = new Complex();
			}

		} else {

			expr = createExpression(formula, new ArrayList<ComplexExpression>(), null);
		}
	}

	/**
	 * Returns the index of the ')' that closes the '(' at leftIndex, or -1 if none closes it.
	 * Scanning from leftIndex + 1 with leftCount starting at 1 means nested pairs are skipped: in
	 * "(a*(b+c))" the match for index 0 is index 8.
	 */
	private static final int findRightParenthesis(StringBuffer s, int leftIndex) {

		int
			leftCount = 1,
			rightCount = 0;

		// count parenthesis count, starting from left index
		for (int i = leftIndex + 1; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '(') {
				leftCount++;
			} else if (c == ')') {
				rightCount++;
				if (leftCount == rightCount) {
					return i;
				}
			}
		}

		// no matching right parenthesis found
		return -1;
	}

	/**
	 * Recursively parses the formula string into an expression tree. Parenthesized parts are
	 * replaced by "$n" references into subExpr; unknown names are collected into newConstants
	 * when it is not null.
	 */
	private ComplexExpression createExpression(String str, ArrayList<ComplexExpression> subExpr, ArrayList<String> newConstants) {

		StringBuffer
			s = new StringBuffer(str.trim());

		int
			index = s.indexOf("(");

		if (index > -1) {

			int
				index2 = s.indexOf(")");

			// kontrola, aby tam nebyla prava zavorka pred levou! (napr.: sin)s+(
			if (index2 < index) {
				throw new IllegalArgumentException("illegal parenthesis order");
			}

			// hledame odpovidajici pravou zavorku..
			index2 = findRightParenthesis(s, index);
			if (index2 == -1) {
				throw new IllegalArgumentException("missing right parenthesis");
			}

			ComplexExpression
				exp = null;

			exp = createExpression(s.substring(index + 1, index2), subExpr, newConstants);

			// The parenthesized text is replaced by "$n", where n is this sub-expression's
			// position in subExpr, and the shorter string is parsed again. For "sin(z)+1" the
			// first pass yields "sin$0+1", and "$0" resolves back to the tree for "z".
			s.replace(index, index2 + 1, "$" + subExpr.size());

			subExpr.add(exp);

			return createExpression(s.toString(), subExpr, newConstants);
		}

		// Operators are searched from lowest to highest binding (+, -, /, *, ^). The string is split
		// at the last "-" and "/" and at the first of the others, and a "/" with a "*" after it is
		// left to the "*", so "a-b-c" and "a/b*c" are read from the left. The operator found
		// becomes the root, so it is evaluated last: "a+b*c" gives Addition(a, Multiplication(b, c)).
		index = s.indexOf("+");

		if (index > -1) {
			ComplexExpression
				left, right;

			left = createExpression(s.substring(0, index), subExpr, newConstants);
			right = createExpression(s.substring(index + 1, s.length()), subExpr, newConstants);

			return new Addition(left, right);
		}

		index = s.lastIndexOf("-");
		// a minus right after another minus is a sign: "a - -b" is a - (-b)
		while (index > 0 && s.substring(0, index).trim().endsWith("-")) {
			index = s.lastIndexOf("-", index - 1);
		}

		// dulezity rozdil, kdyz je pomlcka na zacatku, tka ihned pouzijeme negaci.. (napr. -0.5+5)
		if (index > 0) {
			ComplexExpression
				left, right;

			left = createExpression(s.substring(0, index), subExpr, newConstants);
			right = createExpression(s.substring(index + 1, s.length()), subExpr, newConstants);

			return new Subtraction(left, right);
		}

		index = s.lastIndexOf("/");

		if (index > -1 && index > s.lastIndexOf("*")) {
			ComplexExpression
				left, right;

			left = createExpression(s.substring(0, index), subExpr, newConstants);
			right = createExpression(s.substring(index + 1, s.length()), subExpr, newConstants);

			return new Division(left, right);
		}

		index = s.indexOf("*");

		if (index > -1) {
			ComplexExpression
				left, right;

			left = createExpression(s.substring(0, index), subExpr, newConstants);
			right = createExpression(s.substring(index + 1, s.length()), subExpr, newConstants);

			return new Multiplication(left, right);
		}

		index = s.indexOf("^");

		if (index > -1) {
			ComplexExpression
				left, right;

			left = createExpression(s.substring(0, index), subExpr, newConstants);
			right = createExpression(s.substring(index + 1, s.length()), subExpr, newConstants);

			return new Power(left, right);
		}

		// Only a leading '-' can reach this point, because any later '-' was already taken as a
		// subtraction or as the sign of its right side.
		index = s.indexOf("-");

		if (index > -1) {
			return new Negation(createExpression(s.substring(index + 1, s.length()), subExpr, newConstants));
		}

		////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// FUNCTIONS
		////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		index = s.indexOf("re");

		if (index > -1) {
			return new Re(createExpression(s.substring(index + 2, s.length()), subExpr, newConstants));
		}

		index = s.indexOf("im");

		if (index > -1) {
			return new Im(createExpression(s.substring(index + 2, s.length()), subExpr, newConstants));
		}

		index = s.indexOf("flip");

		if (index > -1) {
			return new Flip(createExpression(s.substring(index + 4, s.length()), subExpr, newConstants));
		}

		index = s.indexOf("fold");

		if (index > -1) {
			return new Fold(createExpression(s.substring(index + 4, s.length()), subExpr, newConstants));
		}

		index = s.indexOf("sign");

		if (index > -1) {
			return new Signum(createExpression(s.substring(index + 4, s.length()), subExpr, newConstants));
		}

		index = s.indexOf("abs");

		if (index > -1) {
			return new Abs(createExpression(s.substring(index + 3, s.length()), subExpr, newConstants));
		}

		index = s.indexOf("arg");

		if (index > -1) {
			return new Arg(createExpression(s.substring(index + 3, s.length()), subExpr, newConstants));
		}

		index = s.indexOf("sin");

		if (index > -1) {
			return new Sin(createExpression(s.substring(index + 3, s.length()), subExpr, newConstants));
		}

		index = s.indexOf("cos");

		if (index > -1) {
			return new Cos(createExpression(s.substring(index + 3, s.length()), subExpr, newConstants));
		}

		index = s.indexOf("tan");

		if (index > -1) {
			return new Tan(createExpression(s.substring(index + 3, s.length()), subExpr, newConstants));
		}

		index = s.indexOf("log");

		if (index > -1) {
			return new Log(createExpression(s.substring(index + 3, s.length()), subExpr, newConstants));
		}

		index = s.indexOf("exp");

		if (index > -1) {
			return new Exp(createExpression(s.substring(index + 3, s.length()), subExpr, newConstants));
		}

		////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		// EOF FUNCTIONS
		////////////////////////////////////////////////////////////////////////////////////////////////////////////////

		// sub-expression reference
		index = s.indexOf("$");

		// The digits after '$' select the sub-expression. A '$' without digits, or with an index
		// outside subExpr, fails to parse or look up, and that failure is reported as misuse of
		// the reserved symbol.
		if (index > -1) {
			int
				end = index + 1;
			while (end < s.length() && Character.isDigit(s.charAt(end))) {
				end++;
			}
			String
				numString = s.substring(index + 1, end);
			try {
				int
					subExprIndex = Integer.parseInt(numString);

				// vratme subexpr
				return subExpr.get(subExprIndex);
			} catch (Exception e) {
				throw new IllegalArgumentException("illegal use of reserved symbol: $");
			}
		}


		// variables
		if (variableNames != null) {
			for (int i = 0; i < variableNames.length; i++) {
				if (s.toString().equals(variableNames[i])) {
					return new ArrayVariable(i, variableNames[i]);
				}
			}
		}

		// When constant names were supplied, only those names are accepted. When they were not,
		// names are looked up by exact match in the list collected so far, so a repeated name
		// reuses the same index.
		if (newConstants == null) {

			// constants
			for (int i = 0; i < constantNames.length; i++) {
				if (s.toString().equals(constantNames[i])) {
					return new ArrayConstant(i, constantNames[i]);
				}
			}

		} else {

			// constants
			index = newConstants.indexOf(s.toString()); // jen tak to vyfiltrujme
			if (index > -1) {
				return new ArrayConstant(index, s.toString());
			}
		}

		// numeric literal, otherwise a new named constant
		try {

			Complex
				c = Complex.parseComplex(s.toString());

			return new Constant(c);

		} catch (Exception e) {

			if (newConstants != null) {
				String
					name = s.toString().trim();

				newConstants.add(name);

				return new ArrayConstant(newConstants.size() - 1, name);
			}

			throw new IllegalArgumentException("invalid input string: '" + s + "'");
		}
	}

	private class ArrayConstant extends ArrayValue {

		private ArrayConstant(int index, String name) {
			super(index, name);
		}

		@Override
		public Complex result() {

			// set the constant value
			value.set(constants[index]);

			// return
			return value;
		}
	}

	private class ArrayVariable extends ArrayValue {

		private ArrayVariable(int index, String name) {
			super(index, name);
		}

		@Override
		public Complex result() {

			// set the variable value
			value.set(variables[index]);

			// return
			return value;
		}
	}
}
