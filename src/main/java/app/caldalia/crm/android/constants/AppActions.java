/*
 * Action strings naming the intents the app passes between its components, covering navigation,
 * paging, saving, auth results, sharing, purchases and list updates. Intent filters match an
 * action on the whole string, so only the value counts, never the constant's name. Every value
 * starts with the app's package name.
 */
package app.caldalia.crm.android.constants;

/**
 * Fields of an interface are implicitly public static final. These String constants are
 * compile-time constants, so javac copies each value into every class that uses it, and changing a
 * value means recompiling all of those classes.
 */
public interface AppActions {
  /* For navigation drawer */
  String ACTION_NAVBAR_ITEM_SELECTED = "app.caldalia.crm.android.constants.ACTION_NAVBAR_ITEM_SELECTED";

  /**
   * Each value below is distinct, so a receiver registered for one action gets none of the others.
   */
  String ACTION_CUSTOM_FIELD_CLICK = "app.caldalia.crm.android.constants.ACTION_CUSTOM_FIELD_CLICK";
  String ACTION_TEMPLATE_SELECTED = "app.caldalia.crm.android.constans.ACTION_TEMPLATE_SELECTED";
  String ACTION_UPDATE_LIST = "app.caldalia.crm.android.constants.ACTION_UPDATE_LIST";
  String ACTION_CHANGE_PAGE = "app.caldalia.crm.android.constans.ACTION_CHANGE_PAGE";
  String ACTION_UPDATE_HEADER = "app.caldalia.crm.android.constants.ACTION_UPDATE_HEADER";

  String ACTION_DIALOG_CALLBACK = "app.caldalia.crm.android.constants.ACTION_DIALOG_CALLBACK";

  String ACTION_NEXT_PAGE = "app.caldalia.crm.android.constants.ACTION_NEXT_PAGE";

  String ACTION_PRODUCT_CREATED = "app.caldalia.crm.android.constants.ACTION_PRODUCT_CREATED";

  String ACTION_OPEN_CONTACT = "app.caldalia.crm.android.constants.ACTION_OPEN_CONTACT";

  String ACTION_CONTACT_LONG_CLICK = "app.caldalia.crm.android.constants.ACTION_CONTACT_LONG_CLICK";

  String ACTION_EVENT_LONG_CLICK = "app.caldalia.crm.android.constants.ACTION_EVENT_LONG_CLICK";

  /**
   * ACTION_DATA_SAVE and ACTION_TRIGGER_DATA_SAVE are separate actions; a filter holding one does
   * not match the other.
   */
  String ACTION_DATA_SAVE = "app.caldalia.crm.android.constants.ACTION_DATA_SAVE";

  /**
   * Auth success and failure arrive as two actions, so a listener that needs both outcomes has to
   * register for both.
   */
  String ACTION_AUTH_COMPLETE = "app.caldalia.crm.android.constants.ACTION_AUTH_COMPLETE";

  String ACTION_AUTH_FAILED = "app.caldalia.crm.android.constants.ACTION_AUTH_FAILED";

  String ACTION_PERMISSION_GRANTED = "app.caldalia.crm.android.constants.ACTION_PERMISSION_GRANTED";

  String ACTION_ITEM_CHANGE = "app.caldalia.crm.android.constants.ACTION_ITEM_CHANGE";

  String ACTION_TRIGGER_DATA_SAVE = "app.caldalia.crm.android.constants.ACTION_TRIGGER_DATA_SAVE";

  String ACTION_SEND_EXTRAS = "app.caldalia.crm.android.constants.ACTION_SEND_EXTRAS";

  String ACTION_TEMPLATE_DELETED = "app.caldalia.crm.android.constans.ACTION_TEMPLATE_DELETED";

  String ACTION_OPEN_SHARE = "app.caldalia.crm.android.constants.ACTION_OPEN_SHARE";

  String ACTION_OPEN_SHARED_CONTACTS = "app.caldalia.crm.android.constants.ACTION_OPEN_SHARED_CONTACTS";

  String ACTION_PAYMENT_SELECTED = "app.caldalia.crm.android.constants.ACTION_PAYMENT_SELECTED";

  String ACTION_TEMPLATE_CREATED = "app.caldalia.crm.android.constans.ACTION_TEMPLATE_CREATED";

  String ACTION_EVENT_CREATE = "app.caldalia.crm.android.constants.ACTION_EVENT_CREATE";

  String ACTION_SHARE_CONTACTS = "app.caldalia.crm.android.constants.ACTION_SHARE_CONTACTS";

  String ACTION_NEW_SCREEN_TITLE = "app.caldalia.crm.android.constants.ACTION_NEW_SCREEN_TITLE";

  String ACTION_SET_AVATAR = "app.caldalia.crm.android.constants.ACTION_SET_AVATAR";

  /**
   * The two purchase routes likewise use separate actions.
   */
  String ACTION_BUY_VIA_DASHBOARD = "app.caldalia.crm.android.constants.ACTION_BUY_VIA_DASHBOARD";

  String ACTION_BUY_VIA_IN_APP = "app.caldalia.crm.android.constants.ACTION_BUY_VIA_IN_APP";

  String ACTION_CONTACT_PHOTO_LOADED = "app.caldalia.crm.android.constants.ACTION_CONTACT_PHOTO_LOADED";

  String ACTION_SHOW_ELEMENTS = "app.caldalia.crm.android.constants.ACTION_SHOW_ELEMENTS";

  String ACTION_CONTACT_BASIC_LOADED = "app.caldalia.crm.android.constants.ACTION_CONTACT_BASIC_LOADED";

  String ACTION_NO_USER = "app.caldalia.crm.android.constants.ACTION_NO_USER";

  String ACTION_SIMPLE_ITEM_CLICK = "app.caldalia.crm.android.constants.ACTION_SIMPLE_ITEM_CLICK";

  String ACTION_NAV_BAR_EXPAND = "app.caldalia.crm.android.constants.ACTION_NAV_BAR_EXPAND";

  /* Held by the app alone (signature level): every broadcast above is sent and received with it */
  String PERMISSION_BROADCAST = "app.caldalia.crm.android.permission.BROADCAST";
}
