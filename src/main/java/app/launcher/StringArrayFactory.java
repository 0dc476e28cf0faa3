/*
 * Creates a String array of the requested length, in the form a toArray(IntFunction) call expects.
 */
package app.launcher;

import java.util.function.IntFunction;

public final class StringArrayFactory implements IntFunction {
	@Override
	public final Object apply(int value) {
		return new String[value];
	}
}
