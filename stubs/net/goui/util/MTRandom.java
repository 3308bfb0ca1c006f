/*
 * Replacement (stub) for the Mersenne Twister java.util.Random that the app's code creates; the
 * original library is served by no registry. It hands every draw on to commons-math3's
 * MersenneTwister through RandomAdaptor, seeded as that class seeds itself.
 */
package net.goui.util;

import org.apache.commons.math3.random.MersenneTwister;
import org.apache.commons.math3.random.RandomAdaptor;

public class MTRandom extends RandomAdaptor {

	private static final long serialVersionUID = 1L;

	public MTRandom() {
		super(new MersenneTwister());
	}
}
