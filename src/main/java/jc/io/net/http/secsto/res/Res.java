/*
 * Empty class whose location anchors classpath lookups such as favicon.ico.
 */
package jc.io.net.http.secsto.res;

public class Res {
}
