package app.dialogs;

import android.widget.TextView;

/**
 * Small text helpers.
 */
public class StringUtils {

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String first, Object second) {
        return first + second;
    }

    public static String join3(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * The name with the extension (given with its dot) added, unless it already ends with it.
     */
    public static String withExtension(String name, String extension) {
        return name.toLowerCase().endsWith(extension.toLowerCase()) ? name : name + extension;
    }

    /**
     * The field's text without surrounding spaces.
     */
    public static String getText(TextView field) {
        return field.getText().toString().trim();
    }
}
