/*
 * Keeps a registry from address strings to servlet classes and hands out servlet instances for
 * them. Classes are found by listing the class names that sit near a root class and loading each
 * one. The concrete classes that directly implement an interface assignable to the servlet type
 * given at construction are kept and registered under the addresses in their JcAServletAddresses
 * annotation. On request, each class gets its statics injected once, then a new instance receives
 * its own injections, and instances whose isStateful() is false are cached per class. Addresses
 * must be registered before an instance can be looked up by address.
 */
package jc.lib.io.net.webserver.servlets;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;

import jc.lib.io.net.webserver.servlets.annotation.JcAServletAddresses;
import jc.lib.io.net.webserver.servlets.logic.JcIServlet;
import jc.lib.io.net.webserver.servlets.util.JcUClassesFinder;
import jc.lib.java.lang.exceptions.JcUException;
import jc.lib.java.lang.exceptions.clientside.entity.JcXEntityAlreadyRegisteredUnderAddressException;
import jc.lib.java.lang.exceptions.implementation.JcXImplementationError;
import jc.lib.lang.variable.injection.JcInjectableRegister;

public class JcServletsManager<TServlet extends JcIServlet> {

	/**
	 * Address to class; an address maps to at most one class, since addServlet refuses any address
	 * already present.
	 */
	private final HashMap<String, Class<TServlet>>	mAddress2Class			= new HashMap<>();
	/**
	 * Cache of instances for classes whose isStateful() is false; stateful classes never enter it.
	 */
	private final HashMap<Class<TServlet>, TServlet>	mServletClass2Instance	= new HashMap<>();
	/**
	 * Classes whose statics were already injected, so that step runs once per class even when no
	 * instance is cached.
	 */
	private final HashSet<Class<TServlet>>			mStaticInjectedClasses	= new HashSet<>();
	/**
	 * Interface type against which scanned classes are tested in isServlet.
	 */
	private final Class<TServlet>					mServletClass;

	public JcServletsManager(Class<TServlet> pServletClass) {
		this.mServletClass	= pServletClass;
	}

	public void addServlet(Class<TServlet> pServlet, String... pAddresses) throws JcXEntityAlreadyRegisteredUnderAddressException {
		if (pAddresses == null || pAddresses.length < 1) throw new IllegalArgumentException("A servlet MUST have an address!");
		if (pServlet == null) throw new IllegalArgumentException("Servlet must NOT be null!");

		// All addresses are checked before any is stored, so a conflict on the last address leaves
		// the map unchanged; an address repeated within pAddresses passes, because nothing is
		// stored during this loop.
		for (final String adr : pAddresses) { // Verify check'
			final Class<TServlet> servlet = this.mAddress2Class.get(adr);
			if (servlet != null)
				throw new JcXEntityAlreadyRegisteredUnderAddressException(
						"The address '" + adr + "' is already registered by the Servlet '" + servlet + "'" +
						" and cannot be re-registered by the Servlet '" + pServlet + "'!" +
						"\n\t at " + pServlet.getName() + ".<init>(" + pServlet.getSimpleName() + ".java:10)" + // TODO automatically produce 'at <filepath>'
						"\n\t at " + servlet.getName() + ".<init>(" + servlet.getSimpleName() + ".java:10)" + // TODO automatically produce 'at <filepath>'
						"");
		}
		for (final String adr : pAddresses) { // do put
			this.mAddress2Class.put(adr, pServlet);
		}
	}

	/**
	 * Returns the class of the first registered address in argument order, e.g. with only "b"
	 * registered, getServlet("a", "b") gives b's class; null when none match.
	 */
	public Class<TServlet> getServlet(String... pAddresses) {
		for (final String adr : pAddresses) { // Verify check
			final Class<TServlet> servlet = this.mAddress2Class.get(adr);
			if (servlet != null) return servlet;
		}
		return null; // not found
	}

