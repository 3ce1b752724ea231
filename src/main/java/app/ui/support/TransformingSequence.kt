/*
 * Lazily maps each element of the wrapped sequence through transformer.transform as it is pulled,
 * and each iterator() call starts a fresh pass.
 */
package app.ui.support

class TransformingSequence<T, R>(
    private val sequence: Sequence<T>,
    private val transformer: Transformer<T, R>
) : Sequence<R> {
    override fun iterator(): Iterator<R> {
        return object : Iterator<R> {
            val iterator = sequence.iterator()
            override fun next(): R = transformer.transform(iterator.next())

            override fun hasNext(): Boolean = iterator.hasNext()
        }
    }
}
