/*
 * Wraps a title and a value TextView from the title_value_view layout inside a LinearLayout with
 * its own background. Both texts can come from XML attributes at inflation time or later from the
 * two setters.
 */
package com.jalnovik.rightontime.Views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovik.rightontime.R;

public class TitleValueView extends LinearLayout {
    private TextView m_lblTitle;
    private TextView m_lblValue;

    public TitleValueView(Context context) {
        super(context);
        init(context, null);
    }

    public TitleValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TitleValueView(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setBackgroundResource(R.drawable.title_value_background);

        // Attaching to this view puts the layout's children inside it, which must happen before
        // findViewById can find the labels below.
        LayoutInflater.from(context).inflate(R.layout.title_value_view, this, true);

        m_lblTitle = findViewById(R.id.lblTitle);

        m_lblValue = findViewById(R.id.lblValue);

        //apps namespace
        Resources.Theme theme = context.getTheme();

        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.TitleValueView, 0, 0);

        try {
            // A missing attribute yields null, which leaves the label empty.
            m_lblTitle.setText(a.getString(R.styleable.TitleValueView_title_text));

            m_lblValue.setText(a.getString(R.styleable.TitleValueView_value_text));
        } finally {
            a.recycle();
        }
    }

    /**
     * The setters rely on init having run, which every constructor ensures.
     */
    public void setTitleText(String titleText) {
        m_lblTitle.setText(titleText);
    }

    public void setValueText(String valueText) {
        m_lblValue.setText(valueText);
    }
}
