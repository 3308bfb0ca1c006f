/*
 * Chooses one Typeface for the whole process from the default locale and hands it to the
 * font-aware views. The first call to getLocaleFont reads the default locale once and picks a font
 * from the assets fonts folder. Japanese gets the Japanese font, a fixed set of European and a few
 * other languages gets the Western font, and any other language gets Typeface.DEFAULT. The result
 * is kept in a static field and returned unchanged by later calls, whatever context they pass or
 * whatever the locale has become, until resetTypeface clears it and the next call chooses again.
 */
package jp.co.MIVITEC.common.fontview;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

/**
 * 言語に合わせたフォントを選択するクラス。<br/>
 *
 */
public final class FontSelector {
    /**
     * There are no instances, and every member is static.
     */
    private FontSelector() {
    }

    private static final String LOG_TAG = "FontSelector";

    /**
     * Cached choice shared by all callers. Null means nothing has been chosen yet. The first
     * getLocaleFont call makes it non-null, and it stays so until resetTypeface.
     */
    private static Typeface typeface = null;
    /**
     * 日本語設定時のフォント<br/>
     */
    public static final String CUSTOME_FONT_JA = "APJapanesefontH.ttf";
    /**
     * 西洋系言語設定時のフォント<br/>
     */
    public static final String CUSTOME_FONT_EN = "Avdira_R.otf";
    /**
     * フォントが格納されたフォルダ(Asset内)の名前
     */
    public static final String FONT_FOLDER_NAME = "fonts";

    /**
     * Typefaceを取得する。
     * @param context Context
     * @return Typeface
     */
    public static Typeface getLocaleFont(final Context context) {
        // The asset manager is fetched on every call but used only while the cache is empty, so
        // after the first call the passed context has no effect.
        AssetManager mgr = context.getAssets();

        if ( typeface == null ) {
            // Set before any lookup, so a path that loads nothing, such as a missing Western font
            // file or a caught IOException, leaves DEFAULT cached, and later calls do not retry
            // the lookup.
            typeface = Typeface.DEFAULT;

            // A locale counts as Japanese when it equals ja_JP or has language ja. Every other
            // listed language is tested both by whole-locale equality and by language code, so any
            // country variant matches; pt_BR, for example, has language pt. Comparing with new
            // Locale(code).getLanguage() puts both sides through the same language-code
            // normalization.
            Locale systemLocale = Locale.getDefault();

            // システムロケールが不明な場合はデフォルトのフォントのまま
            if ( systemLocale != null ) {
                // 日本語以外
                if ( !Locale.JAPAN.equals(systemLocale) &&
                        !systemLocale.getLanguage().equals(new Locale("ja").getLanguage()) ) {
                    // 日本語、西洋系以外の言語(else側が西洋系の言語)
                    if ( !Locale.ENGLISH.equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("en").getLanguage()) &&
                            !Locale.GERMAN.equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("de").getLanguage()) &&
                            !Locale.FRENCH.equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("fr").getLanguage()) &&
                            !Locale.ITALIAN.equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("it").getLanguage()) &&
                            !new Locale("nl").equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("nl").getLanguage()) &&
                            !new Locale("tr").equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("tr").getLanguage()) &&
                            !new Locale("ro").equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("ro").getLanguage()) &&
                            !new Locale("es").equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("es").getLanguage()) &&
                            !new Locale("pt").equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("pt").getLanguage()) &&
                            !new Locale("sv").equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("sv").getLanguage()) &&
                            !new Locale("fi").equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("fi").getLanguage()) &&
                            !new Locale("ru").equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("ru").getLanguage()) &&
                            !new Locale("el").equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("el").getLanguage()) &&
                            !new Locale("hu").equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("hu").getLanguage()) &&
                            !new Locale("cs").equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("cs").getLanguage()) &&
                            !new Locale("pl").equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("pl").getLanguage()) &&
                            !new Locale("sl").equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("sl").getLanguage()) &&
                            !new Locale("sk").equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("sk").getLanguage()) &&
                            !new Locale("da").equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("da").getLanguage()) &&
                            !new Locale("no").equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("no").getLanguage()) &&
                            !new Locale("ca").equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("ca").getLanguage()) &&
                            !new Locale("et").equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("et").getLanguage()) &&
                            !new Locale("ht").equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("ht").getLanguage()) &&
                            !new Locale("id").equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("id").getLanguage()) &&
                            !new Locale("lt").equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("lt").getLanguage()) &&
                            !new Locale("lv").equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("lv").getLanguage()) &&
                            !new Locale("ms").equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("ms").getLanguage()) &&
                            !new Locale("uk").equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("uk").getLanguage()) &&
                            !new Locale("bg").equals(systemLocale) &&
                            !systemLocale.getLanguage().equals(new Locale("bg").getLanguage()) ) {
                        // Reached when a language passes every test, e.g. zh_CN or ar. It is only
                        // logged, so DEFAULT stays cached.
                        Log.v(LOG_TAG, "FontSelector:中韓、アラビア語とかその他言語");
                    } else {
                        // Reached by the Western set. With de_DE, for example, the language de
                        // turns one negated test false, so the long condition fails and control
                        // lands here.
                        Log.v(LOG_TAG, "FontSelector:端末の言語設定が西洋系（ウムラウトやタルト含む）");
                        try {
                            // The Western font is loaded only if its file name appears in the
                            // listing of the assets fonts folder; otherwise DEFAULT is kept.
                            String[] fileList = mgr.list(FONT_FOLDER_NAME);
                            // A null listing is treated the same as a listing without the file.
                            if ( (fileList != null) && (Arrays.binarySearch(fileList, CUSTOME_FONT_EN) >= 0) ) {
                                typeface = Typeface.createFromAsset(
                                		mgr, FONT_FOLDER_NAME + File.separator + CUSTOME_FONT_EN);
                            } // endif
                        } catch ( IOException ioe ) {
                            // The IOException from listing is logged and swallowed, so DEFAULT
                            // stays cached.
                            Log.e(LOG_TAG, "FontSelector:フォント選出失敗！", ioe);
                        } // end try-catch
                    } // end if-else
                }
                // 日本語
                else {
                    // Japanese locales such as ja_JP load the Japanese font from fonts/ plus its
                    // file name, replacing the cached DEFAULT.
                    Log.v(LOG_TAG, "FontSelector:端末の言語設定が日本語");
                    // 日本語用フォント
                    typeface = Typeface.createFromAsset(
                    		mgr, FONT_FOLDER_NAME + File.separator + CUSTOME_FONT_JA);
                } // end if-else
            } // end if
        } // end if

        // Never null here, because the block above assigns DEFAULT before any other step.
        return typeface;
    } // end getLocaleFont

    /**
     * このクラスが保持しているTypefaceを空にするという特殊メソッド。<br/>
     */
    public static void resetTypeface() {
        // The next getLocaleFont call repeats the whole choice with the current default locale and
        // that call's context. Views that already received the old typeface are not updated.
        typeface = null;
    } // end resetTypeface
}
