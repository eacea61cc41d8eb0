/*
 * Builds an HTML page as text through chained calls, each of which returns the builder. Head and
 * body are kept in two buffers, so head and body calls can be mixed in any order. toString wraps
 * both in the page skeleton and can be called again after more is added. Form and table starts
 * must be closed by their end calls; the builder does not pair them.
 */
package jc.lib.format.html;

import jc.lib.format.html.enums.TableCellAlign;

/**
 * Collects a page: the addMeta methods fill the head, all others the body. Texts and markup are
 * added as given; input values are escaped for their attribute.
 */
public class JcHtmlBuilder {
	public enum EFormSubmitType {
		GET, POST
	}

	private final StringBuilder	mHead	= new StringBuilder();
	private final StringBuilder	mBody	= new StringBuilder();

	public JcHtmlBuilder addMetaCharset_utf8() {
		mHead.append("<meta charset=\"utf-8\">\n");
		return this;
	}
	public JcHtmlBuilder addMetaFavicon() {
		mHead.append("<link rel=\"icon\" type=\"image/x-icon\" href=\"/favicon.ico\">\n");
		return this;
	}
	public JcHtmlBuilder addMetaStyle_borderCollapse() {
		mHead.append("<style>table { border-collapse: collapse; }</style>\n");
		return this;
	}
	public JcHtmlBuilder addMetaTitle(final String pTitle) {
		mHead.append("<title>" + pTitle + "</title>\n");
		return this;
	}

	public JcHtmlBuilder add(final String pHtml) {
		mBody.append(pHtml);
		return this;
	}
	public JcHtmlBuilder addText(final String pText) {
		return add(pText);
	}
	public JcHtmlBuilder addP(final String pText, final String... pAttributes) {
		// attributes() puts a space before each given attribute, so "class=x" gives <p class=x>,
		// and no attributes give a bare <p>.
		return add("<p" + attributes(pAttributes) + ">" + pText + "</p>\n");
	}
	public JcHtmlBuilder addH1(final String pText) {
		return add("<h1>" + pText + "</h1>\n");
	}
	public JcHtmlBuilder addBR() {
		return add("<br>\n");
	}

	public JcHtmlBuilder addFormStart(final String pAction) {
		return addFormStart(pAction, EFormSubmitType.GET);
	}
	public JcHtmlBuilder addFormStart(final String pAction, final EFormSubmitType pType) {
		// The enum name is lower-cased, so POST gives method="post".
		return add("<form action=\"" + pAction + "\" method=\"" + pType.name().toLowerCase() + "\" accept-charset=\"utf-8\">\n");
	}
	public JcHtmlBuilder addFormEnd() {
		return add("</form>\n");
	}

	public JcHtmlBuilder addInput_Text(final String pName, final String pValue) {
		return addInput("text", pName, pValue, "");
	}
	public JcHtmlBuilder addInput_Text(final String pName, final String pValue, final String pExtra) {
		// The extra markup goes after the value with a space before it, for example "autofocus".
		return addInput("text", pName, pValue, " " + pExtra);
	}
	public JcHtmlBuilder addInput_Password(final String pName, final String pValue) {
		return addInput("password", pName, pValue, "");
	}
	public JcHtmlBuilder addInput_Hidden(final String pName, final String pValue) {
		return addInput("hidden", pName, pValue, "");
	}
	public JcHtmlBuilder addInput_Submit(final String pValue) {
		return add("<input type=\"submit\" value=\"" + escape(pValue) + "\">\n");
	}
	private JcHtmlBuilder addInput(final String pType, final String pName, final String pValue, final String pExtra) {
		return add("<input type=\"" + pType + "\" name=\"" + pName + "\" value=\"" + escape(pValue) + "\"" + pExtra + ">\n");
	}

	public JcHtmlBuilder addTableStart(final String... pAttributes) {
		return add("<table" + attributes(pAttributes) + ">\n");
	}
	public JcHtmlBuilder addTableHeader(final String... pTitles) {
		add("<tr>");
		for (final String title : pTitles)
			add("<th>" + title + "</th>");
		return add("</tr>\n");
	}
	/**
	 * A TableCellAlign item makes no cell of its own; it aligns the next one.
	 */
	public JcHtmlBuilder addTableRow(final Object... pCells) {
		add("<tr>");
		// Holds a TableCellAlign until the next cell uses it.
		TableCellAlign align = null;
		for (final Object cell : pCells) {
			if (cell instanceof TableCellAlign) {
				align = (TableCellAlign) cell;
				continue;
			}
			// Cells become text through string concatenation, so a null cell shows as "null".
			add("<td" + (align == null ? "" : " align=\"" + align.tag + "\"") + ">" + cell + "</td>");
			// Resetting limits the alignment to one cell: (RIGHT, 5, "x") gives <td
			// align="right">5</td><td>x</td>. An alignment with no cell after it adds nothing.
			align = null;
		}
		return add("</tr>\n");
	}
	public JcHtmlBuilder addTableEnd() {
		return add("</table>\n");
	}

	private static String attributes(final String... pAttributes) {
		final StringBuilder sb = new StringBuilder();
		for (final String attribute : pAttributes)
			sb.append(" " + attribute);
		return sb.toString();
	}

	/**
	 * Escapes the characters that would end an attribute value or start markup.
	 */
	public static String escape(final String pValue) {
		// & is replaced first so that the entities added by the later replacements are not escaped
		// again; a"<b gives a&quot;&lt;b. A null value throws NullPointerException.
		return pValue.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	public String toString() {
		// Head and body are inserted as collected, and the builder keeps its content afterwards.
		return "<!DOCTYPE html>\n<html>\n<head>\n" + mHead + "</head>\n<body>\n" + mBody + "</body>\n</html>\n";
	}
}
