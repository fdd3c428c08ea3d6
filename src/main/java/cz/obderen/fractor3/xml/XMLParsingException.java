/*
 * Unchecked exception that carries only a text message, so callers need not declare it.
 */
package cz.obderen.fractor3.xml;

public class XMLParsingException extends RuntimeException{
	
	private static final long serialVersionUID = 42L;

	public XMLParsingException(String text){
		super(text);
	}

}
