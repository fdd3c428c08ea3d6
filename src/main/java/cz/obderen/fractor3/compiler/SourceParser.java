/*
 * Parses a small statement language into an Expression tree. The source is cut at each ';' into an
 * ExpressionSequence, with if ... elseif ... else ... endif blocks taken whole and parsed
 * recursively. Each statement is tried against binary operators in precedence order, then unary
 * keywords, then literals, declarations and finally a bare variable name. Parenthesized groups are
 * parsed first and replaced in the text by $n placeholders indexing subExpressions, and
 * declarations fill varTypes, which the constructor passes to updateReturnType after the tree is
 * complete.
 */
package cz.obderen.fractor3.compiler;

import cz.obderen.fractor3.compiler.expressions.AbsExpression;
import cz.obderen.fractor3.compiler.expressions.AdditionExpression;
import cz.obderen.fractor3.compiler.expressions.ArgExpression;
import cz.obderen.fractor3.compiler.expressions.AssignmentExpression;
import cz.obderen.fractor3.compiler.expressions.ConstantExpression;
import cz.obderen.fractor3.compiler.expressions.CosExpression;
import cz.obderen.fractor3.compiler.expressions.DeclarationExpression;
import cz.obderen.fractor3.compiler.expressions.DivisionExpression;
import cz.obderen.fractor3.compiler.expressions.EqualsExpression;
import cz.obderen.fractor3.compiler.expressions.ExpExpression;
import cz.obderen.fractor3.compiler.expressions.ExpressionSequence;
import cz.obderen.fractor3.compiler.expressions.FlipExpression;
import cz.obderen.fractor3.compiler.expressions.FoldExpression;
import cz.obderen.fractor3.compiler.expressions.GreaterExpression;
import cz.obderen.fractor3.compiler.expressions.GreaterOrEqualsExpression;
import cz.obderen.fractor3.compiler.expressions.IfExpression;
import cz.obderen.fractor3.compiler.expressions.ImExpression;
import cz.obderen.fractor3.compiler.expressions.LessExpression;
import cz.obderen.fractor3.compiler.expressions.LessOrEqualsExpression;
import cz.obderen.fractor3.compiler.expressions.LogExpression;
import cz.obderen.fractor3.compiler.expressions.MultiplicationExpression;
import cz.obderen.fractor3.compiler.expressions.NotEqualsExpression;
import cz.obderen.fractor3.compiler.expressions.PowerExpression;
import cz.obderen.fractor3.compiler.expressions.ReExpression;
import cz.obderen.fractor3.compiler.expressions.SignumExpression;
import cz.obderen.fractor3.compiler.expressions.SinExpression;
import cz.obderen.fractor3.compiler.expressions.SubtractionExpression;
import cz.obderen.fractor3.compiler.expressions.TanExpression;
import cz.obderen.fractor3.compiler.expressions.VariableExpression;
import cz.obderen.fractor3.compiler.expressions.abstr.BinaryExpression;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;
import cz.obderen.fractor3.compiler.expressions.abstr.UnaryExpression;
import cz.obderen.fractor3.math.Complex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A very basic parser for a few hand written arithmetic expressions. It
 * neglects many exceptional situations such as input errors, incorrect
 * arguments etc.
 */
public class SourceParser {

    private Expression syntaxTree;

    public SourceParser(String source) throws Exception {
	// Field initializers further down run before this body, so varTypes and subExpressions already
	// exist; parsing fills varTypes before the return types are updated.
	syntaxTree = parseExpressionSequence(source);
	syntaxTree.updateReturnType(varTypes);
    }

    public Map<String, Expression.Type> getVariableTypes() {
	return varTypes;
    }

    public Expression getSyntaxTree() {
	return syntaxTree;
    }

    public String debugString() {
	return "------------------------------------------" + getTreeString(0, syntaxTree) + "\n"
		+ "------------------------------------------";
    }

