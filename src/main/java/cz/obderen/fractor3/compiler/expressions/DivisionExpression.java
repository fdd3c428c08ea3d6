/*
 * Represents division. compile delegates both operand texts to the provider, and interpret
 * computes the quotient according to the operand types. Complex numerators use the
 * Complex.divideBy overloads, a real numerator over a complex denominator is first loaded into a
 * reused complex field, and purely real division follows this node's own return type.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;
import cz.obderen.fractor3.compiler.expressions.abstr.MathBinaryExpression;
import cz.obderen.fractor3.math.Complex;

import java.util.HashMap;

public class DivisionExpression extends MathBinaryExpression {
	/**
	 * Scratch complex that receives a real numerator before it is divided by a complex
	 * denominator; each node creates it once and reuses it on every interpret call.
	 */
	private Complex result = new Complex();
	
	public DivisionExpression(Expression leftOperand, Expression rightOperand) {
		super(leftOperand, rightOperand);
	}
	
	@Override
	public Expression createNew(Expression leftOperand, Expression rightOperand) {
		return new DivisionExpression(leftOperand, rightOperand);
	}

	@Override
	public String getName() {
		return "divide";
	}

	@Override
	public String compile(OutputLanguageProvider provider) {
		return provider.compileDivision(leftOperand.compile(provider), rightOperand.compile(provider));
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) throws Exception {
		// Complex numerator: the denominator's type picks the divideBy overload, whether complex,
		// double or long.
		if (leftOperand.getReturnType() == Type.COMPLEX) {
			if (rightOperand.getReturnType() == Type.COMPLEX) {
				return ((Complex)leftOperand.interpret(variables)).divideBy((Complex)rightOperand.interpret(variables));
			} else if (rightOperand.getReturnType() == Type.FLOAT) {
				return ((Complex)leftOperand.interpret(variables)).divideBy((Double)rightOperand.interpret(variables));
			} else if (rightOperand.getReturnType() == Type.INTEGER) {
				return ((Complex)leftOperand.interpret(variables)).divideBy((Long)rightOperand.interpret(variables));
			}
		}
		// Real numerator over a complex denominator: the numerator is set into the scratch complex
		// so that complex division can be applied.
		if (rightOperand.getReturnType() == Type.COMPLEX) {
			if (leftOperand.getReturnType() == Type.FLOAT) {
				return result.set((Double)leftOperand.interpret(variables)).divideBy((Complex)rightOperand.interpret(variables));
			} else if (leftOperand.getReturnType() == Type.INTEGER) {
				return result.set((Long)leftOperand.interpret(variables)).divideBy((Complex)rightOperand.interpret(variables));
			}
		}
		
		// Both operands are real here. A FLOAT node divides as doubles, and any other node divides
		// as longs, truncating toward zero: 7 over 2 gives 3.5 as float and 3 as integer. A long
		// division by zero throws ArithmeticException.
		if (getReturnType() == Type.FLOAT) {
			return ((Number)leftOperand.interpret(variables)).doubleValue() / ((Number)rightOperand.interpret(variables)).doubleValue();
		} else {
			return ((Number)leftOperand.interpret(variables)).longValue() / ((Number)rightOperand.interpret(variables)).longValue();
		}
	}


}
