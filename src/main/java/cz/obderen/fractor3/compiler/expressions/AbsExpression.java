/*
 * Builds the absolute-value node of the expression tree. Type checking first types the operand and
 * then picks a result type from it. Compilation hands the operand's compiled text to the output
 * language provider, and createNew rebuilds the same operation around a replacement operand.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;
import cz.obderen.fractor3.compiler.expressions.abstr.UnaryExpression;

import java.util.HashMap;
import java.util.Map;

public class AbsExpression extends UnaryExpression {

	public AbsExpression(Expression operand) {
		super(operand);
	}
	
	@Override
	public  Expression createNew(Expression operand) {
		return new AbsExpression(operand);
	}

	@Override
	public String getName() {
		return "absolute value";
	}

	@Override
	public String compile(OutputLanguageProvider provider) {
		return provider.compileAbsoluteValue(operand.compile(provider));
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) throws Exception {
		return null;
	}

	@Override
	public void updateReturnType(Map<String, Type> variableTypes) throws Exception {
		// The operand must be typed first because its return type is read right after. A void or
		// bool operand throws, an integer operand keeps the result integer, and every other
		// operand type, complex included, makes the result float.
		operand.updateReturnType(variableTypes);
		
		if (operand.getReturnType() == Type.VOID) {
			throw new Exception("illegal input type: void in expression " + getName());
		} else if (operand.getReturnType() == Type.BOOL) {
			throw new Exception("illegal input type: bool in expression " + getName());
		} else if (operand.getReturnType() == Type.INTEGER) {
			setReturnType(Type.INTEGER);
		} else {
			setReturnType(Type.FLOAT);
		}
	}

}