    /**
     * Puts one node per line, indented four spaces per level and prefixed with '-' and the class
     * name; unary, binary and sequence nodes recurse into their children, while any other node is
     * a leaf showing its getName() in parentheses.
     */
    private String getTreeString(int level, Expression expr) {
	String ret = "\n";
	for (int i = 0; i < level; i++) {
	    ret += "    ";
	}
	ret += "-";
	ret += expr.getClass().getSimpleName();
	if (expr instanceof UnaryExpression) {
	    ret += getTreeString(level + 1, ((UnaryExpression) expr).getOperand());
	} else if (expr instanceof BinaryExpression) {
	    BinaryExpression e = (BinaryExpression) expr;
	    ret += getTreeString(level + 1, e.getLeftOperand());
	    ret += getTreeString(level + 1, e.getRightOperand());
	} else if (expr instanceof ExpressionSequence) {
	    for (Expression exp : ((ExpressionSequence) expr)) {
		ret += getTreeString(level + 1, exp);
	    }
	} else {
	    ret += "(" + expr.getName() + ")";
	}

	return ret;
    }

    private String delimiter = ";";

    /**
     * Filled by parseDeclaration; declaring a name twice keeps only the later type.
     */
    private Map<String, Expression.Type> varTypes = new HashMap<String, Expression.Type>();

    /**
     * Index-aligned with variableReturnTypes; parseDeclaration checks the keywords in this order
     * and takes the first one found anywhere in the statement.
     */
    private static String[] variableTypes = new String[] { "bool", "int", "float", "complex" };

    private static Expression.Type[] variableReturnTypes = new Expression.Type[] { Expression.Type.BOOL,
	    Expression.Type.INTEGER, Expression.Type.FLOAT, Expression.Type.COMPLEX };

    /**
     * Order is precedence: the first operator found splits the expression, so "=" binds loosest
     * and comparisons are tried before arithmetic. Two-character comparisons come before "<" and
     * ">" so those are not split in half.
     */
    private static String[] binaryOperators = new String[] { "=", "<=", ">=", "<", ">", "==", "!=", "+", "-", "/", "*",
	    "^" };

    /**
     * Only row 0 exists, so only "=" gets collisions: in "a==b" the '=' at 1 lies inside "==" at
     * 1..2, is skipped, and the later "==" entry splits the statement instead.
     */
    private static String[][] binaryOpCollisions = { { "<=", ">=", "==", "!=" } };

    /**
     * Prototype nodes with null operands, index-aligned with binaryOperators; they only serve
     * createNew to build real nodes, as unaryOpFactories do for unaryOperators.
     */
    private static BinaryExpression[] binaryOpFactories = new BinaryExpression[] {
	    new AssignmentExpression(null, null), new LessOrEqualsExpression(null, null),
	    new GreaterOrEqualsExpression(null, null), new LessExpression(null, null),
	    new GreaterExpression(null, null), new EqualsExpression(null, null), new NotEqualsExpression(null, null),
	    new AdditionExpression(null, null), new SubtractionExpression(null, null),
	    new DivisionExpression(null, null), new MultiplicationExpression(null, null),
	    new PowerExpression(null, null) };

    /**
     * Tried in this order once every binary operator has failed; the first keyword found anywhere
     * in the statement wins.
     */
    private static String[] unaryOperators = new String[] { "re", "im", "flip", "fold", "sign", "abs", "arg", "sin",
	    "cos", "tan", "log", "exp" };

    private static UnaryExpression[] unaryOpFactories = new UnaryExpression[] { new ReExpression(null),
	    new ImExpression(null), new FlipExpression(null), new FoldExpression(null), new SignumExpression(null),
	    new AbsExpression(null), new ArgExpression(null), new SinExpression(null), new CosExpression(null),
	    new TanExpression(null), new LogExpression(null), new ExpExpression(null) };

    /**
     * Parsed parenthesized groups addressed by the n of a $n placeholder; entries are never
     * removed, so each n stays unique for the parser's lifetime.
     */
    private ArrayList<Expression> subExpressions = new ArrayList<Expression>();

