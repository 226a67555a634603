package app.binding;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.ListenerUtil;
import androidx.databinding.library.baseAdapters.R;

public class TextBindingAdapter {

    public interface AfterTextChangedListener {
        void afterTextChanged(Editable editable);
    }

    public interface BeforeTextChangedListener {
        void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3);
    }

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence charSequence, int i, int i2, int i3);
    }

    /**
     * Null-safe comparison by characters only, so spans are ignored. Two nulls are equal; exactly
     * one null counts as different.
     */
    public static boolean isTextDifferent(CharSequence charSequence, CharSequence charSequence2) {
        if ((charSequence == null) != (charSequence2 == null)) {
            return true;
        }
        if (charSequence == null) {
            return false;
        }
        int length = charSequence.length();
        if (length != charSequence2.length()) {
            return true;
        }
        for (int i = 0; i < length; i++) {
            if (charSequence.charAt(i) != charSequence2.charAt(i)) {
                return true;
            }
        }
        return false;
    }

    public static void setTextSizeValue(TextView textView, float f) {
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so f is in raw pixels, not sp.
        textView.setTextSize(0, f);
    }

    public static void bindTextWatcher(TextView textView, final BeforeTextChangedListener beforeTextChangedListener, final OnTextChangedListener onTextChangedListener, final AfterTextChangedListener afterTextChangedListener, final InverseBindingListener attrChangedListener) {
        TextWatcher textWatcher;
        // With every listener null, no watcher is created, but the previously tracked one is still
        // removed below.
        if (beforeTextChangedListener == null && onTextChangedListener == null && afterTextChangedListener == null && attrChangedListener == null) {
            textWatcher = null;
        } else {
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    BeforeTextChangedListener beforeTextChangedListener2 = beforeTextChangedListener;
                    if (beforeTextChangedListener2 != null) {
                        beforeTextChangedListener2.beforeTextChanged(charSequence, i, i2, i3);
                    }
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    OnTextChangedListener onTextChangedListener2 = onTextChangedListener;
                    if (onTextChangedListener2 != null) {
                        onTextChangedListener2.onTextChanged(charSequence, i, i2, i3);
                    }
                    // The attribute listener fires only from onTextChanged, after the plain
                    // listener. Before and after callbacks never notify it.
                    InverseBindingListener attrChangedListener2 = attrChangedListener;
                    if (attrChangedListener2 != null) {
                        attrChangedListener2.onChange();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    AfterTextChangedListener afterTextChangedListener2 = afterTextChangedListener;
                    if (afterTextChangedListener2 != null) {
                        afterTextChangedListener2.afterTextChanged(editable);
                    }
                }
            };
        }
        // Replace the watcher previously registered on this view, if any.
        TextWatcher previousWatcher = ListenerUtil.trackListener(textView, textWatcher, R.id.textWatcher);
        if (previousWatcher != null) {
            textView.removeTextChangedListener(previousWatcher);
        }
        // A null watcher leaves the view with no watcher from this adapter.
        if (textWatcher != null) {
            textView.addTextChangedListener(textWatcher);
        }
    }

    public static String getTextString(TextView textView) {
        return textView.getText().toString();
    }

    public static void setTextIfChanged(TextView textView, CharSequence charSequence) {
        CharSequence text = textView.getText();
        // Skipping unchanged text avoids firing text watchers again for the same content.
        if (charSequence == text) {
            return;
        }
        // A null value is treated as equal to empty text.
        if (charSequence == null && text.length() == 0) {
            return;
        }
        // Spanned values use equals, so a change in spans alone still sets the text. Plain values
        // compare by characters, so a String and a StringBuilder holding "ab" count as equal.
        if (charSequence instanceof Spanned) {
            if (charSequence.equals(text)) {
                return;
            }
        } else if (!isTextDifferent(charSequence, text)) {
            return;
        }
        textView.setText(charSequence);
    }
}
