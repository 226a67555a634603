/*
 * Binds up to three EditTexts both ways to a LoginViewModel's account, password and phone fields,
 * chosen by each input's position. A text watcher writes typed text into the field of its slot.
 * setState registers each slot's field as the local field with the same index and requests a
 * rebind, and executeBindings copies the field values back into the inputs. Subclasses pass null
 * for a slot they lack.
 */
package databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import login.LoginViewModel;

/**
 * Base of the account pages' data bindings: each input is bound both ways to one field of a
 * LoginViewModel, in the order account, password, phone (null where a page has no such input).
 */
public abstract class AccountFormBinding extends ViewDataBinding {
    private final EditText[] inputs;
    private LoginViewModel state;

    protected AccountFormBinding(View root, int localFieldCount, EditText... inputs) {
        // Reserves at least three local fields because slot i is registered as local field i; a
        // subclass may ask for more, such as 4, to observe a further value at index 3.
        super((Object) null, root, Math.max(localFieldCount, 3));
        this.inputs = inputs;
        setRootTag(root);
        for (int i = 0; i < inputs.length; i++) {
            // The watcher runs later, so it needs a final copy of the loop index.
            final int index = i;
            if (inputs[i] != null) {
                TextViewBindingAdapter.setTextWatcher(inputs[i], null, null, null, () -> {
                    // Text typed before a state is set changes no model.
                    if (state != null) {
                        field(index).set(inputs[index].getText().toString());
                    }
                });
            }
        }
    }

    protected AccountFormBinding(View root, EditText... inputs) {
        this(root, 3, inputs);
    }

    private ObservableField<String> field(int index) {
        // Any index above 1 maps to phone.
        return index == 0 ? state.getAccount() : index == 1 ? state.getPassword() : state.getPhone();
    }

    protected void setState(LoginViewModel state) {
        this.state = state;
        for (int i = 0; i < inputs.length; i++) {
            if (inputs[i] != null) {
                // A null state unregisters each slot, so the old model stops driving the inputs.
                updateRegistration(i, state == null ? null : field(i));
            }
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        if (state == null) {
            return;
        }
        for (int i = 0; i < inputs.length; i++) {
            if (inputs[i] != null) {
                TextViewBindingAdapter.setText(inputs[i], field(i).get());
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true marks every observed change as handled, so any registered field change
        // leads to a rebind.
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
