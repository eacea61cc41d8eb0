/*
 * Collects functional interfaces of many parameter and return shapes, forEach helpers over an
 * Iterable, string resolvers, BiPredicate factories and two wrappers. In the forEach helpers each
 * item goes to a callback, with a zero-based index in the counting variants. The abortable
 * variants stop at the first false result. The resolvers implement JcLambda_TrU to turn an item
 * into a String. The wrappers keep an item in a public final field and hand either equals or
 * hashCode to a supplied lambda.
 */
package jc.lib.lang.lambdas;

import java.util.Objects;
import java.util.function.BiPredicate;

public class JcULambda {
	/**
	 * interface jc.lib.lang.lambdas.JcULambda.JcGenericLambdaTest<T>
	 * Generic Lambda that takes 1 parameter and returns boolean
	 * 
	 *
	 * @param <T> for which type the Lambda is generic for
	 */
    @FunctionalInterface 	public static interface JcGenericLambdaTest<T> 	{ public abstract boolean 	run(T pItem);	}

	//array
    public static class JcArrayResolver<T> implements JcLambda_TrU<T, String>  {

		/**
		 * Null becomes an empty string, while JcDefaultResolver below gives "[ null ]" for the
		 * same input.
		 */
		@Override public String run(final T pItem) {
			if (pItem == null) return "";
			return pItem.toString();
		}

    }
	//operations
    @FunctionalInterface 	public static interface JcSourceParam<T, U> 		{ public abstract void 					run(T pSource, U pValue);	}
    @FunctionalInterface 	public static interface ForEachIf<T> 			{ public abstract void 			run(T pItem);	}
    @FunctionalInterface 	public static interface ForEachCountingIf<T> 	{ public abstract void 	run(T pItem, int pIndex);	}
    /**
     * Inherits the boolean run(T) of JcGenericLambdaTest, so a lambda returning false tells
     * forEachAbortable to stop.
     */
    @FunctionalInterface 	public static interface ForEachAbortableIf<T> extends JcGenericLambdaTest<T>	{ 
	    }	
    @FunctionalInterface 	public static interface ForEachCountingAbortableIf<T> 	{ public abstract boolean 	run(T pItem, int pIndex);	}
    /**
     * A null iterable is a silent no-op. A null lambda throws NullPointerException only once there
     * is at least one item to hand it.
     */
    public static <T> void forEach(final Iterable<T> pIterable, final ForEachIf<T> pLambdaCode) {
    	if (pIterable == null) return;
    	for (final T t : pIterable) {
    		pLambdaCode.run(t);
    	}
    }
    /**
     * Runs the lambda on each item and stops as soon as it returns false.
     * @param <T>
     * @param pIterable
     * @param pLambdaCode
     */
    public static <T> void forEachAbortable(final Iterable<T> pIterable, final ForEachAbortableIf<T> pLambdaCode) {
    	if (pIterable == null) return;
    	for (final T t : pIterable) {
    		// The item that returns false has already been processed when the loop breaks, so with
    		// items a,b,c and false on b, c is never visited.
    		final boolean ok = pLambdaCode.run(t);
    		if (!ok) break;
    	}
    }
    /**
     * The index starts at 0 and rises by one per item, so items x,y,z are passed with 0,1,2, and a
     * null iterable does nothing.
     */
    public static <T> void forEachCounting(final Iterable<T> pIterable, final ForEachCountingIf<T> pLambdaCode) {
    	if (pIterable == null) return;
    	int index = 0;
    	for (final T t : pIterable) {
    		pLambdaCode.run(t, index++);
    	}
    }
    /**
     * The index is incremented before the result is checked, so the item that returns false still
     * sees its own correct index. With false at index 1, exactly two calls happen.
     */
    public static <T> void forEachCountingAbortable(final Iterable<T> pIterable, final ForEachCountingAbortableIf<T> pLambdaCode) {
    	if (pIterable == null) return;
    	int index = 0;
    	for (final T t : pIterable) {
    		final boolean ok = pLambdaCode.run(t, index++);
    		if (!ok) break;
    	}
    }

	//Abstracts

    @FunctionalInterface 	public static interface 	JcLambda				{ public abstract void 					run();	}			
    @FunctionalInterface 	public static interface 	JcLambda_T<T> 			{ public abstract void 					run(T pItem);	}			
    @FunctionalInterface 	public static interface 	JcLambda_TU<T, U> 		{ public abstract void 					run(T pItem, U pValue);	}			
    @FunctionalInterface 	public static interface 	JcLambda_TUV<T, U, V> 	{ public abstract void 					run(T pItem, U pValue, V pExtra);	}			
    @FunctionalInterface 	public static interface 	JcLambda_TUVW<T, U, V, W> { public abstract void 					run(T pItem, U pValue, V pExtra, W pMore);	}			

