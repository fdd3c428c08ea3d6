/*
 * Holds a literal whose Java type fixes the expression type at construction: Complex gives
 * COMPLEX, double gives FLOAT, long gives INTEGER and boolean gives BOOL. compile switches on that
 * type and casts the stored value back before calling the matching provider overload.
 * updateReturnType does nothing because the type is already fixed.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;
import cz.obderen.fractor3.math.Complex;

import java.util.HashMap;
import java.util.Map;

public class ConstantExpression extends Expression {
	/**
	 * Boxed literal whose runtime class matches the type picked by the constructor that stored it;
	 * the casts in compile depend on that pairing.
	 */
	private Object value;
	private Complex returnValue;
	
	public ConstantExpression(Complex value) {
		super(Type.COMPLEX);
		this.value = value;
		this.returnValue = new Complex();
	}
	
	public ConstantExpression(double value) {
		super(Type.FLOAT);
		this.value = value;
	}
	
	public ConstantExpression(long value) {
		super(Type.INTEGER);
		this.value = value;
	}
	
	public ConstantExpression(boolean value) {
		super(Type.BOOL);
		this.value = value;
	}

	public String getName() {
		return value.toString();
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) {
		return null;
	}

	@Override
	public String compile(OutputLanguageProvider provider) {
		// Each case casts to the wrapper class of its constructor, so a FLOAT constant is read
		// back as Double and an INTEGER constant as Long.
		switch (getReturnType()) {
		case COMPLEX:
			return provider.compileConstant((Complex)value);
		case FLOAT:
			return provider.compileConstant((Double)value);
		case INTEGER:
			return provider.compileConstant((Long)value);
		case BOOL:
			return provider.compileConstant((Boolean)value);
		default:
			return "error";
		}
	}

	@Override
	public void updateReturnType(Map<String, Type> variableTypes) {
	}
}
