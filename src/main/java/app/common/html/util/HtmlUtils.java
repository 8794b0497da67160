package app.common.html.util;

public class HtmlUtils {

    /** Appends each string to the builder in turn. */
    public static void appendAll(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
    }
}
