/*
 * Callback that receives the full new list of items after a table changes.
 */
package ru.lanlerix.sqlite.core;

import java.util.List;

public interface ContentTableObserver<T> {

    void onTableChanged(List<T> newItems);

}
