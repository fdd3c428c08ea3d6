/*
 * Walks a parameter XML tree and builds GUI controls into a container, nesting panel elements and
 * choosing a control class from each param element's type attribute; for fractal containers it
 * also reads viewDefaults into the m-set and j-set defaults. Problems do not stop the walk: each
 * is appended to errMsg and sets error, and fill throws one Exception carrying all of them at the
 * end. Because error is shared, once it is set no later control is built or added, though checking
 * continues to gather messages. The fill overload sets fractal, which decides whether set or
 * autoload attributes are read.
 */
package cz.obderen.fractor3.xml;

import cz.obderen.fractor3.fractal.FractalFormula;
import cz.obderen.fractor3.fractal.ViewDefaults;
import cz.obderen.fractor3.gui.controls.CheckBoxControl;
import cz.obderen.fractor3.gui.controls.ComboBoxControl;
import cz.obderen.fractor3.gui.controls.ComplexInputControl;
import cz.obderen.fractor3.gui.controls.Control;
import cz.obderen.fractor3.gui.controls.ControlContainer;
import cz.obderen.fractor3.gui.controls.FilterControlContainer;
import cz.obderen.fractor3.gui.controls.FormulaControl;
import cz.obderen.fractor3.gui.controls.FractalControl;
import cz.obderen.fractor3.gui.controls.FractalControlContainer;
import cz.obderen.fractor3.gui.controls.PatternControl;
import cz.obderen.fractor3.gui.controls.SliderControl;
import cz.obderen.fractor3.gui.controls.SliderFieldControl;
import cz.obderen.fractor3.gui.controls.SuperformulaControl;
import cz.obderen.fractor3.gui.controls.TextFieldControl;
import cz.obderen.fractor3.gui.controls.TextureControl;
import cz.obderen.fractor3.gui.controls.TransformationControl;
import cz.obderen.fractor3.math.Complex;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParamFileAnalyzer
{
	private Node doc = null;
	private boolean fractal = false;
	/**
	 * Never cleared once set, so messages carry over into any later fill call on the same
	 * analyzer.
	 */
	private boolean error = false;
	private String errMsg = null;
	/**
	 * These keep their constructor values for any of re, im or zoom that no default element names.
	 */
	private ViewDefaults mSetViewDefaults = new ViewDefaults(0,0,1);
	private ViewDefaults jSetViewDefaults = new ViewDefaults(0,0,1);
	
	/**
	 * Allowed attribute values for checkValue, listed in this order in its error messages.
	 */
	private static final String[] defaultNameTypes = {"re","im","zoom"};
	private static final String[] booleanTypes = {"true","false"};
	private static final String[] setTypes = {"m","j","both"};	
	private static final String[] valueTypes = {"integer","decimal"};
	/**
	 * Each entry has its own branch in addControlsToPanel; a new type needs both.
	 */
	private static final String[] componentTypes = {
		"textField",
		"slider",		
		"sliderField",
		"comboBox",
		"complexInput",
		"patternEditor",
		"fractalEditor",
		"textureEditor",
		"offsetAndRotation",
		"checkBox",
		"formulaParser",
		"shapeEditor"
	};
	
	public ParamFileAnalyzer(Node node)
	{		
		// Its child nodes are what fill walks; the node itself is not read.
		this.doc = node;
	}
	
	/**
	 * Uses the document's root element as the root.
	 */
	public ParamFileAnalyzer(String path) throws Exception
	{
		// The path goes to DocumentBuilder.parse as a URI string; parse and I/O failures propagate
		// to the caller.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// do not resolve external entities or DTDs
		dbf.setFeature("http://xml.org/sax/features/external-general-entities",false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		this.doc = db.parse(path).getDocumentElement();				
	}
	
	public ViewDefaults getMSetViewDefaults()
	{
		return this.mSetViewDefaults;
	}
	
	public ViewDefaults getJSetViewDefaults()
	{
		return this.jSetViewDefaults;
	}
	
	public void fill(FractalControlContainer panel) throws Exception
	{		
		// Set before the walk because addControlsToPanel reads it; view defaults are read after
		// the controls and add their errors to the same message.
		fractal = true;
		addControlsToPanel(doc.getChildNodes(),panel,"");
		fillViewDefaults();
		
		if(error) throw new Exception(errMsg);
	}
	
	public void fill(FilterControlContainer panel) throws Exception
	{		
		// Filter containers read autoload instead of set and have no view defaults.
		fractal = false;
		addControlsToPanel(doc.getChildNodes(),panel,"");
		
		if(error) throw new Exception(errMsg);
	}
	
	private void fillViewDefaults()
	{
		// index counts every child except text nodes, so '/2' names the third such element of the
		// root, the same numbering addControlsToPanel uses.
		NodeList nodes = doc.getChildNodes();
		int index = 0;
		
		for(int i = 0; i < nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			String name = node.getNodeName();
			
			if(name.equals("viewDefaults"))
			{
				String id = "/"+index+"";
				String set = getAttribute(node.getAttributes(),"set",id,"viewDefaults");
				checkValue(set,"viewDefaults",id,"set",setTypes);				
				
				// Reached with a null set when the attribute is missing; that error is already
				// recorded and nothing is filled.
				if("m".equals(set))
				{					
					fillViewDefaults(mSetViewDefaults,node.getChildNodes(),id);
				}
				else if("j".equals(set))
				{
					fillViewDefaults(jSetViewDefaults,node.getChildNodes(),id);
				}
				else if("both".equals(set))
				{
					// The same default elements feed both sets.
					fillViewDefaults(mSetViewDefaults,node.getChildNodes(),id);
					fillViewDefaults(jSetViewDefaults,node.getChildNodes(),id);
				}
				index++;
			}
			else if(!name.equals("#text")) index++;
		}
	}
	
	private void fillViewDefaults(ViewDefaults defaults,NodeList defaultNodes,String prevId)
	{
		// Only default children are read. A name outside re, im and zoom is reported, and its
		// value is parsed but stored nowhere; a missing value attribute is reported and 0 is
		// stored, and fill then throws.
		int index = 0;
		
		for(int i = 0; i < defaultNodes.getLength(); i++)
		{
			Node node = defaultNodes.item(i);
			String type = node.getNodeName();
			String id = prevId+"/"+index+"("+type+")";
			
			if(type.equals("default"))
			{												
				NamedNodeMap attribs = node.getAttributes();					
				String name = getAttribute(attribs,"name",id,"default");
				checkValue(name,"default",id,"name",defaultNameTypes);
				
				double value = parseDouble(getAttribute(attribs,"value",id,"default"),"default",id,"value");
				
				if("re".equals(name))
				{
					defaults.setRe(value);
				}
				else if("im".equals(name))
				{
					defaults.setIm(value);
				}
				else if("zoom".equals(name))
				{
					defaults.setZoom(value);
				}
								
				index++;
			}
			else if(!type.equals("#text")) index++;
		}		
	}
	
	private String getOptionalAttribute(NamedNodeMap map, String name)
	{
		// An absent optional attribute gives null with no error.
		Node node = map.getNamedItem(name);
		
		return node == null ? null : node.getNodeValue();
	}
	
	private void appendErrMsg(String msg, String paramName, String id)
	{
		// Builds lines of the form 'error: <msg> in element <id> - <paramName>', leaving the
		// suffix off when paramName is null, with one line per problem.
		if(errMsg == null) errMsg = ""; else errMsg += "\n";		
		errMsg += "error: "+msg+" in element "+id;
		if(paramName != null) errMsg += " - "+paramName;
		error = true;
	}
	
	/**
	 * Required attribute: a missing one is reported here and null is returned, which checkValue,
	 * parseLong and parseDouble then pass over without a second message.
	 */
	private String getAttribute(NamedNodeMap map, String name, String id, String paramName)
	{
		Node node = map.getNamedItem(name);
		
		if(node == null)
		{
		    appendErrMsg("missing "+name+" attribute ",paramName,id);
		    return null;
		}		   

		return node.getNodeValue();
	}
	
	private String checkValue(String value, String paramName, String id, String attribName, String[] options)
	{
		// null means the attribute was absent or already reported, so it passes through without a
		// message.
		if(value == null) return null;
		
		boolean err = true;
		
		for(String option : options) if(value.equals(option)) {err = false;break;}			
		
		// For type='button' the message reads: invalid type attribute value 'button', must be one
		// of: [textField, slider, ...]; null is returned in place of the bad value.
		if(err)
		{
			String opts = "";
			
			for(int i = 0; i < options.length; i++)
			{
				opts += options[i];
				if(i < options.length-1) opts += ", ";
			}
			
			String msg = "invalid "+attribName+" attribute value '"+value+"', must be one of: ["+opts+"]";
			
			appendErrMsg(msg,paramName,id);			
		}
		
		error = error || err;
		
		return err ? null : value;		
	}	
	
	private long parseLong(String value, String paramName, String id, String attribName)
	{
		long ret = 0;			
		
		// A null value gives 0 with no message; text that Long.parseLong rejects, such as '1.5' or
		// ' 7', is reported and also gives 0.
		if(value == null) return ret;
		
		try
		{
			ret = Long.parseLong(value);
		}
		catch(Exception e)
		{
			appendErrMsg("invalid integral value '"+value+"' in attribute "+attribName,paramName,id);
		}
		
		return ret;
	}
	
	private double parseDouble(String value, String paramName, String id, String attribName)
	{
		double ret = 0;		
		
		// Same rules as parseLong; Double.parseDouble also accepts forms such as '1e3'.
		if(value == null) return ret;
		
		try
		{
			ret = Double.parseDouble(value);
		}
		catch(Exception e)
		{
			appendErrMsg("invalid floating point value '"+value+"' in attribute "+attribName,paramName,id);
		}
		
		return ret;
	}
	
	private Control parseTextField(String name, String value, String label, NamedNodeMap attribs, String id)
	{
		String limit = getOptionalAttribute(attribs,"limit");
		checkValue(limit,name,id,"limit",valueTypes);
		String minString = getOptionalAttribute(attribs,"min");
		String maxString = getOptionalAttribute(attribs,"max");
		Number min = null;
		Number max = null;
		Number val = null;
		
		if(limit == null) limit = "decimal";

		// Autoboxing gives Long in this branch and Double in the other, so the casts below match
		// the branch taken; an absent min or max stays null.
		if(limit.equals("integer"))
		{
			if(minString != null) min = parseLong(minString,name,id,"min");
			if(maxString != null) max = parseLong(maxString,name,id,"max");
			
			val = parseLong(value,name,id,"value");			
		}
		else
		{
			if(minString != null) min = parseDouble(minString,name,id,"min");
			if(maxString != null) max = parseDouble(maxString,name,id,"max");
			
			val = parseDouble(value,name,id,"value");
		}
	
		// error covers the whole document, so after any earlier problem this also returns null.
		if(!error)
		{
			if(limit.equals("integer"))
				return new TextFieldControl<Long>((Long)min,(Long)max,(Long)val,name,label);
			return new TextFieldControl<Double>((Double)min,(Double)max,(Double)val,name,label);
		}
		
		return null;
	}
	
	private Control parseSlider(String name, String value, String label, NamedNodeMap attribs, String id)
	{
		// min and max are required; all three values are narrowed to int by a cast, so longs
		// beyond the int range wrap, and a missing value gives 0.
		int min = (int)parseLong(getAttribute(attribs,"min",id,name),name,id,"min");
		int max = (int)parseLong(getAttribute(attribs,"max",id,name),name,id,"max");
		int val = (int)parseLong(value,name,id,"value");		
		
		if(!error)
			return new SliderControl(min,max,val,name,label);
		
		return null;
	}
	
	private Control parseSliderField(String name, String value, String label, NamedNodeMap attribs, String id)
	{        		
		// min, max and steps are required here; only value may be absent, and then it gives 0.
		double min = parseDouble(getAttribute(attribs,"min",id,name),name,id,"min");
		double max = parseDouble(getAttribute(attribs,"max",id,name),name,id,"max");
		double val = parseDouble(value,name,id,"value");
		int steps = (int)parseLong(getAttribute(attribs,"steps",id,name),name,id,"steps");
		
		if(!error)
	        return new SliderFieldControl(min,max,val,steps,name,label);
		
		return null;
	}
	
	private Control parseComboBox(String name, String value, String label, Node node, String id)
	{
		// Each item child becomes a choice, taken from its text attribute or else its first
		// child's text, as in <item>Red</item>. Any other non-text node is reported, and itemIndex
		// counts both kinds so ids point at the offending child.
		NodeList choices = node.getChildNodes();			
		ComboBoxControl control = new ComboBoxControl(name,label);
		int itemIndex = 0;
		
		for(int j = 0; j < choices.getLength(); j++)
        {     	        	
        	Node item = choices.item(j);
        	
        	if(item.getNodeName().equals("item"))
        	{        			            		
        		NamedNodeMap choiceAttribs = item.getAttributes();
        		Node n = choiceAttribs.getNamedItem("text");
        		String choice = null;
        		
        		if(n != null)
        		{
        			choice = n.getNodeValue();	        			
        		}
        		else
        		{
        			// An item with no child makes getFirstChild return null; the exception is
        			// printed, choice stays null, and the item is reported below.
        			try
        			{
        				choice = item.getFirstChild().getNodeValue();
        			}
        			catch(Exception e)
        			{
        				e.printStackTrace();
        			}
        		}				        		
        		
        		if(choice != null)
        		{        		
        			control.addChoice(choice);
        		}
        		else
        		{
        			appendErrMsg("missing text attribute or text node",name,id+"/"+itemIndex+"(item)");
        		}
        		
        		itemIndex++;
        	}
        	else if(!item.getNodeName().equals("#text"))
        	{
        		appendErrMsg("invalid node '"+item.getNodeName()+"' (only item nodes allowed in comboBox)",name,id);
        		itemIndex++;
        	}
        }
		
		// value is optional here and is parsed as a whole number for setValue.
		if(value != null)
		{
			int val = (int)parseLong(value,name,id,"value");
			control.setValue(val);
		}                	
		
		if(!error)
		{
			return control;
		}
		
		return null;
	}
	
	private Control parseComplexInput(String name, String label, String value, String id)
	{
		Complex cmplx = null;
		
		// A parse failure is reported under the param name 'value'; the control is still built,
		// but the recorded error keeps addControlsToPanel from adding it.
		try
        {
			cmplx = Complex.parseComplex(value);
        }
        catch(Exception e)
        {
        	appendErrMsg("invalid complex value ","value",id);
        }          
		
		return new ComplexInputControl(cmplx,name,label);
	}
	
	private Control parseCheckBox(String name, String label, String value, String id)
	{
		// A value other than true or false is reported.
		checkValue(value,name,id,"value",booleanTypes);
		// A missing value attribute leaves the box unticked.
		boolean selected = "true".equals(value);
		
	    if(!error)
	    {
	    	return new CheckBoxControl(name,label,selected);
	    }        		
	      
	    return null;
	}
	
	private Control parseFormulaParser(String name, String label, String value, NamedNodeMap attribs, String id)
	{
		// constants is required; when it is missing, the null makes split throw, and
		// addControlsToPanel catches and prints that after the missing attribute has been
		// recorded.
		String constants = getAttribute(attribs,"constants",id,name);				
		String[] constantNames = constants.split(",");
		
		// Names are trimmed in place; 'a,,b' hits an empty entry and is reported, while 'a,b,' is
		// not, since split drops trailing empty strings.
		for(int i = 0; i < constantNames.length; i++)
		{
			String s = constantNames[i].trim();				
			
			if(s.equals("")) 
			{
				appendErrMsg("invalid constants attribute",name,id);
				break;
			}					
			
			constantNames[i] = s;
		}
        
        try
        {
        	// The formula is built only to test that it parses with these constants; the instance
        	// is discarded.
        	new FractalFormula(value,constantNames); // check value	        
        }
        catch(Exception e)
        {
        	appendErrMsg("invalid formula value",name,id);
        }   		
		
		if(!error)
			return new FormulaControl(name,label,value,constantNames);
		
		return null;
	}
	
	private void addControlsToPanel(NodeList nodes, ControlContainer panel, String prevId)
	{
		// index counts every child except text nodes, giving ids such as '/1(panel)/0(param)' for
		// the first param inside the second element of the root.
		int index = 0;		
		for(int i = 0; i < nodes.getLength(); i++)
		{ 				    	        
	        // An exception on any element is printed by the catch at the end of this body and the
	        // loop goes on; index is not advanced for that element, so later ids in this list
	        // shift down by one.
	        try
	        {
	    		Node node = nodes.item(i);
	    		String id = prevId+"/"+index+"("+node.getNodeName()+")";			        		    	    			    		
	    			    	    			
	    	    if(node.getNodeName().equals("param"))
	    	    {	    	    				    	    					    	        	        	
	    	        NamedNodeMap attribs = nodes.item(i).getAttributes();
	    	        	    	        	    	        	
	    	        // name and type are required; the missing-name message has no param name to
	    	        // add.
	    	        String name = getAttribute(attribs,"name",id,null);			        	        		        	        					        	
	    	        String type = getAttribute(attribs,"type",id,name);	    	        
	    	        String value = getOptionalAttribute(attribs,"value");
	    	        String label = getOptionalAttribute(attribs,"label");
	    	        type = checkValue(type,name,id,"type",componentTypes);
	    	        String set = null;
	    	        String autoload = null;
	    	        
	    	        // Fractal containers take an optional set of m, j or both; filter containers
	    	        // take an optional autoload of true or false.
	    	        if(fractal)
	    	        {
	    	        	set = getOptionalAttribute(attribs,"set");
	    	        	set = checkValue(set,name,id,"set",setTypes);
	    	        }
	    	        else
	    	        {
	    	        	autoload = getOptionalAttribute(attribs,"autoload");
	    	        	autoload = checkValue(autoload,name,id,"autoload",booleanTypes);
	    	        }	    	        	    	        	    	        
	        	        
	        	    Control control = null;
	        	    
	        	    // Skips the control but still counts the element; the invalid type is already
	        	    // recorded.
	        	    if(type == null) {index++; continue;}
	        	    
	    	        if(type.equals("textField"))
		        	{
	    	        	control = parseTextField(name,value,label,attribs,id);		        		
		        	}
		        	else if(type.equals("slider"))
		        	{
		        		control = parseSlider(name,value,label,attribs,id);		        				        						        		
		        	}        	        	
		        	else if(type.equals("sliderField"))
		        	{        		
		        		control = parseSliderField(name,value,label,attribs,id);		        				        			        		
		        	}
		        	else if(type.equals("comboBox"))
		        	{        		
		        		control = parseComboBox(name,value,label,nodes.item(i),id);		        				        	
		        	}        	        	
		        	else if(type.equals("complexInput"))
		        	{            	               	            	                	                     	                      	           		
		        		control = parseComplexInput(name,label,value,id);
		        	}       
		        	else if(type.equals("patternEditor"))
		        	{
		        		control = new PatternControl(name,label);
		        	}
		        	else if(type.equals("fractalEditor"))
		        	{
		        		control = new FractalControl(name,label);		        		
		        	}	
		        	else if(type.equals("textureEditor"))
		        	{		        		
		        		control = new TextureControl(name,label);		        		
		        	}	
		        	else if(type.equals("offsetAndRotation"))
		        	{
		        		control = new TransformationControl(name);
		        	}
		        	else if(type.equals("checkBox"))
		        	{		        		
		        		control = parseCheckBox(name,label,value,id);		        						        		
		        	}
		        	else if(type.equals("formulaParser"))
		        	{		        		
		        		control = parseFormulaParser(name,label,value,attribs,id);		        		
		        	}
		        	else if(type.equals("shapeEditor"))
		        	{		        		
		        		control = new SuperformulaControl(name,label);		        		
		        	}	        	
		        	
		        	if(!error)
		        	{
		        		// Set.valueOf on the upper-cased text needs constants named M, J and BOTH;
		        		// without set or autoload, the plain addControl is used.
		        		if(fractal && set != null)
		        			((FractalControlContainer)panel).addControl(control,FractalControlContainer.Set.valueOf(set.toUpperCase()));			        	
		        		else if(!fractal && autoload != null)
		        			((FilterControlContainer)panel).addControl(control,Boolean.parseBoolean(autoload));
		        		else
		        			panel.addControl(control);			        	
		        	}
	        	
	        		// Counted whether or not the control was built.
	        		index++;			    	    			        
	        	}        	
	        	else if(node.getNodeName().equals("panel"))
	        	{        	            		            	                    	            	
	        		String title = getOptionalAttribute(node.getAttributes(),"title");
	        		if(title == null) title = "";
	        		
	        		String set = null;
	        		
	        		if(fractal)
	        		{
	        			set = getOptionalAttribute(node.getAttributes(),"set");
	        			set = checkValue(set,"panel",id,"set",setTypes);
	        		}
	        		
	        		// Recurses with this panel's id as the prefix, adding into the sub-panel that
	        		// addPanel returns, with the set when one is given.
	        		if(set != null)
	        			addControlsToPanel(node.getChildNodes(),((FractalControlContainer)panel).addPanel(title,FractalControlContainer.Set.valueOf(set.toUpperCase())),id);	        		
	        		else
	        			addControlsToPanel(node.getChildNodes(),panel.addPanel(title),id);
	        		index++;
	        	}
		        else if(!node.getNodeName().equals("#text")) index++;
	        }       
	        catch(Exception e) {e.printStackTrace();}	            
		}
	}
}
