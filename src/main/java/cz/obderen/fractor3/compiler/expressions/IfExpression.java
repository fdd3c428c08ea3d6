/*
 * Represents a conditional with an optional else block. interpret runs the body when the condition
 * is true and the else block otherwise, if one exists. compile chooses the provider's two- or
 * three-argument if form depending on whether an else block exists, and type checking walks the
 * condition and both blocks before requiring a bool condition.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;

import java.util.HashMap;
import java.util.Map;

public class IfExpression extends ExpressionSequence {
	/**
	 * interpret, compile and updateReturnType here read only these fields, never the inherited
	 * expression list.
	 */
	private Expression condition;
	private ExpressionSequence body;
	private ExpressionSequence elseBody;
	
	public IfExpression(Expression condition, ExpressionSequence body) {
		super();
		this.condition = condition;
		this.body = body;
		elseBody = null;
	}
	
	public IfExpression(Expression condition, ExpressionSequence body, ExpressionSequence elseBody) {
		super();
		this.condition = condition;
		this.body = body;
		this.elseBody = elseBody;
	}
	
	public String getName() {
		if (elseBody == null) {
			return "if";
		} else {
			return "if else";
		}
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) throws Exception {
		// Type checking guarantees a BOOL condition, so the Boolean cast holds. Without an else
		// block, a false condition yields null.
		if ((Boolean)condition.interpret(variables)) {
			return body.interpret(variables);
		} else if (elseBody != null){			
			return elseBody.interpret(variables);
		} else {
			return null;
		}
	}
	
	@Override
	public String compile(OutputLanguageProvider provider) {
		if (elseBody == null) {
			return provider.compileIf(condition.compile(provider), body.compile(provider));
		} else {
			return provider.compileIf(condition.compile(provider), body.compile(provider), elseBody.compile(provider));
		}
	}
	
	@Override
	public void updateReturnType(Map<String, Type> variableTypes) throws Exception {
		condition.updateReturnType(variableTypes);
		body.updateReturnType(variableTypes);
		
		if (elseBody != null) {
			elseBody.updateReturnType(variableTypes);			
		}
		
		if (condition.getReturnType() != Type.BOOL) {
			throw new Exception("illegal condition type: non-bool in expression " + getName());
		}		
	}
}
