// Stand-in for the CreditCardEditText library, which no registry serves: a plain EditText.
package com.alihafizji.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CreditCardEditText extends EditText {
    public CreditCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
