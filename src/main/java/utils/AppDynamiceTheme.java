/*
 * Reads the institute theme, a JSON object of string keys and string values, from private
 * SharedPreferences once in the constructor and keeps it as a map. Each getter then looks up one
 * key and turns its string into a colour int, an integer, a column and row pair, a display
 * constant or a Typeface. A missing key, null or empty value gives that getter's fixed default.
 * Integer parsing failures are caught and fall back to the default, but colour strings go straight
 * to Color.parseColor and are not caught. Because the map is read only at construction, later
 * changes to the stored JSON are not seen by an existing instance.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welnetix.icent.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;

import models.ModelSharedConstants;

public class AppDynamiceTheme {

    /**
     * Keys looked up in the theme map. HashMap lookup is exact and case-sensitive, so these must
     * match the names in the stored JSON character for character.
     */
    private final static String DYNAMIC_SKIN_HEAD_FOOT_COLOR = "HeaderFooterColor";
    private final static String DYNAMIC_SKIN_HEAD_TEXT_COLOR = "HeaderTextColor";
    private final static String DYNAMIC_SKIN_BGTHEME_COLOR = "BGThemeColor";
    private final static String DYNAMIC_SKIN_MENU_FONT_FAMILY = "MenuFontFamily";
    private final static String DYNAMIC_SKIN_MENU_TEXT_COLOR = "MenuTextColor";
    private final static String DYNAMIC_SKIN_ENABLED_BUTTON_COLOR = "EnabledButtonBGColor";
    private final static String DYNAMIC_SKIN_DISABLED_BUTTON_COLOR = "DisabledButtonBGColor";
    private final static String DYNAMIC_SKIN_BUTTON_TEXT_COLOR = "ButtonTextColor";
    private final static String DYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR = "PlaceholderTextColor";
    private final static String DYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR = "TextBoxBGColor";
    private final static String DYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR = "TextBoxTextColor";
    private final static String DYNAMIC_SKIN_MAIN_MENU_SLIDER = "MainMenuSlider";
    private final static String DYNAMIC_SKIN_DASHBOARD_DISPLAY_STYLE = "DashboardDisplayStyle";
    private final static String DYNAMIC_SKIN_DASHBOARD_DISPLAY_LAYOUT = "DashboardDisplayLayout";
    private final static String DYNAMIC_SKIN_DASHBOARD_DISPLAY_COLUMN = "DashboardDisplayColumn";
    private final static String DYNAMIC_SKIN_DASHBOARD_DISPLAY_ROW = "DashboardDisplayRow";
    private final static String DYNAMIC_SKIN_APP_MENU_HEIGHT = "AppMenuHeight";
    private final static String DYNAMIC_SKIN_APP_MENU_TINT_COLOR = "AppMenuTintColor";
    private final static String DYNAMIC_SKIN_APP_MENU_TEXT_COLOR = "AppMenuTextColor";
    private final static String DYNAMIC_SKIN_APP_MENU_CORNER_STYLE = "AppMenuCornerStyle";
    private final static String DYNAMIC_SKIN_APP_MENU_TEXT_POSITION = "AppMenuTextPosition";
    private final static String DYNAMIC_SKIN_APP_MENU_FONT_SIZE = "AppMenuFontSize";

    /**
     * Values returned by getDynamicSkinDashboardDisplayStyle.
     */
    public static final int APP_MENU_DISPLAY_STYLE_ICON = 1;
    public static final int APP_MENU_DISPLAY_STYLE_TILE = 2;

    /**
     * Values returned by getDynamicSkinAppMenuTextPosition.
     */
    public static final int APP_MENU_TEXT_POSITION_TOP_LEFT = 1;
    public static final int APP_MENU_TEXT_POSITION_BOTTOM_LEFT = 2;

    private SharedPreferences sharedPreferences;
    private Context context;
    /**
     * Raw key to value strings from the stored JSON. The constructor fills it, and every getter
     * below reads it without changing it.
     */
    private HashMap<String, String> theme;

    /**
     * Resources.getDimension returns the dimension scaled to pixels for the current display, as a
     * float.
     */
    public float getTEXT_SIZE_FOURTEEN() {
        return context.getResources().getDimension(R.dimen.text_size_fourteen);
    }

    public float getTEXT_SIZE_SIXTEEN() {
        return context.getResources().getDimension(R.dimen.text_size_sixteen);
    }

    public float getTEXT_SIZE_EIGHTEEN() {
        return context.getResources().getDimension(R.dimen.text_size_eighteen);
    }


    /**
     * The context must be set before any getter runs, because the text-size and font getters use
     * it for resources and assets. If the stored JSON is malformed, Gson throws out of this
     * constructor rather than falling back to an empty map.
     */
    public AppDynamiceTheme(Context context) {
        sharedPreferences = context.getSharedPreferences(ModelSharedConstants.getSingleton().EXACT_PREFERENCE, Context.MODE_PRIVATE);
        this.context = context;
        String theme_list = sharedPreferences.getString(ModelSharedConstants.getSingleton().SHARED_INSTITUTE_THEME_LIST, "");
        if (theme_list != null && !theme_list.equals("")) {
            // The anonymous TypeToken subclass keeps the generic type HashMap<String, String> at
            // runtime, which a plain class literal would lose to erasure.
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            theme = new Gson().fromJson(theme_list, type);
        } else {
            theme = new HashMap<>();
        }
    }

    /**
     * The value is trimmed and lower-cased before matching, so " Tile " gives
     * APP_MENU_DISPLAY_STYLE_TILE. Any other text, such as "grid", leaves the default
     * APP_MENU_DISPLAY_STYLE_ICON.
     */
    public int getDynamicSkinDashboardDisplayStyle() {
        int ret = APP_MENU_DISPLAY_STYLE_ICON;
        if (theme.containsKey(DYNAMIC_SKIN_DASHBOARD_DISPLAY_STYLE)) {
            String value = theme.get(DYNAMIC_SKIN_DASHBOARD_DISPLAY_STYLE);
            if (value != null && !value.equals("")) {
                value = value.toLowerCase().trim();
                switch (value) {
                    case "icon":
                        ret = APP_MENU_DISPLAY_STYLE_ICON;
                        break;
                    case "tile":
                        ret = APP_MENU_DISPLAY_STYLE_TILE;
                        break;
                }
            }
        }
        return ret;
    }

    /**
     * Returns a new two-element array on each call, {5, 3} unless the value is set.
     * Integer.parseInt does not trim, so "4 * 2" splits into "4 " and " 2", both fail, and the
     * result is {5, 3}.
     */
    public int[] getDynamicSkinDashboardDisplayLayout() {
        int[] ret = new int[]{5, 3};
        if (theme.containsKey(DYNAMIC_SKIN_DASHBOARD_DISPLAY_LAYOUT)) {
            String value = theme.get(DYNAMIC_SKIN_DASHBOARD_DISPLAY_LAYOUT);
            if (value != null && !value.equals("")) {
                // Expects "x*y", for example "4*2" giving {4, 2}. A part that is not a number
                // keeps its default of 5 or 3, and a part missing because the value has no "*"
                // also keeps its default.
                String[] xy = value.split("\\*");
                int x = 5;
                int y = 3;
                try {
                    x = Integer.parseInt(xy[0]);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                try {
                    y = Integer.parseInt(xy[1]);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                ret = new int[]{x, y};
            }
        }
        return ret;
    }

    /**
     * Defaults to 3 columns, and a non-numeric value keeps 3. A parsed value is returned without a
     * range check, so "0" or "-2" comes back as is.
     */
    public int getDynamicSkinDashboardDisplayColumn() {
        int ret = 3;
        if (theme.containsKey(DYNAMIC_SKIN_DASHBOARD_DISPLAY_COLUMN)) {
            String value = theme.get(DYNAMIC_SKIN_DASHBOARD_DISPLAY_COLUMN);
            if (value != null && !value.equals("")) {
                try {
                    ret = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Defaults to 5 rows, and a non-numeric value keeps 5. A parsed value is returned unchecked.
     */
    public int getDynamicSkinDashboardDisplayRow() {
        int ret = 5;
        if (theme.containsKey(DYNAMIC_SKIN_DASHBOARD_DISPLAY_ROW)) {
            String value = theme.get(DYNAMIC_SKIN_DASHBOARD_DISPLAY_ROW);
            if (value != null && !value.equals("")) {
                try {
                    ret = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Defaults to 100, which is also kept when the value is not a whole number, for example
     * "100.5".
     */
    public int getDynamicSkinAppMenuHeight() {
        int ret = 100;
        if (theme.containsKey(DYNAMIC_SKIN_APP_MENU_HEIGHT)) {
            String value = theme.get(DYNAMIC_SKIN_APP_MENU_HEIGHT);
            if (value != null && !value.equals("")) {
                try {
                    ret = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * The default "#6F000000" is eight-digit ARGB: black with alpha 0x6F. Color.parseColor throws
     * IllegalArgumentException for a string it cannot read, and nothing here catches it.
     */
    public int getDynamicSkinAppMenuTintColor() {
        String color = "#6F000000";
        if (theme.containsKey(DYNAMIC_SKIN_APP_MENU_TINT_COLOR)) {
            color = theme.get(DYNAMIC_SKIN_APP_MENU_TINT_COLOR);
            if (color == null || color.equals("")) {
                color = "#6F000000";
            }
        }
        return Color.parseColor(color);
    }

    /**
     * Defaults to opaque black when the key is missing or the value is empty.
     */
    public int getDynamicSkinAppMenuTextColor() {
        String color = "#000000";
        if (theme.containsKey(DYNAMIC_SKIN_APP_MENU_TEXT_COLOR)) {
            color = theme.get(DYNAMIC_SKIN_APP_MENU_TEXT_COLOR);
            if (color == null || color.equals("")) {
                color = "#000000";
            }
        }
        return Color.parseColor(color);
    }

    /**
     * A null or empty value is replaced by "0" before parsing, so it gives 0, the same as a
     * missing key. A non-numeric value also keeps 0.
     */
    public int getDynamicSkinAppMenuCornerRadius() {
        int ret = 0;
        if (theme.containsKey(DYNAMIC_SKIN_APP_MENU_CORNER_STYLE)) {
            String value = theme.get(DYNAMIC_SKIN_APP_MENU_CORNER_STYLE);
            if (value == null || value.equals("")) {
                value = "0";
            }
            try {
                ret = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Matching ignores case and surrounding spaces, so "TopLeft" gives
     * APP_MENU_TEXT_POSITION_TOP_LEFT. Any other text keeps the bottom-left default.
     */
    public int getDynamicSkinAppMenuTextPosition() {
        int ret = APP_MENU_TEXT_POSITION_BOTTOM_LEFT;
        if (theme.containsKey(DYNAMIC_SKIN_APP_MENU_TEXT_POSITION)) {
            String value = theme.get(DYNAMIC_SKIN_APP_MENU_TEXT_POSITION);
            if (value != null && !value.equals("")) {
                value = value.toLowerCase().trim();
                switch (value) {
                    case "topleft":
                        ret = APP_MENU_TEXT_POSITION_TOP_LEFT;
                        break;
                    case "bottomleft":
                        ret = APP_MENU_TEXT_POSITION_BOTTOM_LEFT;
                        break;
                }
            }
        }
        return ret;
    }

    /**
     * A null or empty value becomes "16", and a non-numeric value keeps 16, so the result is 16
     * unless a whole number is stored.
     */
    public int getDynamicSkinAppMenuFontSize() {
        int ret = 16;
        if (theme.containsKey(DYNAMIC_SKIN_APP_MENU_FONT_SIZE)) {
            String value = theme.get(DYNAMIC_SKIN_APP_MENU_FONT_SIZE);
            if (value == null || value.equals("")) {
                value = "16";
            }
            try {
                ret = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }


    /**
     * Reads the user's selected theme from preferences on each call, with the day theme as the
     * fallback. The result is 0 whichever theme is selected.
     */
    public int getDYNAMIC_SKIN_STROKE_WIDTH() {
        String selectedTheme = this.sharedPreferences.getString(ModelSharedConstants.getSingleton().USER_SELECTED_THEME, ModelSharedConstants.getSingleton().THEME_DAY);
        return (selectedTheme.equals(ModelSharedConstants.getSingleton().THEME_DAY)) ? 0 : 0;
    }

    /**
     * Picks the stroke colour to contrast with the background colour: white when
     * AppUtilsMethods.isDark reports the background as dark, otherwise black.
     */
    public int getDYNAMIC_SKIN_STROKE_COLOR() {
        return (AppUtilsMethods.isDark(getDYNAMIC_SKIN_BGTHEME_COLOR())) ? Color.WHITE : Color.BLACK;
    }

    /**
     * Defaults to white. getDYNAMIC_SKIN_STROKE_COLOR also uses this value.
     */
    public int getDYNAMIC_SKIN_BGTHEME_COLOR() {
        String color = "#ffffff";
        if (theme.containsKey(DYNAMIC_SKIN_BGTHEME_COLOR)) {
            color = theme.get(DYNAMIC_SKIN_BGTHEME_COLOR);
            if (color == null || color.equals("")) {
                color = "#ffffff";
            }
        }
        return Color.parseColor(color);
    }

    /**
     * Defaults to "#22435E", which is also the default for both button colours and the status bar.
     */
    public int getDYNAMIC_SKIN_HEAD_FOOT_COLOR() {
        String color = "#22435E";
        if (theme.containsKey(DYNAMIC_SKIN_HEAD_FOOT_COLOR)) {
            color = theme.get(DYNAMIC_SKIN_HEAD_FOOT_COLOR);
            if (color == null || color.equals("")) {
                color = "#22435E";
            }
        }
        return Color.parseColor(color);
    }

    /**
     * Uses the same key and default as getDYNAMIC_SKIN_HEAD_FOOT_COLOR, so the status bar follows
     * the header colour, only with a fixed alpha added.
     */
    public int getDYNAMIC_SKIN_STATUSBARCOLOR() {
        String color = "#22435E";
        if (theme.containsKey(DYNAMIC_SKIN_HEAD_FOOT_COLOR)) {
            color = theme.get(DYNAMIC_SKIN_HEAD_FOOT_COLOR);
            if (color == null || color.equals("")) {
                color = "#22435E";
            }
        }
        // Builds an eight-digit ARGB string by putting alpha "fb" in front of the header colour,
        // so "#22435E" becomes "#fb22435E". A stored colour that already has alpha keeps it; one
        // in the short "#RGB" form gives a string Color.parseColor rejects.
        String hex = color.replace("#", "");
        color = hex.length() == 8 ? "#" + hex : "#fb" + hex;
        return Color.parseColor(color);
    }

    /**
     * Defaults to white for text drawn on the header colour.
     */
    public int getDYNAMIC_SKIN_HEAD_TEXT_COLOR() {
        String color = "#ffffff";
        if (theme.containsKey(DYNAMIC_SKIN_HEAD_TEXT_COLOR)) {
            color = theme.get(DYNAMIC_SKIN_HEAD_TEXT_COLOR);
            if (color == null || color.equals("")) {
                color = "#ffffff";
            }
        }
        return Color.parseColor(color);
    }

    /**
     * Defaults to "#22435E" when the key is missing or the value is empty.
     */
    public int getDYNAMIC_SKIN_ENABLED_BUTTON_COLOR() {
        String color = "#22435E";
        if (theme.containsKey(DYNAMIC_SKIN_ENABLED_BUTTON_COLOR)) {
            color = theme.get(DYNAMIC_SKIN_ENABLED_BUTTON_COLOR);
            if (color == null || color.equals("")) {
                color = "#22435E";
            }
        }
        return Color.parseColor(color);
    }

    /**
     * Has the same default as the enabled button colour, so the two states look the same unless
     * the theme sets this key.
     */
    public int getDYNAMIC_SKIN_DISABLED_BUTTON_COLOR() {
        String color = "#22435E";
        if (theme.containsKey(DYNAMIC_SKIN_DISABLED_BUTTON_COLOR)) {
            color = theme.get(DYNAMIC_SKIN_DISABLED_BUTTON_COLOR);
            if (color == null || color.equals("")) {
                color = "#22435E";
            }
        }
        return Color.parseColor(color);
    }

    /**
     * Defaults to white.
     */
    public int getDYNAMIC_SKIN_BUTTON_TEXT_COLOR() {
        String color = "#ffffff";
        if (theme.containsKey(DYNAMIC_SKIN_BUTTON_TEXT_COLOR)) {
            color = theme.get(DYNAMIC_SKIN_BUTTON_TEXT_COLOR);
            if (color == null || color.equals("")) {
                color = "#ffffff";
            }
        }
        return Color.parseColor(color);
    }

    /**
     * The default "#00ffffff" has alpha 00, so an unset text box background is fully transparent.
     */
    public int getDYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR() {
        String color = "#00ffffff";
        if (theme.containsKey(DYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR)) {
            color = theme.get(DYNAMIC_SKIN_TEXT_BOX_BACKGROUND_COLOR);
            if (color == null || color.equals("")) {
                color = "#00ffffff";
            }
        }
        return Color.parseColor(color);
    }

    /**
     * Defaults to opaque black.
     */
    public int getDYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR() {
        String color = "#000000";
        if (theme.containsKey(DYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR)) {
            color = theme.get(DYNAMIC_SKIN_TEXT_BOX_TEXT_COLOR);
            if (color == null || color.equals("")) {
                color = "#000000";
            }
        }
        return Color.parseColor(color);
    }

    /**
     * Defaults to mid grey "#808080".
     */
    public int getDYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR() {
        String color = "#808080";
        if (theme.containsKey(DYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR)) {
            color = theme.get(DYNAMIC_SKIN_PLACE_HOLDER_TEXT_COLOR);
            if (color == null || color.equals("")) {
                color = "#808080";
            }
        }
        return Color.parseColor(color);
    }

    /**
     * Defaults to opaque black.
     */
    public int getDYNAMIC_SKIN_MENU_TEXT_COLOR() {
        String color = "#000000";
        if (theme.containsKey(DYNAMIC_SKIN_MENU_TEXT_COLOR)) {
            color = theme.get(DYNAMIC_SKIN_MENU_TEXT_COLOR);
            if (color == null || color.equals("")) {
                color = "#000000";
            }
        }
        return Color.parseColor(color);
    }

    /**
     * The font name is used untrimmed to build an asset path, so the default gives
     * "fonts/RobotoCondensed-Regular.ttf". Typeface.createFromAsset throws a RuntimeException when
     * no asset exists at that path.
     */
    public Typeface getDYNAMIC_SKIN_MENU_FONT_FAMILY() {
        String font = "RobotoCondensed-Regular";
        if (theme.containsKey(DYNAMIC_SKIN_MENU_FONT_FAMILY)) {
            font = theme.get(DYNAMIC_SKIN_MENU_FONT_FAMILY);
            if (font == null || font.equals("")) {
                font = "RobotoCondensed-Regular";
            }
        }
        return Typeface.createFromAsset(context.getAssets(), String.format(Locale.ENGLISH, "fonts/%s", font + ".ttf"));
    }
}
