// Stand-in for the support RecyclerView's DefaultItemAnimator (see RecyclerView): items appear at once.
package android.support.v7.widget;

public class DefaultItemAnimator {
}
