/*
 * Reference to a named variable whose type is looked up from a name-to-type map and whose text is
 * produced by the provider's variable rule.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;
import cz.obderen.fractor3.math.Complex;

import java.util.HashMap;
import java.util.Map;

public class VariableExpression extends Expression {
	
	protected String name;
	private Complex returnValue = new Complex();
	
	public VariableExpression(String name) {
		this.name = name;
	}
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public String compile(OutputLanguageProvider provider) {
		return provider.compileVariable(name);
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) {
		return null;
	}
	
	/**
	 * The variable's type comes only from the supplied map. If no entry exists under this exact
	 * name, an exception naming the variable is thrown, so every variable must be declared in the
	 * map before types are resolved.
	 */
	@Override
	public void updateReturnType(Map<String,Type> variableTypes) throws Exception {
		Type retType = variableTypes.get(name);
		if (retType == null) {
			throw new Exception("undefined variable: '" + name + "'");
		}
		setReturnType(retType);
	}
}
