package app.functions;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** The values a form's data bindings show: its value, its message, its check box and its edit field. */
public class FormViewModel extends ViewModel {
    private final MutableLiveData<String> valueText = new MutableLiveData<>();
    private final MutableLiveData<String> messageText = new MutableLiveData<>();
    private final MutableLiveData<Boolean> checked = new MutableLiveData<>(false);
    private final MutableLiveData<String> editValue = new MutableLiveData<>();

    public MutableLiveData<String> getValueText() {
        return valueText;
    }

    public MutableLiveData<String> getMessageText() {
        return messageText;
    }

    public MutableLiveData<Boolean> getChecked() {
        return checked;
    }

    public MutableLiveData<String> getEditValue() {
        return editValue;
    }
}