	@FunctionalInterface 	public static interface JcLambda_long       		{ public abstract void 					run(long pValue);}				
	@FunctionalInterface 	public static interface JcLambda_bool       		{ public abstract void 					run(boolean pValue);}				

    /**
     * Each interface here whose name ends in _Ex declares throws Exception, and each ending in
     * _Err declares throws Throwable, so callers of run must catch or declare those.
     */
    @FunctionalInterface 	public static interface JcLambda_T_Ex<T>			{ public abstract void 					run(T pItem) throws Exception;	}
    @FunctionalInterface 	public static interface JcLambda_T_Err<T>			{ public abstract void 					run(T pItem) throws Throwable;	}
    @FunctionalInterface 	public static interface JcLambda_TUrV<T, U, V> 		{ public abstract V 								run(T pItem, U pValue);	}               
    @FunctionalInterface 	public static interface JcLambda_TUVrW<T, U, V, W> 	{ public abstract W 								run(T pItem, U pValue, V pExtra);	}      
    @FunctionalInterface 	public static interface JcLambda_TTrT<T> 			{ public abstract T 								run(T pItem, T pExtra);	}      
    @FunctionalInterface 	public static interface JcLambda_TrT<T>				{ public abstract T 								run(T pItem);	}      
    @FunctionalInterface 	public static interface JcLambda_TTrLong<T>			{ public abstract long								run(T pItem, T pExtra);	}      
    @FunctionalInterface 	public static interface JcLambda_TTrU<T, U>			{ public abstract U								run(T pItem, T pExtra);	}      
    @FunctionalInterface 	public static interface JcLambda_TUV_Ex<T, U, V> 	{ public abstract void 					run(T pItem, U pValue, V pExtra)throws Exception;}
    @FunctionalInterface 	public static interface JcLambda_TUVrBool_Ex<T, U, V>{ public abstract boolean 							run(T pItem, U pValue, V pExtra)throws Exception;}
    @FunctionalInterface 	public static interface JcLambda_TUrV_Ex<T, U, V> 	{ public abstract V 								run(T pItem, U pValue)throws Exception;}
    @FunctionalInterface 	public static interface JcLambda_TUrBool<T, U> 		{ public abstract boolean 							run(T pItem, U pValue);}
    @FunctionalInterface 	public static interface JcLambda_TrU_Ex<T, U>		{ public abstract U 								run(T pItem)throws Exception;}
    @FunctionalInterface 	public static interface JcLambda_TrU<T, U>			{ public abstract U 								run(T pItem);}
    												
    @FunctionalInterface 	public static interface JcLambda_TrInt<T>			{ public abstract int 								run(T pItem);}      
    @FunctionalInterface 	public static interface JcLambda_TrBool<T>			{ public abstract boolean 							run(T pItem);}      
    @FunctionalInterface 	public static interface JcLambda_TrDouble<T>		{ public abstract double 							run(T pItem);}      
    @FunctionalInterface 	public static interface JcLambda_intTrbool<T>		{ public abstract boolean 							run(int pIndex, T pItem);}  
    @FunctionalInterface 	public static interface JcLambda_longRbool		    { public abstract boolean 							run(long pValue);}
    
    @FunctionalInterface 	public static interface JcLambda_Generic2Int<T>		{ public abstract int 								get(T pItem);	}      
    
    @FunctionalInterface	public static interface JcLambda_rT_Ex<T>			{ public abstract T								run()throws Exception;	}
    @FunctionalInterface	public static interface JcLambda_rT_Err<T>			{ public abstract T								run()throws Throwable;	}
	@FunctionalInterface    public static interface JcLambda_rInt       		{ public abstract int                       		run();                  }           
	@FunctionalInterface    public static interface JcLambda_rShort     		{ public abstract short                     		run(); 		            }                  
	@FunctionalInterface    public static interface JcLambda_rLong      		{ public abstract long                      		run(); 		            }                   
	@FunctionalInterface    public static interface JcLambda_rFloat     		{ public abstract float                     		run(); 		            }                  
	@FunctionalInterface    public static interface JcLambda_rDouble    		{ public abstract double                    		run(); 		            }                  
	@FunctionalInterface    public static interface JcLambda_doubleRDouble      { public abstract double                    		run(double pValue); 	}           
	@FunctionalInterface    public static interface JcLambda_rBool      		{ public abstract boolean                   		run(); 		            }                
	@FunctionalInterface    public static interface JcLambda_rT<T>         		{ public abstract T                     		run(); 		            }                   
	@FunctionalInterface    public static interface JcLambda_rByte      		{ public abstract byte                      		run(); 		            }                  
	@FunctionalInterface    public static interface JcLambda_rInt_Ex        		{ public abstract int                       		run()throws Exception;	}        
	@FunctionalInterface    public static interface JcLambda_rShort_Ex      	{ public abstract short                     		run()throws Exception;	}     
	@FunctionalInterface    public static interface JcLambda_rLong_Ex       	{ public abstract long                      		run()throws Exception;	}      
	@FunctionalInterface    public static interface JcLambda_rFloat_Ex      	{ public abstract float                     		run()throws Exception;	}     
	@FunctionalInterface    public static interface JcLambda_rDouble_Ex     	{ public abstract double                    		run()throws Exception;	}     
	@FunctionalInterface    public static interface JcLambda_rBool_Ex       	{ public abstract boolean                   		run()throws Exception;	}   
	@FunctionalInterface    public static interface JcLambda_rChar_Ex       	{ public abstract boolean                   		run()throws Exception;	}  
	@FunctionalInterface    public static interface JcLambda_rByte_Ex       	{ public abstract byte                      		run()throws Exception;	}      
	
