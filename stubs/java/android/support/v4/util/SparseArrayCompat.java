// Stands in for the support library's SparseArrayCompat (com.android.support), which the served
// material-calendarview 1.4.3 is linked against: AndroidX's SparseArrayCompat under the support name (as jetifier maps it).
package android.support.v4.util;

public class SparseArrayCompat<E> extends androidx.collection.SparseArrayCompat<E> {
}