    private final ExpressionSequence parseExpressionSequence(String source) throws Exception {
	ExpressionSequence sequence = new ExpressionSequence();

	int index = -1;
	do {

	    int prevIndex = index + 1;

	    index = source.indexOf(delimiter, prevIndex);

	    int ifIndex = source.indexOf("if", prevIndex);
	    // An if starting before the next ';' takes the whole block up to its matching endif as one
	    // statement; when no ';' remains, index is -1 and this test fails.
	    if (ifIndex > -1 && ifIndex < index) {
		int endIndex = findRightDelimiter(source, ifIndex, "if", "endif", "elseif", "endif");
		if (endIndex == -1) {
		    throw new Exception("endif missing");
		} else {
		    // Parsing resumes after the five characters of endif, so the next ';' found after it
		    // ends the following statement.
		    sequence.addExpression(parseIf(source.substring(ifIndex + 2, endIndex)));
		    prevIndex = endIndex + 5;
		    index = source.indexOf(delimiter, prevIndex);
		}
	    }

	    // Only text followed by a ';' becomes a statement; whatever comes after the last ';' is
	    // not parsed.
	    if (index > -1) {
		String sub = source.substring(prevIndex, index);
		sequence.addExpression(parseExpression(sub));
	    }
	} while (index > -1);
	return sequence;
    }

    /**
     * Receives the text between an if and its endif, e.g. "(x>1) a=1; else b=2; " gives condition
     * "x>1", body " a=1; " and else body " b=2; "; only whitespace may precede the '('.
     */
    private final IfExpression parseIf(String source) throws Exception {
	int startIndex = 0;
	int leftParIndex = source.indexOf("(", startIndex);
	if (leftParIndex == -1) {
	    throw new Exception("missing left parenthesis in if statement");
	} else {
	    String prePar = source.substring(startIndex, leftParIndex).trim();
	    if (!prePar.equals("")) {
		throw new Exception("invalid if syntax");
	    }
	}
	int rightParIndex = findRightDelimiter(new StringBuffer(source), leftParIndex, '(', ')');
	if (rightParIndex == -1) {
	    throw new Exception("missing right parenthesis in if statement");
	}
	Expression condition = parseExpression(source.substring(leftParIndex + 1, rightParIndex));
	// The else of this if is the first one outside the nested if ... endif blocks of the body.
	int ownElse = source.indexOf("else", rightParIndex);
	int nestedIf = source.indexOf("if", rightParIndex);
	// Each nested block's endif is located and both searches restart past it; if a nested endif is
	// missing, the loop stops with the current candidate.
	while (nestedIf > -1 && nestedIf < ownElse) {
	    int nestedEnd = findRightDelimiter(source, nestedIf, "if", "endif", "elseif", "endif");
	    if (nestedEnd == -1) {
		break;
	    }
	    ownElse = source.indexOf("else", nestedEnd);
	    nestedIf = source.indexOf("if", nestedEnd + 5);
	}
	// startsWith returns false for a negative offset, so with no else at all elseIndex stays -1
	// and the plain-else test below also sees -1.
	int elseIndex = source.startsWith("elseif", ownElse) ? ownElse : -1;
	if (elseIndex > -1) {
	    ExpressionSequence body = parseExpressionSequence(source.substring(rightParIndex + 1, elseIndex));
	    // The text after the six characters of elseif is parsed as another if, so a chain becomes
	    // nested IfExpressions in successive else slots.
	    ExpressionSequence elseBody = parseIf(source.substring(elseIndex + 6, source.length()));
	    return new IfExpression(condition, body, elseBody);
	} else {
	    elseIndex = ownElse;
	    if (elseIndex > -1) {
		ExpressionSequence body = parseExpressionSequence(source.substring(rightParIndex + 1, elseIndex));
		ExpressionSequence elseBody = parseExpressionSequence(source.substring(elseIndex + 4, source.length()));
		return new IfExpression(condition, body, elseBody);
	    } else {
		ExpressionSequence body = parseExpressionSequence(source.substring(rightParIndex + 1, source.length()));
		return new IfExpression(condition, body);
	    }
	}
    }

    // Finds closing parenthesis
    private static final int findRightDelimiter(StringBuffer s, int leftIndex, char leftDelimiter, char rightDelimiter) {
	// Counts openers and closers after leftIndex and returns the closer that balances them: for
	// "(a*(b+c))" from 0 the inner '(' makes leftCount 2 and the ')' at 8 is the second closer, so
	// 8 is returned; -1 when unbalanced.
	int leftCount = 1;
	int rightCount = 0;
	for (int i = leftIndex + 1; i < s.length(); i++) {
	    char c = s.charAt(i);
	    if (c == leftDelimiter) {
		leftCount++;
	    } else if (c == rightDelimiter && leftCount == ++rightCount) {
		return i;
	    }
	}
	return -1;
    }

