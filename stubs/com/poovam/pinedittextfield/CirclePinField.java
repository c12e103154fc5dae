// Stand-in for com.poovam:pinedittextfield's CirclePinField (not served on Maven Central):
// an EditText that takes PIN digits and calls its OnTextCompleteListener once the PIN length
// (4, the library's default) is reached.
package com.poovam.pinedittextfield;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CirclePinField extends AppCompatEditText {
    public interface OnTextCompleteListener {
        /** @return true to keep the keyboard open */
        boolean onTextComplete(String enteredText);
    }

    private final int noOfFields = 4;
    private OnTextCompleteListener onTextCompleteListener;

    public CirclePinField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(noOfFields)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public void setOnTextCompleteListener(OnTextCompleteListener listener) {
        onTextCompleteListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (onTextCompleteListener != null && text.length() == noOfFields)
            onTextCompleteListener.onTextComplete(text.toString());
    }
}
