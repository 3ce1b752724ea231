/*
 * Holds a closed float range with value-based equality, in which every empty range counts as equal
 * to every other.
 */
package app.ui.support;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class FloatRange implements ComparableRange<Float> {
    private float low;
    private float high;

    public boolean isEmpty() {
        // Written as a negation so that a NaN bound also makes the range empty, since comparisons
        // with NaN are false; low 2, high 1 is empty as well.
        return !(low <= high);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (o instanceof FloatRange) {
            if (isEmpty() && ((FloatRange) o).isEmpty()) {
                return true;
            }
            if (low != ((FloatRange) o).low || high != ((FloatRange) o).high) {
                return false;
            }
            return true;
        }
        return false;
    }


    @Override
    public int hashCode() {
        // Every empty range hashes to -1, which keeps hashCode in step with equals.
        return isEmpty() ? -1 : Float.valueOf(low).hashCode() * 31 + Float.valueOf(high).hashCode();
    }


    @Override
    @NotNull
    public String toString() {
        return low + ".." + high;
    }
}