    /**
     * Same counting for multi-character delimiters. A collision string starting at a position sets
     * a flag that keeps the next opener match from counting, so the "if" inside "endif" or
     * "elseif" opens no new level. For "if(a) if(b) x=1; endif; endif" from 0, the nested if makes
     * leftCount 2, the first endif gives rightCount 1, and the second endif is returned.
     */
    private static final int findRightDelimiter(String s, int leftIndex, String leftDelimiter, String rightDelimiter,
	    String... collisions) {
	int leftCount = 1;
	int rightCount = 0;
	int start = leftIndex + leftDelimiter.length();
	boolean collision = false;
	for (int i = start; i < s.length(); i++) {
	    int leftBound = Math.min(i + leftDelimiter.length(), s.length());
	    int rightBound = Math.min(i + rightDelimiter.length(), s.length());

	    String leftAcc = s.substring(i, leftBound);
	    String rightAcc = s.substring(i, rightBound);

	    for (int a = 0; a < collisions.length; a++) {
		int colBound = Math.min(i + collisions[a].length(), s.length());
		String colAcc = s.substring(i, colBound);
		if (colAcc.equals(collisions[a])) {
		    collision = true;
		    break;
		}
	    }

	    if (leftAcc.equals(leftDelimiter)) {
		if (collision) {
		    collision = false;
		} else {
		    leftCount++;
		}
	    } else if (rightAcc.equals(rightDelimiter) && leftCount == ++rightCount) {
		return i;
	    }
	}
	System.out.println(leftCount + " " + rightCount);
	return -1;
    }

    /**
     * Splits at the first occurrence of the operator, or at the last one for "-", "/" and "*".
     * Returns null when absent, when that occurrence lies inside the first occurrence of a
     * colliding operator, or for a "/" with a "*" after it, letting a later operator handle it.
     */
    private final Expression parseBinaryExpression(StringBuffer source, String operator, BinaryExpression factory,
	    String[] collisions) throws Exception {
	boolean fromLeft = operator.equals("-") || operator.equals("/") || operator.equals("*");
	int index = fromLeft ? source.lastIndexOf(operator) : source.indexOf(operator);
	// For "a/b*c" the '*' at 3 lies after the '/' at 1, so null is returned and the later '*'
	// entry splits it as (a/b)*c; for "a*b/c" no '*' follows the '/', giving (a*b)/c.
	if (operator.equals("/") && source.lastIndexOf("*") > index) {
	    return null;
	}
	if (index > -1) {
	    if (collisions != null) {
		for (String col : collisions) {
		    int colIndex = source.indexOf(col);
		    int colLength = col.length();
		    if (colIndex > -1) {
			// Example: in "a<=b" the '=' at 2 lies inside "<=" at 1..2, so "=" yields null and
			// "<=" is tried next.
			if (index >= colIndex && index < colIndex + colLength) {
			    return null;
			}
		    }
		}
	    }
	    // Both sides are parsed recursively; "-", "/" and "*" chains split at the rightmost
	    // operator, so "a-b-c" becomes (a-b)-c.
	    Expression left = parseExpression(source.substring(0, index));
	    Expression right = parseExpression(source.substring(index + operator.length(), source.length()));
	    return factory.createNew(left, right);

	} else {
	    return null;
	}
    }

    private final Expression parseUnaryExpression(StringBuffer source, String operator, UnaryExpression factory)
	    throws Exception {
	// The operand is everything after the keyword. Since groups are replaced first, "sin(x)"
	// reaches here as e.g. "sin$0", and its operand is the placeholder "$0".
	int index = source.indexOf(operator);
	if (index > -1) {
	    return factory.createNew(parseExpression(source.substring(index + operator.length(), source.length())));
	} else {
	    return null;
	}
    }

