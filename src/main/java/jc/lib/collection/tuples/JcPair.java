/*
 * Two values, fixed at construction, held in public final fields.
 */
package jc.lib.collection.tuples;

public class JcPair<T, U> {
	public final T	First;
	public final U	Second;

	public JcPair(final T pFirst, final U pSecond) {
		First = pFirst;
		Second = pSecond;
	}
}
