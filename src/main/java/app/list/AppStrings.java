/*
 * Two global mutable strings that start empty until some code assigns them.
 */
package app.list;

public class AppStrings {

    public static String titleText = "";
    public static String subtitleText = "";


}
