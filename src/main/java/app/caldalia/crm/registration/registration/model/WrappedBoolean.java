/*
 * JSON wrapper for one Boolean under the "value" key; getValue returns null when a response omits
 * it, and unboxing that null throws NullPointerException.
 */
package app.caldalia.crm.registration.registration.model;

/**
 * Model definition for WrappedBoolean: the outcome of a push id change.
 */
@SuppressWarnings("javadoc")
public final class WrappedBoolean extends com.google.api.client.json.GenericJson {

  @com.google.api.client.util.Key
  private java.lang.Boolean value;

  public java.lang.Boolean getValue() {
    return value;
  }

  @Override
  public WrappedBoolean set(String fieldName, Object value) {
    return (WrappedBoolean) super.set(fieldName, value);
  }

  @Override
  public WrappedBoolean clone() {
    return (WrappedBoolean) super.clone();
  }

}
