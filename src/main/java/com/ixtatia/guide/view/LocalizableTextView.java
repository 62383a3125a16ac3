/*
 * A text view whose text is a UI text key from the stringId attribute, resolved through
 * LanguageManager. It is rendered when inflation finishes, when setStringId changes the key, and
 * on each LanguageChangedEvent received while attached, since it joins the event bus on attach and
 * leaves it on detach. In the layout editor it uses LanguageUtil's edit-mode text and skips the
 * bus.
 */
package com.ixtatia.guide.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixtatia.guide.R;
import com.ixtatia.guide.data.EventBusService;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.event.LanguageChangedEvent;
import com.ixtatia.guide.util.LanguageUtil;
import com.ixtatia.guide.util.SL;
import com.squareup.otto.Subscribe;

public class LocalizableTextView extends AppCompatTextView {

    private String mStringId;

    @SuppressWarnings("unused")
    public LocalizableTextView(Context context) {
        this(context, null);
    }

    public LocalizableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read through the theme with no default style attribute or resource, so stringId comes
        // only from the layout or the theme.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LocalizableTextView, 0, 0);
        try {
            mStringId = ta.getString(R.styleable.LocalizableTextView_stringId);
        } finally {
            ta.recycle();
        }

        // A missing key stops inflation here instead of surfacing when the text is looked up.
        if (mStringId == null) {
            throw new IllegalStateException("StringId not defined");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        renderView();
    }

    /**
     * Registers on every attach, as onDetachedFromWindow unregisters on every detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            SL.get(EventBusService.class).register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SL.get(EventBusService.class).unregister(this);
    }

    @Subscribe
    public void onLanguageChanged(LanguageChangedEvent event) {
        // Uses whatever key is current, including one set later by setStringId.
        renderView();
    }

    public void setStringId(String stringId) {
        // Replaces the key and renders at once, whereas the constructor leaves the first rendering
        // to onFinishInflate.
        mStringId = stringId;
        renderView();
    }

    private void renderView() {
        if (isInEditMode()) {
            setText(LanguageUtil.getEditModeString(mStringId));
        } else {
            LanguageManager languageManager = SL.get(LanguageManager.class);
            setText(LanguageUtil.bidiFormat(languageManager.getUiLocalization(mStringId)));
        }
    }

}
