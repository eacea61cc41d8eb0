package jc.lib.io.textencoded.http.server.defend0r.garbling;

import java.util.Random;
import java.util.Stack;

import jc.lib.io.textencoded.mime.JcEMimeType;

public class HtmlGarbl0r {

	/**
	 * The nesting depth that the walk below drifts toward.
	 */
	public static final int    AVERAGE_STACK_DEPTH	= 5;
	public static final float  DEVIATION_WEIGHT		= 0.1f;
//	@formatter:off
	public static final String DEFAULT_PAGE				= "<!DOCTYPE html>\r\n"
														+ "<html xmlns=\"//www.w3.org/1999/xhtml\" xml:lang=\"de-de\" lang=\"de-de\" dir=\"ltr\">\r\n"
														+ "	<head>\r\n"
														+ "		<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\r\n"
														+ "		<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />\r\n"
														+ "%%HEAD%%"
														+ "	</head>\r\n"
														+ "	\r\n"
														+ "	<body>\r\n"
														+ "%%BODY%%"
														+ "	</body>\r\n"
														+ "</html>";
	public static final String DEFAULT_HEADER_LINK		= "		<link href='//fonts.googleapis.com/css?family=Comfortaa:400,300,700|Abel|Dosis:400,200,300,500,600,700,800|Droid+Sans:400,700|Francois+One|Lato:400,100,300,400italic,300italic,100italic,700,700italic,900,900italic|Lobster|Lora:400,400italic,700,700italic|Open+Sans+Condensed:300,300italic,700|Open+Sans:400,300,300italic,400italic,600,600italic,700,700italic,800italic,800|Oswald:400,300,700|Oxygen:400,300,700|PT+Sans+Narrow:400,700|PT+Sans:400,400italic,700,700italic|Prosto+One|Quicksand:400,300,700|Roboto+Condensed:400,300,300italic,400italic,700,700italic|Share:400,400italic,700,700italic|Source+Sans+Pro:400,200,200italic,300,300italic,400italic,600,600italic,700,700italic,900,900italic|Ubuntu+Condensed|Ubuntu:400,300,300italic,400italic,500,500italic,700,700italic|Roboto:400,100,100italic,300,300italic,400italic,500,500italic,700,700italic,900,900italic&subset=latin,cyrillic-ext,latin-ext,cyrillic' rel='stylesheet' type='text/css'>\r\n";
	public static final String DEFAULT_HEADER_SCRIPT	= "		<script type=\"text/javascript\" src=\"templates/ordasofttemplate-sectiontemplate/javascript/jquery.min.js\"></script>\r\n";
	public static final String DEFAULT_HEADER_SCRIPT_LOCAL	= "		<script type=\"text/javascript\" src=\"js/lib/jquery-1.10.2.js\"></script>\r\n";
	public static final String DEFAULT_HEADER_SCRIPT_IMPL = "		<script type=\"text/javascript\">\r\n"
														  + "			%%CODE%%"
														  + "		</script>\r\n";
//	@formatter:on

	public static JcEMimeType getHttpContentType() {
		return JcEMimeType.TEXT_HYPERTEXT_MARKUP_LANGUAGE;
	}

	public static byte[] getGarbledData() {
		final StringBuilder sb = new StringBuilder(200 * 1024);
		final Random rnd = new Random(System.currentTimeMillis() + 668L);

		final Stack<String> stack = new Stack<>();
		for (int cycle=0;cycle<20000;cycle++) {
			// The push chance rises as the stack gets shallower. Depth 0 gives 1.0, depth 5 gives
			// 0.5 and depth 10 gives 0.0. The first cycle therefore always pushes, so the break
			// below cannot fire before anything is opened.
			final double prob = 0.5+(AVERAGE_STACK_DEPTH-stack.size())*DEVIATION_WEIGHT;
			final double val = rnd.nextDouble();
			final boolean deeper = val<prob;
			if (deeper) {
				final String element = HtmlTags.TAGS[(int) (HtmlTags.TAGS.length*rnd.nextDouble())];
				stack.push(element);
				// Indents by the stack depth plus one tab.
				for (int j=1;j<stack.size()+2;j++) {
					sb.append("\t");
				}
				sb.append("<"+element);

				// Properties
					final int properties = (int) Math.pow(rnd.nextDouble()*4, 2);
					// The count is (x*4)^2 for x in [0, 1), so 0 to 15 attributes, mostly few.
					for (int j=0;j<properties;j++) {
						final String prop = HtmlTags.PROPERTIES[(int) (HtmlTags.PROPERTIES.length*rnd.nextDouble())];
						sb.append(" "+prop);

						appendValue(rnd, sb);
					}
				sb.append(">");

				// Some text
				final int len = (int)Math.pow(rnd.nextDouble()*6, 5);
				// The length is (x*6)^5, so 0 up to 7775 characters, skewed heavily toward short
				// runs.
				for (int i=0;i<len;i++) {
					// Character codes 32 to 127.
					final char c = (char)(32+rnd.nextInt(96));
					sb.append(c);
				}

				sb.append("\r\n");
			} else if (stack.size()>0) {
				// Indent is computed before the pop, so a closing tag lines up with its opening
				// tag.
				for (int j=1;j<stack.size()+2;j++) {
					sb.append("\t");
				}
				final String element = stack.pop();
				sb.append("</"+element+">\r\n");
			}
			// Stops once every opened tag has been closed. After 20000 cycles, any tags still open
			// are left unclosed.
			if (stack.size()<1) {
				System.out.println("End at "+cycle);
				break;
			}
		}

		String res = DEFAULT_PAGE;
		res = res.replace("%%HEAD%%", "");
		res = res.replace("%%BODY%%", sb.toString());
		// Encodes with the platform default charset.
		return res.getBytes();
	}

	/**
	 * Adds nothing 20% of the time. Otherwise it writes ="…" with one of three character mixes.
	 */
	private static void appendValue(final Random pRnd, final StringBuilder pSB) {
		final double rnd = pRnd.nextDouble();
		if (rnd<0.2) return;
		if (rnd<0.5) {
			pSB.append("=\"");
			final int len = 1 + pRnd.nextInt( 10 );
			for (int i=0; i<len; i++ ) {
				// nextInt(9) yields codes 48 to 56.
				final char c = (char)(48+pRnd.nextInt(9)); // Digits
				pSB.append(c);
			}
			pSB.append("\"");

			return;
		}
		if (rnd<0.8) {
			pSB.append("=\"");
			// This branch may produce an empty value, =""; the digit branch above always writes at
			// least one character.
			final int len = pRnd.nextInt( 20 );
			for (int i=0;i<len;i++) {
				// Codes 64 to 125.
				final char c = (char)((64+pRnd.nextInt(62))); // Capital letters and more
				pSB.append(c);
			}
			pSB.append("\"");
			return;
		}
		pSB.append("=\"");
		final int len = pRnd.nextInt( 20 );
		for ( int i=0; i<len; i++ ) {
			// Codes 48 to 125.
			final char c = (char)(48+pRnd.nextInt(78)); // Digits, capital letters, lowercase letters
			pSB.append(c);
		}
		pSB.append("\"");
	}

	public static void main(final String[] args) {
		final byte[] bytes = HtmlGarbl0r.getGarbledData();
		final String s = new String(bytes);
		System.out.println("RES:\n"+s);
	}
}
