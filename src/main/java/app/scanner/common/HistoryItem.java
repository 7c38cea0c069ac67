/*
 * Plain holder for one scan record; its five string fields match the HISTORY table columns.
 */
package app.scanner.common;

public class HistoryItem {

    public String display;
    public String format;
    public String text;
    public String timestamp;
    public String type;

}
