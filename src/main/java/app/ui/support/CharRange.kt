package app.ui.support

/**
 * A range of values of type `Char`.
 */
public class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive, 1), ClosedRange<Char> {
    override val start: Char get() = first
    override val endInclusive: Char get() = last

    /**
     * A range is empty when its start is after its end, e.g. 'b'..'a'.
     */
    public override fun isEmpty(): Boolean = first > last

    /**
     * All empty ranges are equal whatever their bounds. That is why hashCode gives -1 for every
     * one of them.
     */
    public override fun equals(other: Any?): Boolean {
        return other is CharRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)
    }

    public override fun hashCode(): Int {
        // 'a'..'c' gives 31 * 97 + 99 = 3106.
        return if (isEmpty()) -1 else (31 * first.code + last.code)
    }

    public override fun toString(): String = "$first..$last"

    public companion object {
        init {
            // An empty range of values of type Char (start after end).
            CharRange(1.toChar(), 0.toChar())
        }
    }
}
