/*
 * JSON wrapper for one string under the "value" key; WelcomeActivity reads its Firebase token from
 * it, and getValue gives null when a response omits it.
 */
package app.caldalia.crm.registration.registration.model;

/**
 * Model definition for WrappedString: one text, such as a Firebase token.
 */
@SuppressWarnings("javadoc")
public final class WrappedString extends com.google.api.client.json.GenericJson {

  @com.google.api.client.util.Key
  private java.lang.String value;

  public java.lang.String getValue() {
    return value;
  }

  @Override
  public WrappedString set(String fieldName, Object value) {
    return (WrappedString) super.set(fieldName, value);
  }

  @Override
  public WrappedString clone() {
    return (WrappedString) super.clone();
  }

}
