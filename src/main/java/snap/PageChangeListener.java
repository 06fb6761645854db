package snap;

/** Told the adapter position of the page a BaseSnapHelper has come to rest on, when it changes. */
public interface PageChangeListener {
    void onPageSelected(int position);
}
