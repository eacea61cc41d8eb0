package jc.lib.io.net.webserver.servlets.logic;

import java.lang.reflect.Constructor;

import jc.lib.io.net.webserver.servlets.annotation.JcAServletAddresses;
import jc.lib.io.net.webserver.servlets.util.UHttp;

public interface JcIServlet
{
	/**
	 * The addresses which are handled by this servlet.
	 * 
	 * @return String[] addresses; taken from the annotation, or derived from the class name.
	 */
	default String[] getHandledPages()
	{
		//@formatter:off
		final JcAServletAddresses annot = this.getClass().getAnnotation(JcAServletAddresses.class);
		// An annotation with an empty array falls through to the class-name address.
		if (annot != null && annot.value() != null && annot.value().length > 0) {	// Check annotation and its value()
			return annot.value();
		}
		// No annotation or value empty => generate address from classname
		final String baseClassName = JcIServlet.class.getPackage().getName() + ".impl";
		final String targetClassName = this.getClass().getName();
		
		// Assumes the class lies under the package's impl subpackage; the result keeps a leading
		// slash, e.g. impl.admin.Users gives /admin/users.
		String resolvedName = targetClassName.substring(baseClassName.length())
				.replace(".", "/")
				.toLowerCase();
		// A class named Index is cut to its folder, e.g. impl.shop.Index gives /shop/, which serves
		// the folder address.
		if (targetClassName.toLowerCase().endsWith(".index"))
			return new String[] { resolvedName.substring(0, resolvedName.length()-5)};
		else
			return new String[] { resolvedName };
	}
	//@formatter:on

	/**
	 * Stateful?
	 * 
	 * @return true: instances will not be reused;
	 *         false: instance is cached and reused.
	 */
	default boolean isStateful() { return false; }

	/**
	 * Has a public Constructor with parameters?
	 * 
	 * @return true: at least one public Constructor takes parameters.
	 *         false: all public Constructors take no parameters.
	 */
	@SuppressWarnings("rawtypes")
	default boolean needsSpecialCTOR() {
		final Constructor[] constructors = this.getClass().getConstructors();
		for (@SuppressWarnings("rawtypes")
		final Constructor constructor : constructors) {
			if (constructor.getParameterCount() > 0)
				return true;
		}
		return false;
	}

	public static String getLinkTo(Class<?> pPlugin, String... pOptions) throws InstantiationException, IllegalAccessException {
		// Needs a public no-argument constructor; an instance is created just to read its address.
		final JcIServlet inst = (JcIServlet) pPlugin.newInstance();
		// TODO Low: ensURL anstatt String (was noch ein wenig einheitlicher ist)
		final String link = inst.getHandledPages()[0];
		final String options = UHttp.compileOptions(pOptions);

		return link				// /anystring
				+ options	// ?param1&param2&param3&<...>;
		;
	}

	public static String createAnchorTo(
			final Class<? extends JcIServlet> pPlugin
			, String pTitle
			, String pParameters
			) throws InstantiationException, IllegalAccessException {
		final String link = getLinkTo(pPlugin);
		// Title and parameters go into the HTML unescaped, and parameters are appended as given,
		// so they must bring their own ? or &.
		return "<a href='"
				+ link
				+ (pParameters == null ? "" : pParameters)
				+ "'>"
				+ pTitle
				+ "</a>";
	}

	public static String createAnchorTo2(
			final Class<? extends JcIServlet> pPlugin
			, String pTitle
			, String... pParameters
			) throws InstantiationException, IllegalAccessException {
		// Parameters are joined into a query string, e.g. a, b gives ?a&b.
		final String link = getLinkTo(pPlugin, pParameters);
		return "<a href='"
				+ link
				+ "'>"
				+ pTitle
				+ "</a>";
	}

}
