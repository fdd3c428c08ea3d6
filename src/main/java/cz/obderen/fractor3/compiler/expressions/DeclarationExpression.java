/*
 * Declares a variable of a given type. The type is set once in the constructor, so
 * updateReturnType leaves it as it is, and compile emits the name together with that type through
 * the provider's declaration form.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;

import java.util.HashMap;
import java.util.Map;

public class DeclarationExpression extends VariableExpression {
	public DeclarationExpression(String name, Type type) {
		super(name);
		setReturnType(type);
	}

	@Override
	public void updateReturnType(Map<String, Type> variableTypes) {		
	}

	@Override
	public String compile(OutputLanguageProvider provider) {
		return provider.compileDeclaration(name, getReturnType());
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) {
		return null;
	}	
}
