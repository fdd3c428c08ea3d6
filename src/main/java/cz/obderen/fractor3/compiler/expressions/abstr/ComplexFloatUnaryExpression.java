/*
 * Base for unary operations that take a COMPLEX operand and give a FLOAT result. Type checking
 * resolves the operand and throws unless it is COMPLEX.
 */
package cz.obderen.fractor3.compiler.expressions.abstr;

import java.util.Map;

public abstract class ComplexFloatUnaryExpression extends UnaryExpression {

	public ComplexFloatUnaryExpression(Expression operand) {
		super(operand);
		setReturnType(Type.FLOAT);
	}

	@Override
	public void updateReturnType(Map<String, Type> variableTypes) throws Exception {
		operand.updateReturnType(variableTypes);
		Type type = operand.getReturnType();
	
		if (type != Type.COMPLEX)
			throw new Exception("illegal input type: non-complex in expression " + getName());
	}

}
