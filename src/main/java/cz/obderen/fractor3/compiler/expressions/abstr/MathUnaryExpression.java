/*
 * Base for unary math functions whose result type is set during type checking from the resolved
 * operand; void and bool operands throw.
 */
package cz.obderen.fractor3.compiler.expressions.abstr;

import java.util.Map;

public abstract class MathUnaryExpression extends UnaryExpression {

	public MathUnaryExpression(Expression operand) {
		super(operand);
	}

	@Override
	public void updateReturnType(Map<String, Type> variableTypes) throws Exception {
		operand.updateReturnType(variableTypes);
		Type type = operand.getReturnType();
		switch (type) {
		case VOID:
			throw new Exception("illegal input type: void in expression " + getName());
			
		case BOOL:
			throw new Exception("illegal input type: bool in expression " + getName());
			
		// Integer input is widened, so an INTEGER operand yields FLOAT, while a complex operand
		// stays COMPLEX.
		case INTEGER:
		case FLOAT:
			setReturnType(Type.FLOAT);
			break;
			
		case COMPLEX:
			setReturnType(Type.COMPLEX);
			break;
		}
		
	}

}
