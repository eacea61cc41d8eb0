/*
 * Release states for JcAppInfo; the dialog title prints the constant's name.
 */
package jc.lib.lang.app;

public enum JcEAppReleaseState {
	BETA
}