    /**
     * Tries true/false, then a long, then a double, then Complex.parseComplex, so "2" becomes an
     * integer constant and "2.0" a floating one; null when none accepts the text.
     */
    private final Expression parseConstant(StringBuffer source) {
	String s = source.toString().trim();

	if (s.equals("true")) {
	    return new ConstantExpression(true);
	} else if (s.equals("false")) {
	    return new ConstantExpression(false);
	}

	try {
	    return new ConstantExpression(Long.parseLong(s));
	} catch (Exception f) {
	    try {
		return new ConstantExpression(Double.parseDouble(s));
	    } catch (Exception g) {
		try {
		    return new ConstantExpression(Complex.parseComplex(s));
		} catch (Exception h) {
		    return null;
		}
	    }
	}
    }

    /**
     * For "float x" the keyword is found at 0, the name starts one character past it and trims to
     * "x", and x is recorded as FLOAT.
     */
    private final Expression parseDeclaration(StringBuffer source) {
	for (int i = 0; i < variableTypes.length; i++) {
	    int index = source.indexOf(variableTypes[i]);
	    if (index > -1) {
		String name = source.substring(index + variableTypes[i].length() + 1).trim();
		Expression.Type type = variableReturnTypes[i];
		varTypes.put(name, type);
		return new DeclarationExpression(name, type);
	    }
	}
	return null;
    }

    private final Expression parseExpression(String str) throws Exception {
	StringBuffer s = new StringBuffer(str.trim());

	// Parentheses are resolved before any operator, so operators inside a group never split the
	// outer statement.
	int index = s.indexOf("(");
	if (index > -1) {
	    int index2 = s.indexOf(")");

	    if (index2 < index) {
		throw new IllegalArgumentException("illegal parenthesis order");
	    }

	    index2 = findRightDelimiter(s, index, '(', ')');
	    if (index2 == -1) {
		throw new IllegalArgumentException("missing right parenthesis");
	    }

	    // Replace the parenthesized part by a "$n" reference to the parsed sub-expression
	    Expression exp = null;
	    exp = parseExpression(s.substring(index + 1, index2));

	    // The index is read after the inner parse, which may have added its own groups; e.g.
	    // "2*(a+b)" stores a+b as $0 and continues with "2*$0".
	    s.replace(index, index2 + 1, "$" + subExpressions.size());
	    subExpressions.add(exp);

	    return parseExpression(s.toString());
	} else {
	    // Operators are tried in table order, so in "x = a + b*c" the '=' splits first and '+'
	    // before '*', leaving b*c as one subtree.
	    for (int i = 0; i < binaryOpFactories.length; i++) {
		String[] collisions = null;
		if (i < binaryOpCollisions.length) {
		    collisions = binaryOpCollisions[i];
		}
		Expression expr = parseBinaryExpression(s, binaryOperators[i], binaryOpFactories[i], collisions);
		if (expr != null) {
		    return expr;
		}
	    }
	    for (int i = 0; i < unaryOpFactories.length; i++) {
		Expression expr = parseUnaryExpression(s, unaryOperators[i], unaryOpFactories[i]);
		if (expr != null) {
		    return expr;
		}
	    }
	    // A $ is examined only after no operator or keyword matched, so here it stands for a whole
	    // operand; the digits after it select the group, and missing digits or an index past the
	    // list end raise the exception below.
	    index = s.indexOf("$");
	    if (index > -1) {
		int numEnd = index + 1;
		while (numEnd < s.length() && Character.isDigit(s.charAt(numEnd))) {
		    numEnd++;
		}
		String numString = s.substring(index + 1, numEnd);
		try {
		    int subExprIndex = Integer.parseInt(numString);
		    return subExpressions.get(subExprIndex);
		} catch (Exception e) {
		    throw new IllegalArgumentException("illegal use of reserved symbol: $");
		}
	    }
	    Expression expr = null;
	    expr = parseConstant(s);
	    if (expr != null) {
		return expr;
	    } else {
		expr = parseDeclaration(s);
		if (expr != null) {
		    return expr;
		}
		if (s.length() == 0) {
		    throw new Exception("empty statement");
		}
		return new VariableExpression(s.toString());
	    }
	}
    }

}
