package live.notice;

import android.view.View;
import android.widget.TextView;

/**
 * Interface cho dialog buttons mapping
 */
public interface DialogButtons {
    /**
     * Cancel must be a TextView; confirm can be any View.
     */
    TextView getCancelButton();
    View getConfirmButton();
}
