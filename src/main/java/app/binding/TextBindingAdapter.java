/*
 * Helpers for binding a TextView's text, size and change listeners. bindTextWatcher wraps up to
 * three listener callbacks and an inverse-binding notifier in one TextWatcher, and swaps it for
 * the watcher tracked on the view. setTextIfChanged uses isTextDifferent to skip setText when the
 * content is unchanged, so a two-way binding does not rewrite text it just reported.
 */
package app.binding;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.ListenerUtil;
import androidx.databinding.library.baseAdapters.R;

public class TextBindingAdapter {

    public interface AfterTextChangedListener {
        void afterTextChanged(Editable editable);
    }

    public interface BeforeTextChangedListener {
        void beforeTextChanged(CharSequence charSequence, int start, int count, int after);
    }

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence charSequence, int start, int before, int count);
    }

    /**
     * Compares content character by character. Two nulls are equal; null against any text, even
     * empty, is different. "ab" and "ab" give false, and "ab" and "ac" give true.
     */
    public static boolean isTextDifferent(CharSequence first, CharSequence second) {
        if ((first == null) != (second == null)) {
            return true;
        }
        if (first == null) {
            return false;
        }
        int length = first.length();
        if (length != second.length()) {
            return true;
        }
        for (int i = 0; i < length; i++) {
            if (first.charAt(i) != second.charAt(i)) {
                return true;
            }
        }
        return false;
    }

    public static void setTextSizeValue(TextView textView, float size) {
        // size is in raw pixels, not sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public static void bindTextWatcher(TextView textView, final BeforeTextChangedListener beforeTextChangedListener, final OnTextChangedListener onTextChangedListener, final AfterTextChangedListener afterTextChangedListener, final InverseBindingListener attrChangedListener) {
        TextWatcher textWatcher;
        // With all four null no watcher is made, but the tracked one is still removed below, so
        // the view is left with no watcher from here.
        if (beforeTextChangedListener == null && onTextChangedListener == null && afterTextChangedListener == null && attrChangedListener == null) {
            textWatcher = null;
        } else {
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    if (beforeTextChangedListener != null) {
                        beforeTextChangedListener.beforeTextChanged(charSequence, start, count, after);
                    }
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (onTextChangedListener != null) {
                        onTextChangedListener.onTextChanged(charSequence, start, before, count);
                    }
                    // The inverse-binding notifier runs on every change, after the caller's
                    // onTextChanged.
                    if (attrChangedListener != null) {
                        attrChangedListener.onChange();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (afterTextChangedListener != null) {
                        afterTextChangedListener.afterTextChanged(editable);
                    }
                }
            };
        }
        // Replace the watcher previously registered on this view, if any.
        TextWatcher previousWatcher = ListenerUtil.trackListener(textView, textWatcher, R.id.textWatcher);
        // The tag now holds the new watcher, or null, so the next call finds and removes it.
        if (previousWatcher != null) {
            textView.removeTextChangedListener(previousWatcher);
        }
        if (textWatcher != null) {
            textView.addTextChangedListener(textWatcher);
        }
    }

    public static String getTextString(TextView textView) {
        return textView.getText().toString();
    }

    public static void setTextIfChanged(TextView textView, CharSequence charSequence) {
        CharSequence text = textView.getText();
        // The same object means there is nothing to do.
        if (charSequence == text) {
            return;
        }
        // A null value counts as equal to an empty view.
        if (charSequence == null && text.length() == 0) {
            return;
        }
        // Spanned text is compared with its own equals rather than character by character.
        if (charSequence instanceof Spanned) {
            if (charSequence.equals(text)) {
                return;
            }
        } else if (!isTextDifferent(charSequence, text)) {
            return;
        }
        // Also reached for null over non-empty text, which clears the view.
        textView.setText(charSequence);
    }
}
