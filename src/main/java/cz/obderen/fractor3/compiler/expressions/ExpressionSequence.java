/*
 * Holds an ordered list of expressions built with addExpression. Type checking, compilation and
 * interpretation each visit the elements in insertion order, and compilation gathers one statement
 * text per element for the provider to join. The class is iterable over its elements and serves as
 * the block type for if bodies.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class ExpressionSequence extends Expression implements Iterable<Expression> {
	private LinkedList<Expression> expressions = new LinkedList<Expression>();
	
	public void addExpression(Expression expr) {
		expressions.add(expr);
	}
	
	public String getName() {
		return "epression sequence";
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) throws Exception {
		// The sequence takes the value of its last expression, and an empty sequence yields null.
		Object ret = null;
		for (Expression expr: expressions) {
			ret = expr.interpret(variables);
		}
		return ret;
	}
	
	@Override
	public String compile(OutputLanguageProvider provider) {
		LinkedList<String> statements = new LinkedList<String>();
		for (Expression expr: expressions) {
			statements.add(expr.compile(provider));
		}
		return provider.compileExpressionSequence(statements);
	}
	
	@Override
	public void updateReturnType(Map<String, Type> variableTypes) throws Exception {
		for (Expression expr: expressions) {
			expr.updateReturnType(variableTypes);
		}
	}
	
	@Override
	public Iterator<Expression> iterator() {
		return expressions.iterator();
	}
}
