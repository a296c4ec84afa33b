/*
 * Node names for paths in a Firebase database tree, covering contacts, events, templates,
 * products, stages, settings, sharing and user alerts, plus a fixed test email address.
 */
package app.caldalia.crm.android.constants;

public interface FirebaseConst {
  String TEST_EMAIL = "test@test.com";

  String PATH_CONTACTS = "contacts";

  String PATH_EVENTS = "events";

  String PATH_CONTACT_DETAILS = "contactDetails";

  String PATH_TEMPLATES = "templates";

  String PATH_PRODUCTS = "products";

  String PATH_STAGES = "stages";

  String PATH_SETTINGS = "settings";

  String ROOT_SHARING = "sharing";

  String PATH_BIRTHDAY = "birthday";

  String PATH_CONTACT_THUMBS = "contactThumbs";

  String INCOMING = "incoming";

  String ROOT_USER_ALERTS = "userAlerts";
}
