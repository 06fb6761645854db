/*
 * Yields ints from first toward last in fixed steps as a Kotlin IntIterator; hasMore says whether
 * a value remains, and nextValue holds the one nextInt returns.
 */
package ranges;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

/**
 * Iterates from first to last (inclusive) in steps of the given size.
 */
  public final class IntRangeIterator extends IntIterator {

    private final int finalValue;
    private boolean hasMore;
    private final int step;
    private int nextValue;

    /**
     * An empty range, such as first 5, last 2 and step 1, starts with hasMore false and nextValue
     * set to last.
     */
    public IntRangeIterator(int first, int last, int step) {
      this.step = step;
      this.finalValue = last;
      boolean z;
      if (step > 0) {
        z = first <= last;
      } else {
        z = first >= last;
      }
      hasMore = z;
      nextValue = !z ? last : first;
    }

    /**
     * Iteration ends on an exact match with finalValue: first 1, last 7 and step 3 yields 1, 4, 7,
     * then clears hasMore, so a further call throws.
     */
    @Override public int nextInt() {
      int value = nextValue;
      if (value == finalValue) {
        if (!hasMore) {
          throw new NoSuchElementException();
        }
        hasMore = false;
      } else {
        nextValue = value + step;
      }
      return value;
    }

    @Override public boolean hasNext() {
      return hasMore;
    }
  }
