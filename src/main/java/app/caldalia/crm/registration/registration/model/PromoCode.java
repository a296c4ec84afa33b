package app.caldalia.crm.registration.registration.model;

/**
 * Model definition for PromoCode: a promo code's details.
 */
@SuppressWarnings("javadoc")
public final class PromoCode extends com.google.api.client.json.GenericJson {

  @com.google.api.client.util.Key
  private java.lang.Boolean used;

  /**
   * The backend sends this 64-bit value as a JSON string.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private java.lang.Long interval;

  public java.lang.Boolean getUsed() {
    return used;
  }

  public java.lang.Long getInterval() {
    return interval;
  }

  @Override
  public PromoCode set(String fieldName, Object value) {
    return (PromoCode) super.set(fieldName, value);
  }

  @Override
  public PromoCode clone() {
    return (PromoCode) super.clone();
  }

}
