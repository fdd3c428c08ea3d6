/*
 * Reads viewDefaults elements from a DOM node and writes their re, im and zoom defaults into two
 * ViewDefaults targets. The set attribute picks the target: "m" fills the first, "j" the second
 * and "both" fills each. Problems never throw. Each one appends a line to errMsg and sets error,
 * so callers check hasError() afterwards. Neither field is ever reset, so a reused parser keeps
 * earlier errors.
 */
package cz.obderen.fractor3.xml;

import cz.obderen.fractor3.fractal.ViewDefaults;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ViewDefaultsParser {
	private boolean error = false;
	private String errMsg = null;
	
	private static final String[] defaultNameTypes = new String[] {"re", "im", "zoom"};
	private static final String[] setTypes = new String[] {"m", "j", "both"};
	
	public boolean hasError() {
		return error;
	}
	
	public String getErrorMessage() {
		return errMsg;
	}
	
	public void fillViewDefaults(Node topNode, ViewDefaults mvd, ViewDefaults jvd) {
		/*
		<viewDefaults set="m">
			<default name="re" value="0.5" />
		</viewDefaults>
		*/
		NodeList nodes = topNode.getChildNodes();
		// Counts every child that is not a text node, so ids give element positions. For example,
		// the second element yields "/1".
		int index = 0;
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String name = node.getNodeName();
			if (name.equals("viewDefaults")) {
				String id = "/" + index + "";
				String set = getAttribute(node.getAttributes(), "set", id, "viewDefaults");
				// An invalid or missing set matches no branch below, so nothing is filled for that
				// element.
				checkValue(set, "viewDefaults", id, "set", setTypes);
				if ("m".equals(set)) {
					fillViewDefaults(mvd, node.getChildNodes(), id);
				} else if ("j".equals(set)) {
					fillViewDefaults(jvd, node.getChildNodes(), id);
				} else if ("both".equals(set)) {
					fillViewDefaults(mvd, node.getChildNodes(), id);
					fillViewDefaults(jvd, node.getChildNodes(), id);
				}
				index++;
			} else if (!name.equals("#text")) {
				index++;
			}
		}
	}
	
	private void fillViewDefaults(ViewDefaults defaults, NodeList defaultNodes, String prevId) {
		/*
		<default name="re" value="0.5" />
		*/
		int index = 0;
		for (int i = 0; i < defaultNodes.getLength(); i++) {
			Node node = defaultNodes.item(i);
			String type = node.getNodeName();
			// Ids nest under the parent. For example, "/0/2(default)" is the third non-text child
			// of the first element.
			String id = prevId + "/" + index + "(" + type + ")";
			if (type.equals("default")) {
				NamedNodeMap attribs = node.getAttributes();
				String name = getAttribute(attribs, "name", id, "default");
				checkValue(name, "default", id, "name", defaultNameTypes);
				// The value is parsed and errors are reported even when name is invalid. In that
				// case no setter matches and the value is dropped.
				double value = parseDouble(getAttribute(attribs, "value", id, "default"), "default", id, "value");
				if ("re".equals(name)) {
					defaults.setRe(value);
				} else if ("im".equals(name)) {
					defaults.setIm(value);
				} else if ("zoom".equals(name)) {
					defaults.setZoom(value);
				}
				index++;
			} else if (!type.equals("#text")) {
				index++;
			}
		}
	}
	
	private String getAttribute(NamedNodeMap map, String name, String id, String paramName) {
		Node node = map.getNamedItem(name);
		if (node == null) {
			appendErrMsg("missing " + name + " attribute ", paramName, id);
			return null;
		}
		return node.getNodeValue();
	}
	
	/**
	 * A null value was already reported by getAttribute(), so it returns null without a second
	 * error. Otherwise it returns the value only if it matches an option exactly and
	 * case-sensitively.
	 */
	private String checkValue(String value, String paramName, String id, String attribName, String[] options) {
		if (value == null) {
			return null;
		}
		boolean err = true;
		for (String option : options) {
			if (value.equals(option)) {
				err = false;
				break;
			}
		}
		if (err) {
			String opts = "";
			for (int i = 0; i < options.length; i++) {
				opts += options[i];
				if (i < options.length - 1) {
					opts += ", ";
				}
			}
			String msg = "invalid " + attribName + " attribute value '" + value + "', must be one of: [" + opts + "]";
			appendErrMsg(msg, paramName, id);
		}
		error = error || err;
		return err ? null : value;
	}
	
	/**
	 * Messages are joined with newlines, each giving the element id and, if present, the parameter
	 * name.
	 */
	private void appendErrMsg(String msg, String paramName, String id) {
		if (errMsg == null) {
			errMsg = "";
		} else {
			errMsg += "\n";
		}
		errMsg += "error: " + msg + " in element " + id;
		if (paramName != null) {
			errMsg += " - " + paramName;
		}
		error = true;
	}
	
	/**
	 * A missing value gives 0 with no new error because its absence was already reported. An
	 * unparseable value also gives 0 but adds an error.
	 */
	private double parseDouble(String value, String paramName, String id, String attribName) {
		double ret = 0;
		if (value == null) {
			return ret;
		}
		try {
			ret = Double.parseDouble(value);
		} catch (Exception e) {
			appendErrMsg("invalid floating point value '" + value + "' in attribute " + attribName, paramName, id);
		}
		return ret;
	}
}
