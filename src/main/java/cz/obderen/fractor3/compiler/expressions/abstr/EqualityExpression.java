/*
 * Base for binary equality tests with a BOOL result set in the constructor. Type checking resolves
 * both operands, rejects void, and requires that both or neither are bool.
 */
package cz.obderen.fractor3.compiler.expressions.abstr;

import java.util.Map;

public abstract class EqualityExpression extends BinaryExpression {

	public EqualityExpression(Expression leftOperand, Expression rightOperand) {
		super(leftOperand, rightOperand);
		setReturnType(Type.BOOL);
	}
	
	@Override
	public void updateReturnType(Map<String, Type> variableTypes) throws Exception {
		leftOperand.updateReturnType(variableTypes);
		rightOperand.updateReturnType(variableTypes);
		Type leftType = leftOperand.getReturnType();
		Type rightType = rightOperand.getReturnType();
		
		if (leftType == Type.VOID || rightType == Type.VOID)
			throw new Exception("illegal input type: void in expression " + getName());
		
		// Bool may only be compared with bool, while numeric kinds may mix: INTEGER against
		// COMPLEX passes, but BOOL against FLOAT throws.
		if ((leftType == Type.BOOL && rightType != Type.BOOL) || (leftType != Type.BOOL && rightType == Type.BOOL))
			throw new Exception("illegal input type: bool and non-bool in expression " + getName());
	}

}
