/*
 * Base for binary comparisons whose result is BOOL. The constructor sets that type and
 * updateReturnType leaves it unchanged. Type checking resolves both operands, then rejects
 * complex, void or bool inputs, so only integer and float operands pass.
 */
package cz.obderen.fractor3.compiler.expressions.abstr;

import java.util.Map;

public abstract class ComparisonExpression extends BinaryExpression {

	public ComparisonExpression(Expression leftOperand, Expression rightOperand) {
		super(leftOperand, rightOperand);
		setReturnType(Type.BOOL);
	}

	@Override
	public void updateReturnType(Map<String, Type> variableTypes) throws Exception {
		// Operands are resolved first so that getReturnType reflects the variable types; otherwise
		// each operand would report the type it was built with, which is VOID by default.
		leftOperand.updateReturnType(variableTypes);
		rightOperand.updateReturnType(variableTypes);
		Type leftType = leftOperand.getReturnType();
		Type rightType = rightOperand.getReturnType();
		
		if (leftType == Type.COMPLEX || rightType == Type.COMPLEX)
			throw new Exception("illegal input type: complex in expression " + getName());
		
		if (leftType == Type.VOID || rightType == Type.VOID)
			throw new Exception("illegal input type: void in expression " + getName());
		
		if (leftType == Type.BOOL || rightType == Type.BOOL)
			throw new Exception("illegal input type: bool in expression " + getName());
	}

}
