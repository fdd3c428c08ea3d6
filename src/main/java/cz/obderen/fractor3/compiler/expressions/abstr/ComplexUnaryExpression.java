/*
 * Base for unary operations from COMPLEX to COMPLEX. The result type is fixed in the constructor;
 * type checking only verifies, after resolving, that the operand is COMPLEX.
 */
package cz.obderen.fractor3.compiler.expressions.abstr;

import java.util.Map;

public abstract class ComplexUnaryExpression extends UnaryExpression {

	public ComplexUnaryExpression(Expression operand) {
		super(operand);
		setReturnType(Type.COMPLEX);
	}

	@Override
	public void updateReturnType(Map<String, Type> variableTypes) throws Exception {
		operand.updateReturnType(variableTypes);
		Type type = operand.getReturnType();
		
		if (type != Type.COMPLEX)
			throw new Exception("illegal input type: non-complex in expression " + getName());
	}
	
}
