/*
 * Base for arithmetic binary operators. The result type is not fixed in the constructor; it is
 * promoted from the operand types during type checking, after void or bool operands are rejected.
 */
package cz.obderen.fractor3.compiler.expressions.abstr;

import java.util.Map;

public abstract class MathBinaryExpression extends BinaryExpression {

	public MathBinaryExpression(Expression leftOperand, Expression rightOperand) {
		super(leftOperand, rightOperand);
	}

	@Override
	public void updateReturnType(Map<String, Type> variableTypes) throws Exception {
		leftOperand.updateReturnType(variableTypes);
		rightOperand.updateReturnType(variableTypes);
		Type leftType = leftOperand.getReturnType();
		Type rightType = rightOperand.getReturnType();
		
		if (leftType == Type.VOID || rightType == Type.VOID)
			throw new Exception("illegal input type: void in expression " + getName());
		
		if (leftType == Type.BOOL || rightType == Type.BOOL)
			throw new Exception("illegal input type: bool in expression " + getName());

		// Promotion order is COMPLEX over FLOAT over INTEGER: INTEGER with FLOAT gives FLOAT,
		// FLOAT with COMPLEX gives COMPLEX, and two INTEGERs stay INTEGER.
		if (leftType == Type.COMPLEX || rightType == Type.COMPLEX)
			setReturnType(Type.COMPLEX);
			
		else 
			
		if (leftType == Type.FLOAT || rightType == Type.FLOAT)
				setReturnType(Type.FLOAT);
		
		else 
			
			setReturnType(Type.INTEGER);
	}

}
