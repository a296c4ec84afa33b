/*
 * JSON model of the push ids registered for a user, a list of strings under the "items" key;
 * getItems gives null when a response has no items field.
 */
package app.caldalia.crm.registration.registration.model;

/**
 * Model definition for PushIdCollection: the push ids registered for a user.
 */
@SuppressWarnings("javadoc")
public final class PushIdCollection extends com.google.api.client.json.GenericJson {

  @com.google.api.client.util.Key
  private java.util.List<java.lang.String> items;

  public java.util.List<java.lang.String> getItems() {
    return items;
  }

  @Override
  public PushIdCollection set(String fieldName, Object value) {
    return (PushIdCollection) super.set(fieldName, value);
  }

  @Override
  public PushIdCollection clone() {
    return (PushIdCollection) super.clone();
  }

}
