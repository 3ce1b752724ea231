/*
 * Keeps key-value entries in a doubly linked list in insertion order. Lookup walks from head and
 * compares keys with equals, so putIfAbsent and remove take linear time. Each iterator handed out
 * is registered in a WeakHashMap, and remove notifies every registered one before unlinking a node
 * so it can step past that node; an iterator the caller drops can be garbage collected. Ascending
 * and descending iterators are fixed to the endpoints current at creation, while liveIterator also
 * reaches entries appended later. Keys and values are held strongly; only the iterators are weak.
 */
package app.ui.support;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 *  基于双向链表实现的并据有删除支持的有序Map。（支持双向查询）
 *  1.链表式数据结构插入等速、查找线性复杂度
 *  2.具有Map类型、且具有时间先后顺序。
 *  3.在支持删除元素的同时支持遍历N次，而无需持久保存一个“ArrayList<>”。
 */
public class IterableWeakMap<K, V> implements Iterable<Map.Entry<K, V>> {

    /**
     * Used as a weak set of open iterators; the Boolean values are never read.
     */
    private WeakHashMap<SupportRemoval<K, V>, Boolean> iterators = new WeakHashMap<>();
    /**
     * Incremented in addLast and decremented in remove, so size returns it without walking the
     * list.
     */
    private int count = 0;

    // 双向指针
    Node<K, V> head;
    /**
     * Newest node; it is null exactly when head is null.
     */
    private Node<K, V> tail;


    /**
     * Returns the first node whose key equals the argument, or null. Stored keys must be non-null,
     * because equals is called on them.
     */
    protected Node<K, V> findEntry(K key) {
        Node<K, V> curr = head;
        while (curr != null && !curr.key.equals(key)) {
            curr = curr.next;
        }
        return curr;
    }

    public Map.Entry<K, V> newest() {
        return tail;
    }