	@FunctionalInterface	public static interface 	JcLambda_Ex					{ public abstract void 					run()throws Exception;	}			
	@FunctionalInterface	public static interface 	JcLambda_Err				{ public abstract void 					run()throws Throwable;	}			
			
    @FunctionalInterface 	public static interface JcIndexedPredicate<T>		{ public abstract boolean  						run(final T pItem, final int pIndex);	}

	@FunctionalInterface 	public static interface JcProgressParam<T> 			{ public void 										run(T pT, int oProgress, int pNeededAmount);}
    
    @FunctionalInterface 	public static interface 	JcLambda_TTrBool<T> 			{ public abstract boolean 					run(T pItem, T pItem2);	}			

    /**
     * Unlike JcArrayResolver, null gives the visible marker "[ null ]", and any other item gives
     * its toString.
     */
    public static class JcDefaultResolver<T> implements JcLambda_TrU<T, String>  {

		@Override public String run(final T pItem) {
			if (pItem == null) return "[ null ]";// must differ between array/iterator
			return pItem.toString();
		}

    }
	/**
	 * The returned predicate compares references, so two distinct String objects holding "a" test
	 * false, while the same object or two nulls test true.
	 */
	@SuppressWarnings("rawtypes")
	public static final <T> BiPredicate<T, T> IDENTITY() {
		return (final T p, final T q) -> p == q;
	}	
	/**
	 * Objects::equals is null-safe: two nulls test true, a null and a non-null test false, and
	 * otherwise the first argument's equals decides.
	 */
	@SuppressWarnings("rawtypes")
	public static final <T> BiPredicate<T, T> EQUALITY() {
		return Objects::equals;
	}
	/**
	 * Wraps an item so that equals is decided by a supplied two-argument lambda instead of the
	 * item's own equals.
	 */
	public static class JcLambdaEqualsWrapper<T> {
		public final T mItem;
		private final JcLambda_TTrBool<T> mEqualsLambda;
		
		public JcLambdaEqualsWrapper(final T pItem, final JcLambda_TTrBool<T> pEqualsLambda) {
			super();
			this.mItem = pItem;
			this.mEqualsLambda = pEqualsLambda;
		}
	
		@Override public boolean equals(final Object pObj) {
			if (this == pObj) return true;
			if (pObj == null) return false;
			// Comparing exact classes means an instance of a subclass is never equal to a plain
			// wrapper, even with equal items.
			if (getClass() != pObj.getClass()) return false;
			@SuppressWarnings("unchecked")
			final JcLambdaEqualsWrapper<T> other = (JcLambdaEqualsWrapper<T>) pObj;
			
			// Only this wrapper's lambda is used, and the other wrapper's lambda is ignored. The
			// lambda receives both raw items, which may be null.
			return mEqualsLambda.run(this.mItem, other.mItem);
		}
		@Override public int hashCode() {
			return super.hashCode();
		}
		
	}

	/**
	 * Wraps an item so that hashCode comes from a lambda that yields a Long, while equality stays
	 * as for Object.
	 */
	public static class JcLambdaHashcodeWrapper<T> {
		public final T mItem;
		private final JcLambda_TrU<T, Long> mEqualsLambda;
		
		public JcLambdaHashcodeWrapper(final T pItem, final JcLambda_TrU<T, Long> pHashcodeLambda) {
			super();
			this.mItem = pItem;
			this.mEqualsLambda = pHashcodeLambda;
		}
	
		/**
		 * Two wrappers are equal only if they are the same instance, so wrapping one item twice
		 * gives unequal wrappers even with equal hashes.
		 */
		@Override public boolean equals(final Object pObj) {
			return super.equals(pObj);
		}
		@Override public int hashCode() {
			// intValue keeps the low 32 bits of the Long, so 0x1_0000_0005L hashes to 5. A null
			// result from the lambda throws NullPointerException here.
			return mEqualsLambda.run(mItem).intValue(); // todo: ugly int-long-int conversion
		}
		
	}
}
