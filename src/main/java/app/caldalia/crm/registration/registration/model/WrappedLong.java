package app.caldalia.crm.registration.registration.model;

/**
 * Model definition for WrappedLong: one number, such as an end date in milliseconds.
 */
@SuppressWarnings("javadoc")
public final class WrappedLong extends com.google.api.client.json.GenericJson {

  /**
   * The backend sends this 64-bit value as a JSON string.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private java.lang.Long value;

  public java.lang.Long getValue() {
    return value;
  }

  @Override
  public WrappedLong set(String fieldName, Object value) {
    return (WrappedLong) super.set(fieldName, value);
  }

  @Override
  public WrappedLong clone() {
    return (WrappedLong) super.clone();
  }

}
