/*
 * Represents assigning the right operand's value to a variable named by the left operand.
 * updateReturnType types both sides, requires the left side to be a VariableExpression, records
 * its name and checks that the right type fits the variable type. compile emits both operand texts
 * through the provider's assignment form.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.BinaryExpression;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;

import java.util.HashMap;
import java.util.Map;

public class AssignmentExpression extends BinaryExpression {

	/**
	 * Set only inside updateReturnType, so it holds the target name only after type checking has
	 * run on this node.
	 */
	private String varName;
	
	public AssignmentExpression(Expression leftOperand,
			Expression rightOperand) {
		super(leftOperand, rightOperand);
	}
	
	@Override
	public  Expression createNew(Expression leftOperand, Expression rightOperand) {
		return new AssignmentExpression(leftOperand, rightOperand);
	}
	
	public String getName() {
		return "assignment";
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) throws Exception {
		return null;
	}

	@Override
	public String compile(OutputLanguageProvider provider) {
		return provider.compileAssignment(leftOperand.compile(provider), rightOperand.compile(provider));
	}

	@Override
	public void updateReturnType(Map<String, Type> variableTypes) throws Exception {
		// Both sides are typed before any check, because the checks below compare their return
		// types.
		leftOperand.updateReturnType(variableTypes);
		rightOperand.updateReturnType(variableTypes);

		if (!(leftOperand instanceof VariableExpression)) {
			throw new Exception("left operand of assignment must be a variable, is: " + leftOperand.getClass().getSimpleName());
		}
		
		varName = ((VariableExpression) leftOperand).getName();
		
		// Compatibility rules: a bool variable takes only bool, and an integer variable takes only
		// integer. A float variable takes float or integer, and a complex variable takes anything
		// except bool or void. For example, a float variable given an integer expression passes,
		// while an integer variable given a float expression throws.
		if (leftOperand.getReturnType() == Type.BOOL && rightOperand.getReturnType() != Type.BOOL) {
			throw new Exception("only boolean expressions can be assigned to a boolean variable");
		}
		
		if (leftOperand.getReturnType() == Type.INTEGER && rightOperand.getReturnType() != Type.INTEGER) {
			throw new Exception("only integer expressions can be assigned to integer variable");
		}
		
		if (leftOperand.getReturnType() == Type.FLOAT && (rightOperand.getReturnType() != Type.FLOAT && rightOperand.getReturnType() != Type.INTEGER)) {
			throw new Exception("only float and integer expressions can be assigned to float variable");
		}
		
		if (leftOperand.getReturnType() == Type.COMPLEX && (rightOperand.getReturnType() == Type.BOOL || rightOperand.getReturnType() == Type.VOID)) {
			throw new Exception("bool or void expression cannot be assigned to complex variable");
		}
	}
}
