package ir.base;

/**
 * What a driver sends: the carrier frequency, the mark/space pattern in the unit the driver takes,
 * and the same in the string form "frequency,p1,p2,..".
 */
public class IrCommand {
	public final int frequency;
	public final int[] pattern;
	public final String code;

	public IrCommand(int frequency, int[] pattern) {
		this.frequency = frequency;
		this.pattern = pattern;
		StringBuilder text = new StringBuilder().append(frequency);
		// E.g. 38000 with {10, 20} gives "38000,10,20"; an empty pattern gives just the frequency.
		for (int value : pattern) {
			text.append(',').append(value);
		}
		this.code = text.toString();
	}
}
