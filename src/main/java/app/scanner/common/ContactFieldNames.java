/*
 * Holds the column keys for up to three emails and three phone numbers of a contact, in primary,
 * secondary, tertiary order.
 */
package app.scanner.common;

public final class ContactFieldNames {

  public static final String[] emailFields = {
      "email",
      "secondary_email",
      "tertiary_email"
  };
  /**
   * Assigned in the static block below, which runs once when the class loads, before any read.
   */
  public static final String[] phoneFields;

  static {
    String[] emailTypeFields = {
        "email_type",
        "secondary_email_type",
        "tertiary_email_type"
    };
    phoneFields = new String[]{
        "phone",
        "secondary_phone",
        "tertiary_phone"
    };
    String[] phoneTypeFields = {
        "phone_type",
        "secondary_phone_type",
        "tertiary_phone_type"
    };
  }

}
