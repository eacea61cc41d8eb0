/*
 * Two constant name lists: one of element names and one of attribute names, both lower-case.
 */
package jc.lib.io.textencoded.http.server.defend0r.garbling;

/**
 * HTML tag and attribute names that HtmlGarbl0r builds its pages from.
 */
public class HtmlTags {
	/**
	 * Bare element names, with no angle brackets, covering text, list, form and table elements.
	 */
	public static final String[] TAGS = {
			"a", "abbr", "address", "article", "aside", "b", "blockquote", "button", "canvas", "caption", "code", "dd", "div", "dl", "dt", "em",
			"fieldset", "figure", "footer", "form", "h1", "h2", "h3", "h4", "header", "i", "label", "legend", "li", "main", "nav", "ol", "p", "pre",
			"section", "select", "small", "span", "strong", "sub", "sup", "table", "tbody", "td", "textarea", "th", "thead", "tr", "u", "ul",
	};
	/**
	 * Bare attribute names, with no "=" or values, including the event handler names onclick and
	 * onload.
	 */
	public static final String[] PROPERTIES = {
			"accesskey", "action", "align", "alt", "class", "cols", "colspan", "dir", "disabled", "draggable", "height", "hidden", "href", "id",
			"lang", "method", "name", "onclick", "onload", "placeholder", "rel", "rows", "rowspan", "src", "style", "tabindex", "target", "title",
			"type", "value", "width",
	};
}
