package app.ui.support;

/**
 * This is a data source of items.
 *
 * @param <T> instances of this class it can provide
 */
public interface ItemSource<T> {

    /**
     * @return number of items
     */
    int size();

    /**
     * @param position number of an item
     * @return item providing
     */
    T getItem(int position);
}