	public void addServletClasses(Iterable<Class<?>> pServletClasses) throws JcXEntityAlreadyRegisteredUnderAddressException {
		System.out.println("JC Servlets Manager loading servlet classes...");
		for (final Class<?> c : pServletClasses) {
			if (Modifier.isAbstract(c.getModifiers())) continue; // Skip abstract classes
			// Only interfaces declared directly on c are tested, so a class that gets the servlet
			// interface solely through a superclass is skipped.
			if (!isServlet(c)) continue;
			System.out.print("\t" + c.getName() + ":\t");
			final JcAServletAddresses	annotation	= c.getAnnotation(JcAServletAddresses.class);
			final String[]						values		= annotation == null ? null : annotation.value();
			// As the annotation is @Inherited, a subclass of an annotated servlet passes this
			// check with its parent's addresses and then collides with the parent's registration
			// in addServlet, whichever of the two comes second.
			if (annotation == null || values == null || values.length < 1) throw new JcXImplementationError(
					"The class [" + c.getName() + "] must be annotated with the annotation [" + JcAServletAddresses.class.getName() + "]!" + //
					"\n" + JcUException.getAtMessage_ctor(c, 1));
			for (final String address : values) System.out.print("[" + address + "] ");
			System.out.println();
			@SuppressWarnings("unchecked")
			final Class<TServlet> cls = (Class<TServlet>) c;
			// A throw here leaves every class handled earlier in this loop registered.
			addServlet(cls, values);
		}
		System.out.println();
	}

	public void findServlets(Class<?> pRootClass) throws IOException, URISyntaxException, ClassNotFoundException {
		final HashSet<String> classNames = JcUClassesFinder.getAllClassesWithin(pRootClass);
		System.out.println("JC Servlets Manager converting names to classes...");
		final HashSet<Class<?>> classes = new HashSet<>();
		for (final String cn : classNames) {
			// Class.forName also initialises each class, running its static initialisers; an
			// unloadable name aborts with ClassNotFoundException before anything is registered.
			final Class<?> c = Class.forName(cn);
			classes.add(c);
		}
		addServletClasses(classes);

	}

	public void findServlets() throws IOException, URISyntaxException, ClassNotFoundException {
		// Stack element 0 is getStackTrace itself and 1 is this method, so element 2 is the
		// caller, whose location becomes the scan root.
		final Class<?> callingClass = Class.forName(Thread.currentThread().getStackTrace()[2].getClassName());
		findServlets(callingClass);
	}

	private boolean isServlet(Class<?> pClass) {
		final Class<?>[] interfaces = pClass.getInterfaces();
		for (final Class<?> intf : interfaces) {
			final boolean isCastable = this.mServletClass.isAssignableFrom(intf);
			if (isCastable)
				return true;
		}
		return false;
	}

	public HashMap<String, Class<TServlet>> getAddress2ServletMap() {
		// Returns a copy, so changes made by the caller do not reach the registry.
		return new HashMap<>(this.mAddress2Class);
	}

	public void clear() {
		// Only the address map is emptied; cached instances and the set of statically injected
		// classes are kept and reused if a class is registered again.
		this.mAddress2Class.clear();
	}

	/** @param pServletClass
	 * @return Instance of servlet */
	public TServlet getServletInstace(final Class<TServlet> pServletClass) throws InstantiationException, IllegalAccessException {
		if (pServletClass == null) return null;
		///////////////////////////////////////////////////////////////////////
		// Inject services into implementation class statics
		// once.
		if (!this.mStaticInjectedClasses.contains(pServletClass)) {
			JcInjectableRegister.injectInstancesIntoClassStatics(pServletClass);
			this.mStaticInjectedClasses.add(pServletClass);
		}
		final TServlet existingInstance = this.mServletClass2Instance.get(pServletClass);
		if (existingInstance != null)
			return existingInstance;
		///////////////////////////////////////////////////////////////////////
		// Create new servlet instance
		final TServlet newInstance = pServletClass.newInstance();
		JcInjectableRegister.injectInstancesInto(newInstance);
		newInstance.needsSpecialCTOR(); // result is not used
		////////////////////////////////////////////////////////////////////////
		// Doesnt have to hold state, so save this instance to save memory
		if (!newInstance.isStateful()) {							// Not stateful?
			this.mServletClass2Instance.put(pServletClass, newInstance);// store instance for reuse
		}
		return newInstance;
	}

	public TServlet getServletInstace(final String... pAddresses) throws InstantiationException, IllegalAccessException {
		final Class<TServlet> servletClass = getServlet(pAddresses);
		if (servletClass == null) return null;
		return getServletInstace(servletClass);
	}

}
