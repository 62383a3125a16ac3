/*
 * An ArrowButton whose label is a UI text key taken from the stringId XML attribute and resolved
 * through LanguageManager, with an optional text color attribute. The label is set once inflation
 * finishes. It is set again for each LanguageChangedEvent while the button is attached, because it
 * registers on the event bus on attach and unregisters on detach. In the layout editor it shows
 * LanguageUtil's edit-mode text and does not register.
 */
package com.ixtatia.guide.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.ixtatia.guide.R;
import com.ixtatia.guide.data.EventBusService;
import com.ixtatia.guide.data.LanguageManager;
import com.ixtatia.guide.data.event.LanguageChangedEvent;
import com.ixtatia.guide.util.LanguageUtil;
import com.ixtatia.guide.util.SL;
import com.squareup.otto.Subscribe;

public class LocalizableButton extends ArrowButton {

    private String mStringId;

    public LocalizableButton(Context context) {
        this(context, null);
    }

    public LocalizableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LocalizableButton);
        try {
            mStringId = ta.getString(R.styleable.LocalizableButton_stringId);
            // The color defaults to the smart_grey_dark resource when the attribute is absent; a
            // resolved value of -1 is skipped, and the text keeps the color ArrowButton gave it.
            int textColor = ta.getColor(R.styleable.LocalizableButton_textColor, getResources().getColor(R.color.smart_grey_dark));
            if (textColor != -1) {
                setTextColor(textColor);
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            ta.recycle();
        }

        // Every instance needs a key; a layout without stringId fails during inflation instead of
        // showing empty text later.
        if (mStringId == null) {
            throw new IllegalStateException("StringId not defined");
        }
    }

    public LocalizableButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LocalizableButton);
        try {
            mStringId = ta.getString(R.styleable.LocalizableButton_stringId);

            int textColor = ta.getColor(R.styleable.LocalizableButton_textColor, getResources().getColor(R.color.smart_grey_dark));
            if (textColor != -1) {
                this.setTextColor(textColor);
            }
        } finally {
            ta.recycle();
        }

        if (mStringId == null) {
            throw new IllegalStateException("StringId not defined");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This is the first rendering; later ones come from onLanguageChanged.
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
        // Re-reads the localization for the same key, so the label follows the new language
        // without re-inflating.
        renderView();
    }

    @Override
    public void setTextColor(int textColor) {
        super.setTextColor(textColor);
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