    public Iterator<Map.Entry<K, V>> descendingIterator() {
        // Walks from tail back to head; nodes appended after this call are not reached.
        DescendingIterator<K, V> iter = new DescendingIterator<>(tail, head);
        iterators.put(iter, false);
        return iter;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof IterableWeakMap)) {
            return false;
        } else {
            IterableWeakMap other = (IterableWeakMap) o;
            // Sizes are compared first, then entries pairwise in list order, so the same pairs
            // added in a different order are unequal; for example, [a=1, b=2] differs from [b=2,
            // a=1].
            if (this.size() != other.size()) {
                return false;
            } else {
                Iterator iter = this.iterator();
                Iterator otherIter = other.iterator();

                while (iter.hasNext() && otherIter.hasNext()) {
                    Object entry = iter.next();
                    Object otherEntry = otherIter.next();
                    if (entry == null && otherEntry != null || entry != null && !entry.equals(otherEntry)) {
                        return false;
                    }
                }

                return !iter.hasNext() && !otherIter.hasNext();
            }
        }
    }

    @Override
    public int hashCode() {
        // The sum of entry hashes does not depend on order, so maps that are equal always get the
        // same hash.
        int hash = 0;

        for (Iterator<Map.Entry<K, V>> iter = this.iterator(); iter.hasNext(); ) {
            Map.Entry<K, V> entry = iter.next();
            hash += entry.hashCode();
        }

        return hash;
    }


    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        AscendingIterator<K, V> iter = new AscendingIterator<>(head, tail);
        iterators.put(iter, false);
        return iter;
    }

    /**
     * Return the size of the iterable.
     *
     * @return the size
     */
    public int size() {
        return count;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");

        for (Iterator<Map.Entry<K, V>> iter = this.iterator(); iter.hasNext(); ) {
            builder.append(iter.next().toString());
            if (iter.hasNext()) {
                builder.append(", ");
            }
        }

        builder.append("]");
        return builder.toString();
    }

    public V putIfAbsent(K key, V v) {
        Node<K, V> entry = findEntry(key);
        // An existing value is returned and kept; nothing is replaced.
        if (entry != null) {
            return entry.value;
        }
        addLast(key, v);
        return null;
    }

    protected Node<K, V> addLast(K key, V value) {
        Node<K, V> newTail = new Node<>(key, value);
        count++;
        // An empty list takes the new node as both head and tail.
        if (tail == null) {
            head = newTail;
            tail = head;
            return newTail;
        }
        tail.next = newTail;
        newTail.prev = tail;
        tail = newTail;
        return newTail;
    }

    public V remove(K key) {
        Node<K, V> toRemove = findEntry(key);
        if (toRemove == null) {
            return null;
        }
        count--;
        // Iterators are notified before unlinking, while toRemove.prev and next still point at its
        // neighbours, which they use to move past it.
        if (!iterators.isEmpty()) {
            for (SupportRemoval<K, V> iter : iterators.keySet()) {
                iter.onRemoved(toRemove);
            }
        }

        // For example, removing B from A<->B<->C sets A.next to C and C.prev to A; removing the
        // first or last node moves head or tail instead.
        Node<K, V> prev = toRemove.prev;
        if (prev != null) {
            prev.next = toRemove.next;
        } else {
            head = toRemove.next;
        }

        Node<K, V> next = toRemove.next;
        if (next != null) {
            next.prev = toRemove.prev;
        } else {
            tail = toRemove.prev;
        }
        toRemove.next = null;
        toRemove.prev = null;
        return toRemove.value;
    }

    // 迭代时也能遍历到之后新加入的元素
    public SupportRemovalIterator liveIterator() {
        SupportRemovalIterator iter = new SupportRemovalIterator();
        iterators.put(iter, false);
        return iter;
    }

    public Map.Entry<K, V> oldest() {
        return head;
    }

    /**
     * Links are the only mutable part of a node; setValue throws, so a value changes only through
     * remove followed by a new put.
     */
    static class Node<K, V> implements Map.Entry<K, V> {
        final K key;
        final V value;
        Node<K, V> next;
        Node<K, V> prev;

        Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof Node)) {
                return false;
            } else {
                Node other = (Node) o;
                // True only when both keys and both values are equal; a null key or value in this
                // node throws NullPointerException.
                return !this.key.equals(other.key) || !this.value.equals(other.value) ? false : true;
            }
        }

        @Override
        public K getKey() {
            return this.key;
        }

        @Override
        public V getValue() {
            return this.value;
        }

        @Override
        public int hashCode() {
            // XOR of the key and value hashes, so both must be non-null.
            return this.key.hashCode() ^ this.value.hashCode();
        }

        @Override
        public V setValue(V o) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return this.key + "=" + this.value;
        }
    }

    interface SupportRemoval<K, V> {
        void onRemoved(Node<K, V> node);
    }

    // 支持移除的迭代器
    private class SupportRemovalIterator implements Iterator<Map.Entry<K, V>>, SupportRemoval<K, V> {
        private Node<K, V> current;
        /**
         * While this is true, next returns head, so an iterator created on an empty list still
         * reaches the first entry added later.
         */
        private boolean beforeHead = true;

        SupportRemovalIterator() {
        }

        @Override
        public void onRemoved(Node<K, V> node) {
            // When the node under the cursor is removed, the cursor steps back to its predecessor,
            // whose next becomes the removed node's successor after unlinking. For example, at B
            // in A,B,C, removing B moves current to A, and next then returns C. Removing the head
            // resets the iterator to before head.
            if (node == current) {
                current = current.prev;
                beforeHead = current == null;
            }
        }

        @Override
        public boolean hasNext() {

            // Reads current.next at call time, which is why entries appended later are visited.
            return (beforeHead) ? (head != null) : (current != null && current.next != null);
        }

        @Override
        public Map.Entry<K, V> next() {
            if (beforeHead) {
                beforeHead = false;
                current = head;
            } else {
                // Past the end, this returns null rather than throwing.
                current = current != null ? current.next : null;
            }
            return current;
        }

    }

    /**
     * Moves the cursor by prev; a removed end moves to its next node, toward the cursor.
     */
    private static class DescendingIterator<K, V> extends LinkedIterator<K, V> {
        DescendingIterator(Node<K, V> from, Node<K, V> to) {
            super(from, to);
        }

        @Override
        Node<K, V> cursorStep(Node<K, V> node) {
            return node.prev;
        }

        @Override
        Node<K, V> endStep(Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * Moves the cursor by next; a removed end moves to its prev node, toward the cursor.
     */
    static class AscendingIterator<K, V> extends LinkedIterator<K, V> {
        AscendingIterator(Node<K, V> from, Node<K, V> to) {
            super(from, to);
        }

        @Override
        Node<K, V> cursorStep(Node<K, V> node) {
            return node.next;
        }

        @Override
        Node<K, V> endStep(Node<K, V> node) {
            return node.prev;
        }
    }

    /**
     *  自定义的双向链表的通用迭代器。
     */
    private abstract static class LinkedIterator<K, V> implements Iterator<Map.Entry<K, V>>, SupportRemoval<K, V> {
        /**
         * Last node to return; it becomes null once the range is empty.
         */
        Node<K, V> end;
        Node<K, V> cursor;

        LinkedIterator(Node<K, V> from, Node<K, V> to) {
            this.end = to;
            this.cursor = from;
        }


        @Override
        public void onRemoved(Node<K, V> node) {
            // Removing the only node left in the range ends the iteration.
            if (this.end == node && node == this.cursor) {
                this.cursor = null;
                this.end = null;
            }

            // A removed end moves one step toward the cursor, so the range stays inside the list.
            if (this.end == node) {
                this.end = this.endStep(this.end);
            }

            // A removed cursor moves on to the following node, or to null if it was the end.
            if (this.cursor == node) {
                this.cursor = this.advanceCursor();
            }

        }

        @Override
        public boolean hasNext() {
            return this.cursor != null;
        }

        private Node<K, V> advanceCursor() {
            // Once the cursor reaches end, or when there is no end, the next cursor is null.
            return this.cursor != this.end && this.end != null ? this.cursorStep(this.cursor) : null;
        }

        @Override
        public Map.Entry<K, V> next() {
            // Once the iterator is exhausted, this returns null rather than throwing.
            Node<K, V> result = this.cursor;
            this.cursor = this.advanceCursor();
            return result;
        }

        abstract Node<K, V> cursorStep(Node<K, V> node);

        abstract Node<K, V> endStep(Node<K, V> node);
    }
}
