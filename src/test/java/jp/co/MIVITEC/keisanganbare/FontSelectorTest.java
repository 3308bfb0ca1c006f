/*
 * Checks FontSelector's typeface choice by locale, set through Robolectric's qualifiers. Japanese
 * gets a Japanese font file, a listed Western language gets a Western font whatever the region,
 * and an unlisted language gets Typeface.DEFAULT.
 */
package jp.co.MIVITEC.keisanganbare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import jp.co.MIVITEC.common.fontview.FontSelector;
import jp.co.MIVITEC.keisanganbare.activity.SettingActivity;

public class FontSelectorTest extends AppTestBase {

    private static String fontFile() {
        // Robolectric's shadow of a typeface loaded from an asset records the asset path as its
        // family name, for example fonts/Avdira_R.otf.
        return shadowOf(FontSelector.getLocaleFont(app())).getFontDescription().getFamilyName();
    }

    @Test
    @Config(qualifiers = "ja")
    public void japaneseTakesTheJapaneseFontAndTheSettingTabsCarryIt() {
        assertEquals("fonts/APJapanesefontH.ttf", fontFile());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Typeface font = FontSelector.getLocaleFont(app());
        // assertSame checks that the setting views hold the very Typeface instance getLocaleFont
        // returns, not just an equal one.
        assertSame(font, ((TextView) settings.findViewById(R.id.addition_check)).getTypeface());
        assertSame(font, ((TextView) settings.findViewById(R.id.augend_easy_2digit_togglebutton)).getTypeface());
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void aListedWesternLanguageTakesTheWesternFontWhateverTheRegion() {
        assertEquals("fonts/Avdira_R.otf", fontFile());
    }

    @Test
    @Config(qualifiers = "zh")
    public void anUnlistedLanguageKeepsTheDefault() {
        // Identity with Typeface.DEFAULT shows that no asset font is loaded for zh.
        assertSame(Typeface.DEFAULT, FontSelector.getLocaleFont(app()));
    }
}
