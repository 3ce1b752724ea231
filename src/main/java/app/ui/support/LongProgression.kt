package app.ui.support

public open class LongProgression
public constructor
    (start: Long, endInclusive: Long, step: Long) : Iterable<Long> {
    init {
        // A zero step would never advance past first.
        if (step == 0L) throw IllegalArgumentException("Step must be non-zero.")
        // Long.MIN_VALUE cannot be negated, because its negation overflows back to itself.
        if (step == Long.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Long.MIN_VALUE to avoid overflow on negation.")
    }

    /**
     * The first element in the progression.
     */
    public val first: Long = start


    /**
     * The last element in the progression.
     */
    public val last: Long = ProgressionUtilKt.progressionLastElement(start, endInclusive, step)

    /**
     * The step of the progression.
     */
    private val step: Long = step

    /**
     * Creates LongIterator object which iterates over this progression. Required to implement [Iterable] interface.
     */
    override fun iterator(): LongIterator = LongProgressionIterator(first, last, step)

    companion object
}
