package jc.lib.lang.variable.injection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Sets @JcInject fields, final ones included, to registered instances; where several fit a field,
 * the one registered last is taken.
 */
public class JcInjectableRegister {
	/**
	 * Guarded by the class lock of the synchronized methods; the order counts, as injection scans
	 * from the end.
	 */
	private static final ArrayList<Object> sInjectables = new ArrayList<>();

	public static synchronized void registerInjectable(final Object pInstance) {
		sInjectables.add(pInstance);
	}

	public static void injectInstancesInto(final Object pTarget) throws IllegalAccessException {
		inject(pTarget.getClass(), pTarget);
	}

	public static void injectInstancesIntoClassStatics(final Class<?> pClass) throws IllegalAccessException {
		inject(pClass, null);
	}

	/**
	 * Sets the instance fields of oTarget, or the static fields of pClass where oTarget is null.
	 */
	private static synchronized void inject(final Class<?> pClass, final Object oTarget) throws IllegalAccessException {
		for (final Field field : pClass.getDeclaredFields()) {
			// Instance fields only for a target and static fields only for a class; inherited
			// fields are not scanned, as only declared ones are read.
			if (!field.isAnnotationPresent(JcInject.class) || Modifier.isStatic(field.getModifiers()) != (oTarget == null))
				continue;
			for (int i = sInjectables.size() - 1; i >= 0; i--) {
				if (field.getType().isInstance(sInjectables.get(i))) {
					// Lets private fields be set too; where no instance fits, the field keeps its
					// value.
					field.setAccessible(true);
					field.set(oTarget, sInjectables.get(i));
					break;
				}
			}
		}
	}
}
