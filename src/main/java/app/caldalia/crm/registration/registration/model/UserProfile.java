/*
 * JSON model of a registered user, parsed from backend responses and stored in the user prefs at
 * sign-in. The 64-bit fields carry JsonString because the backend sends them as strings. A field
 * the response leaves out stays null, so the Long getters can return null.
 */
package app.caldalia.crm.registration.registration.model;

/**
 * Model definition for UserProfile: a registered user as the backend returns it.
 */
@SuppressWarnings("javadoc")
public final class UserProfile extends com.google.api.client.json.GenericJson {

  /**
   * The backend sends this 64-bit value as a JSON string.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private java.lang.Long id;

  @com.google.api.client.util.Key
  private java.lang.String email;

  @com.google.api.client.util.Key
  private java.lang.String firebaseId;

  @com.google.api.client.util.Key
  private java.lang.String name;

  /**
   * The backend sends this 64-bit value as a JSON string.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private java.lang.Long membershipEndDate;

  /**
   * The backend sends this 64-bit value as a JSON string.
   */
  @com.google.api.client.util.Key @com.google.api.client.json.JsonString
  private java.lang.Long registrationDate;

  public java.lang.Long getId() {
    return id;
  }

  /**
   * Each setter returns this, so several fields can be set in one chained expression such as new
   * UserProfile().setId(1L).setName(...).
   */
  public UserProfile setId(java.lang.Long id) {
    this.id = id;
    return this;
  }

  public java.lang.String getEmail() {
    return email;
  }

  public UserProfile setEmail(java.lang.String email) {
    this.email = email;
    return this;
  }

  public java.lang.String getFirebaseId() {
    return firebaseId;
  }

  public UserProfile setFirebaseId(java.lang.String firebaseId) {
    this.firebaseId = firebaseId;
    return this;
  }

  public java.lang.String getName() {
    return name;
  }

  public UserProfile setName(java.lang.String name) {
    this.name = name;
    return this;
  }

  public java.lang.Long getMembershipEndDate() {
    return membershipEndDate;
  }

  public UserProfile setMembershipEndDate(java.lang.Long membershipEndDate) {
    this.membershipEndDate = membershipEndDate;
    return this;
  }

  public java.lang.Long getRegistrationDate() {
    return registrationDate;
  }

  public UserProfile setRegistrationDate(java.lang.Long registrationDate) {
    this.registrationDate = registrationDate;
    return this;
  }

  /**
   * set and clone are overridden only to narrow the return type to UserProfile, so chained calls
   * keep the concrete type.
   */
  @Override
  public UserProfile set(String fieldName, Object value) {
    return (UserProfile) super.set(fieldName, value);
  }

  @Override
  public UserProfile clone() {
    return (UserProfile) super.clone();
  }

}
