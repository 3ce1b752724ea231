/*
 * Closed Int range with step 1, built on IntProgression, that reads start and endInclusive back
 * from first and last.
 */
package app.ui.support

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1), ClosedRange<Int> {

	override val start: Int get() = first

	override val endInclusive: Int get() = last

	override fun equals(other: Any?): Boolean {
		return other is IntRange && (isEmpty() && other.isEmpty() ||
				start == other.start && endInclusive == other.endInclusive)
	}

	override fun hashCode(): Int {
		// Every empty range hashes to -1 to agree with equals; IntRange(2, 5), with first 2 and
		// last 5, hashes to 31*2+5 = 67.
		return if (isEmpty()) -1 else 31 * start + endInclusive
	}

	override fun isEmpty(): Boolean = start > endInclusive

	override fun toString(): String = "$start..$endInclusive"


	companion object {
		/** An empty range of values of type Int. */
		val EMPTY: IntRange = IntRange(1, 0)
	}
}
