/*
 * String names used around Google Cloud Messaging registration, the sender ID value, and keys for
 * token and origin.
 */
package app.caldalia.crm.android.constants;

public interface GCMConstants {
  /** Indicates Google Cloud Messaging registration intent */
  String RegistrationIntent = "registrationIntent";

  String SenderID = "YOUR_GCM_SENDER_ID";

  String REGISTER = "register";

  String TOKEN = "token";

  String ORIGIN = "origin";

  String HELPSHIFT = "helpshift";
}
