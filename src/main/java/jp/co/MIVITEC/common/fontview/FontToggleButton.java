/*
 * Gives a ToggleButton the app's locale-dependent font: every constructor finishes with init, so
 * buttons made in code and those inflated from layouts share the typeface cached by FontSelector
 * and draw anti-aliased text.
 */
package jp.co.MIVITEC.common.fontview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class FontToggleButton extends ToggleButton {
    public FontToggleButton(final Context context) {
        super(context);
        init(context);
    } // end constructor

    public FontToggleButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    } // end constructor

    public FontToggleButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    } // end constructor

    public FontToggleButton(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    } // end constructor

    /**
     * Runs after the platform constructor has set up the view, so the font set here replaces any
     * typeface from XML attributes or styles.
     */
    private void init(final Context context) {
        // 言語に合わせたフォントに設定
        setTypeface(FontSelector.getLocaleFont(context));

        // アンチエイリアスを敷く
        getPaint().setAntiAlias(true);
    } // end init
}
