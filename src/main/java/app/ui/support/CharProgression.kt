/*
 * Defines a char sequence from start toward endInclusive by step, iterated through a
 * CharProgressionIterator over first, last and step.
 */
package app.ui.support

open class CharProgression(start: Char, endInclusive: Char, step: Int) : Iterable<Char>, CharProgressionBase {


    /**
     * Runs before the properties below are initialized, so a bad step fails before
     * progressionLastElement sees it.
     */
    init {
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }

    override fun iterator(): CharIterator {
        return CharProgressionIterator(first, last, step)
    }


    val first: Char = start
    val last: Char = progressionLastElement(start.toInt(), endInclusive.toInt() + 0, step).toChar()
    private val step: Int = step

    companion object
}
