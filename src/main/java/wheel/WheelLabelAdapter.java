package wheel;

import com.contrarywind.adapter.WheelAdapter;

import java.util.List;

/** A picker wheel's adapter over a list of labels. */
public class WheelLabelAdapter implements WheelAdapter<String> {

    private final List<String> labels;

    public WheelLabelAdapter(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public int getItemsCount() {
        return labels.size();
    }

    @Override
    public String getItem(int index) {
        return index >= 0 && index < labels.size() ? labels.get(index) : "";
    }

    @Override
    public int indexOf(String item) {
        return labels.indexOf(item);
    }
}
