package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;

import java.util.HashMap;
import java.util.Map;

/**
 * Loop node that repeats a body while a boolean condition holds. Types are resolved for the
 * condition and body first, and then the condition is checked to be BOOL.
 */
public class WhileExpression extends Expression {

	private Expression condition;
	private ExpressionSequence body;

	public WhileExpression(Expression condition, ExpressionSequence body) {
		this.condition = condition;
		this.body = body;
	}

	@Override
	public String getName() {
		return "while";
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) throws Exception {
		Object ret = null;
		// The condition is re-evaluated before every pass and cast to Boolean. The loop returns
		// the last body result, or null if the condition is false at the start.
		while ((Boolean) condition.interpret(variables)) {
			ret = body.interpret(variables);
		}
		return ret;
	}
	
	@Override
	public String compile(OutputLanguageProvider provider) {
		return provider.compileWhile(condition.compile(provider), body.compile(provider));
	}
	
	@Override
	public void updateReturnType(Map<String,Type> variableTypes) throws Exception {
		// Both children are resolved before the check, because the condition's return type is only
		// known after its own updateReturnType has run.
		condition.updateReturnType(variableTypes);
		body.updateReturnType(variableTypes);
		if (condition.getReturnType() != Type.BOOL) {
			throw new Exception("illegal condition type: non-bool in expression " + getName());
		}
	}
}
