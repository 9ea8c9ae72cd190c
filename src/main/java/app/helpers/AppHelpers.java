package app.helpers;

public class AppHelpers {

    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }
}
