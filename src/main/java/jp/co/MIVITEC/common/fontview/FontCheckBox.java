/*
 * Gives a CheckBox the app's locale-dependent font: each of its four constructors hands off to the
 * platform constructor and then runs init, so a box built in code or inflated from XML gets the
 * same typeface and anti-aliased text.
 */
package jp.co.MIVITEC.common.fontview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class FontCheckBox extends CheckBox {
    public FontCheckBox(final Context context) {
        super(context);
        init(context);
    } // end constructor

    public FontCheckBox(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    } // end constructor

    public FontCheckBox(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    } // end constructor

    public FontCheckBox(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    } // end constructor

    /**
     * The typeface comes from FontSelector's shared cache, so every instance uses the font chosen
     * on the first lookup.
     */
    private void init(final Context context) {
        // 言語に合わせたフォントに設定
        setTypeface(FontSelector.getLocaleFont(context));

        // アンチエイリアスを敷く
        getPaint().setAntiAlias(true);
    } // end init
}
