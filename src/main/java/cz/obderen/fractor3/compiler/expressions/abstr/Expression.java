/*
 * Root of the expression tree. Each node carries a result type, which subclasses set in their
 * constructor or during updateReturnType. Subclasses supply evaluation over a variable map, code
 * generation through an OutputLanguageProvider, and type resolution against variable types. They
 * also supply a name that the type checks put into their error messages.
 */
package cz.obderen.fractor3.compiler.expressions.abstr;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.math.Complex;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class Expression implements Serializable {
	private static final long serialVersionUID = 42L;

	public static enum Type implements Serializable {
		VOID, BOOL, INTEGER, FLOAT, COMPLEX;
		private static final long serialVersionUID = 42L;

		/**
		 * Maps a runtime value to its kind: any boxed Byte, Short, Integer or Long gives INTEGER,
		 * and Double or Float gives FLOAT. Anything else, including null and Character, gives
		 * VOID.
		 */
		public static Type getType(Object obj) {
			if (obj instanceof Complex)
				return COMPLEX;
			
			if (obj instanceof Short)
				return INTEGER;
			
			if (obj instanceof Integer)
				return INTEGER;
			
			if (obj instanceof Long)
				return INTEGER;
			
			if (obj instanceof Byte)
				return INTEGER;
			
			if (obj instanceof Boolean)
				return BOOL;
			
			if (obj instanceof Double)
				return FLOAT;
			
			if (obj instanceof Float)
				return FLOAT;
			
			return VOID;
		}
	}
	
	/**
	 * Stays VOID until a constructor or updateReturnType sets it, and the subclasses' checks
	 * reject VOID as an input.
	 */
	private Type returnType = Type.VOID;
	
	protected Expression() {}
	
	protected Expression(Type type) {
		this.returnType = type;
	}
	
	public Type getReturnType() {
		return returnType;
	}
	
	protected void setReturnType(Type type) {
		returnType = type;
	}
	
	public abstract Object interpret(HashMap<String, Object> variables) throws Exception;
	
	public abstract String compile(OutputLanguageProvider lang);
	
	public abstract void updateReturnType(Map<String, Type> variableTypes) throws Exception;
	
	public abstract String getName();
}
